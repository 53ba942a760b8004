/*
 * Unit tests that call the scan, load and delete tasks' work methods directly on files made under
 * external storage. describe flattens each returned Episode into "name kind size ok", where ok
 * tells whether the path ends with the name, so one string checks four fields at once.
 * FolderScanTask lists one folder's subfolders and videos, and VideoListLoadTask reads the
 * favourites or the recent entries. FileDeleteTask removes files or whole trees, and
 * DirectoryScanTask gathers videos from several folders.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.episode;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The tasks under the video screens: the one-level scans, store-backed lists, deletes. */
public class ScanTasksTest extends AppTestCase {
    final File sd = Environment.getExternalStorageDirectory();
    final Context app = RuntimeEnvironment.getApplication();

    private static List<String> describe(List<Episode> episodes) {
        List<String> rows = new ArrayList<>();
        for (Episode e : episodes) {
            // Folder is tested before video, and anything that is neither gets "?"; a 5-byte z.mp4
            // under Movies gives "z.mp4 video 5 true".
            rows.add(e.getName() + (e.isFolder() ? " folder " : e.isVideo() ? " video " : " ? ") + e.getSize()
                    + " " + e.getPath().endsWith("/" + e.getName()));
        }
        return rows;
    }

    @Test
    public void folderScanListsOneLevelFoldersFirstWithTheirPlayableCounts() throws Exception {
        File dir = new File(sd, "Movies");
        file(dir, "z.mp4", 5);
        file(dir, "notes.txt", 1);
        File shows = new File(dir, "Shows");
        file(shows, "v.avi", 1);
        file(shows, "readme.txt", 1);
        file(new File(shows, "Old"), "deep.wmv", 1);
        new File(dir, "Empty").mkdirs();
        // notes.txt is dropped, leaving 4 rows, two folders and two videos; A.FLV passes, so the
        // extension check ignores case.
        file(dir, "A.FLV", 7);

        List<String> rows = describe(new FolderScanTask().scanFolders(dir.getAbsolutePath()));
        assertEquals(4, rows.size());
        // Folders come first, but the order inside each group is not checked, hence the sets;
        // Shows reports 2 and Empty reports 0.
        assertEquals(Set.of("Shows folder 2 true", "Empty folder 0 true"), Set.copyOf(rows.subList(0, 2)));
        assertEquals(Set.of("z.mp4 video 5 true", "A.FLV video 7 true"), Set.copyOf(rows.subList(2, 4)));

        // A missing folder yields an empty list, not an error.
        assertTrue(new FolderScanTask().scanFolders(new File(sd, "none").getAbsolutePath()).isEmpty());
    }

    @Test
    public void videoListTakesTheFavouritesInMode1AndTheRecentOtherwise() throws Exception {
        File liked = file(sd, "liked.mp4", 4);
        File seen = file(sd, "seen.flv", 2);
        FavoriteRecentDao.addFavorite(app, episode(liked));
        FavoriteRecentDao.addRecent(app, episode(seen));
        FavoriteRecentDao.addRecent(app, episode(new File(sd, "gone.mp4")));

        // Mode 1 lists only the favourites; mode 2, next, lists the recent entries in the order
        // they were added.
        assertEquals(List.of("liked.mp4 video 4 true"), describe(new VideoListLoadTask(app, 1).loadVideos()));
        // A recent file that is gone stays listed, with no size
        assertEquals(List.of("seen.flv video 2 true", "gone.mp4 video 0 true"), describe(new VideoListLoadTask(app, 2).loadVideos()));
    }

    @Test
    public void deleteRemovesAVideoOrAWholeFolderTree() throws Exception {
        File clip = file(sd, "clip.mp4", 1);
        assertTrue(new FileDeleteTask(0).deleteFile(clip.getAbsolutePath()));
        assertFalse(clip.exists());
        // Deleting a file that is already gone returns false.
        assertFalse(new FileDeleteTask(0).deleteFile(clip.getAbsolutePath()));

        File tree = new File(sd, "Tree");
        file(new File(tree, "a/b"), "deep.mp4", 1);
        file(tree, "notes.txt", 1);
        // A folder with nested folders and a non-video file is removed in one call.
        assertTrue(new FileDeleteTask(0).deleteFile(tree.getAbsolutePath()));
        assertFalse(tree.exists());
    }

    @Test
    public void scansEachFolderOneLevelDeep() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "A");
        for (String path : new String[] {"x.mp4", "notes.txt", "B/y.flv", "B/C/z.mp4"}) {
            FlvSupport.video("A/" + path, 3);
        }
        // The missing folder is skipped without an error.
        List<Episode> found = new DirectoryScanTask().scanDirectories(List.of(a.getPath(), "/no/such/folder"));
        Set<String> paths = new TreeSet<>();
        for (Episode episode : found) {
            paths.add(episode.getPath());
            assertEquals(3, episode.getSize());
        }
        // x.mp4 and B/y.flv are found but B/C/z.mp4 and notes.txt are not, so each folder is read
        // one level of subfolders deep and only videos are kept.
        assertEquals(2, found.size());
        assertEquals(Set.of(a + "/x.mp4", a + "/B/y.flv"), paths);
    }
}
