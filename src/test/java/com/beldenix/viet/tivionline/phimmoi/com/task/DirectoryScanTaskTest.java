package com.beldenix.viet.tivionline.phimmoi.com.task;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The storage scan behind the video list: one folder level below each scanned folder. */
public class DirectoryScanTaskTest extends AppTestCase {

    @Test
    public void scansEachFolderOneLevelDeep() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "A");
        for (String path : new String[] {"x.mp4", "notes.txt", "B/y.flv", "B/C/z.mp4"}) {
            FlvSupport.video("A/" + path, 3);
        }
        List<Episode> found = new DirectoryScanTask().scanDirectories(List.of(a.getPath(), "/no/such/folder"));
        Set<String> paths = new TreeSet<>();
        for (Episode episode : found) {
            paths.add(episode.getTitle());
            assertEquals(3, episode.getTimestamp());
        }
        assertEquals(2, found.size());
        assertEquals(Set.of(a + "/x.mp4", a + "/B/y.flv"), paths);
    }
}
