/*
 * Robolectric tests of the file rules in FileUtils, FileHelper and FileNameValidator, run on files
 * made under external storage. sorted saves a sort key and an order in SettingsPrefs, then sorts a
 * copy of the episodes, so each check shows that sortFiles reads those settings. The other tests
 * call each helper directly with edge cases such as exact size thresholds, missing paths, taken
 * names and nested folders.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The file rules the video screens rest on: sorting, the video test, name checks, size, rename, delete. */
public class FileRulesTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The modification time is set in milliseconds so the date sort has known values.
     */
    private static File file(String relative, long size, long modified) throws Exception {
        File file = FlvSupport.video(relative, size);
        file.setLastModified(modified);
        return file;
    }

    /**
     * Size is set apart from the file's length, so the size sort can be shown to use this field:
     * the files are all 10 bytes but carry 100, 200 and 300.
     */
    private static Episode episode(File file, long size) {
        Episode episode = new Episode();
        episode.setName(file.getName());
        episode.setPath(file.getAbsolutePath());
        episode.setSize(size);
        return episode;
    }

    private List<String> sorted(String key, String order, Episode... episodes) {
        SettingsPrefs.saveSortBy(context, key);
        SettingsPrefs.saveSortOrder(context, order);
        // Copied into an ArrayList, since Arrays.asList gives a fixed-size list backed by the
        // array.
        List<Episode> list = new ArrayList<>(Arrays.asList(episodes));
        FileUtils.sortFiles(list, context);
        List<String> names = new ArrayList<>();
        for (Episode episode : list) {
            names.add(episode.getName());
        }
        return names;
    }

    @Test
    public void sortsByEachKeyInBothOrders() throws Exception {
        Episode b = episode(file("b.mp4", 10, 3000000000L), 300);
        Episode a = episode(file("A.flv", 10, 1000000000L), 100);
        Episode c = episode(file("c.avi", 10, 2000000000L), 200);
        Episode dir = episode(new File(Environment.getExternalStorageDirectory(), "z"), 50);
        new File(dir.getPath()).mkdirs();

        // Names ignore case
        assertEquals(List.of("A.flv", "b.mp4", "c.avi"), sorted("BY NAME", "ASC", b, a, c));
        assertEquals(List.of("c.avi", "b.mp4", "A.flv"), sorted("BY NAME", "DES", b, a, c));
        // Times are A.flv 1000000000, c.avi 2000000000 and b.mp4 3000000000, so ascending gives A,
        // c, b.
        assertEquals(List.of("A.flv", "c.avi", "b.mp4"), sorted("BY_DATE", "ASC", b, a, c));
        assertEquals(List.of("b.mp4", "c.avi", "A.flv"), sorted("BY_DATE", "DES", b, a, c));
        // Size order follows the size the scans fill in
        assertEquals(List.of("A.flv", "c.avi", "b.mp4"), sorted("BY_SIZE", "ASC", b, a, c));
        assertEquals(List.of("b.mp4", "c.avi", "A.flv"), sorted("BY_SIZE", "DES", b, a, c));
        // Kind is the extension; a directory has none and comes first
        assertEquals(List.of("z", "c.avi", "A.flv", "b.mp4"), sorted("BY_KIND", "ASC", b, dir, a, c));
        assertEquals(List.of("b.mp4", "A.flv", "c.avi", "z"), sorted("BY_KIND", "DES", b, dir, a, c));
    }

    @Test
    public void knowsVideoFilesByTheirLastExtension() {
        for (String name : new String[] {"a.mp4", "b.FLV", "c.d.avi", "e.wmv", "mp4", "f.mkv"}) {
            // c.d.avi passes on its last extension, the uppercase FLV passes, and a bare name
            // equal to mp4 passes as well.
            assertTrue(name, FileUtils.isVideoFile(new File(name)));
        }
        for (String name : new String[] {"a.mp3", "b.m4a", "c.mp4.txt", "clip"}) {
            // Audio types, an .mp4 followed by another extension and a name with no extension all
            // fail.
            assertFalse(name, FileUtils.isVideoFile(new File(name)));
        }
    }

    @Test
    public void findsSpecialCharactersInNames() {
        for (String name : new String[] {"a.b", "a/b", "a\\b", "what?", "a<b>", "x,y", "50%", "a*b", "\"q\"", "[1]", "a|b"}) {
            // A dot counts as special, as do slashes, the wildcard, quote, bracket, comma, percent
            // and pipe characters.
            assertTrue(name, FileNameValidator.containsSpecialChars(name));
        }
        for (String name : new String[] {"trip", "trip 2", "my-clip_01", "Hà Nội"}) {
            // Spaces, hyphens, underscores and accented letters are allowed.
            assertFalse(name, FileNameValidator.containsSpecialChars(name));
        }
    }

    @Test
    public void formatsSizesInWholeKilobytesAndMegabytes() throws Exception {
        // Sizes are truncated, not rounded: 1023 bytes gives 0 Kb, and 1048575 gives 1023 Kb.
        assertEquals("0 Kb", FileHelper.formatSize(file("tiny.mp4", 1023, 0).getPath()));
        assertEquals("1023 Kb", FileHelper.formatSize(file("k.mp4", 1048575, 0).getPath()));
        // From 1048576 bytes (1024 × 1024) the unit is Mb, again truncated, so 2097151 bytes is
        // still 1 Mb.
        assertEquals("1 Mb", FileHelper.formatSize(file("m.mp4", 1048576, 0).getPath()));
        assertEquals("1 Mb", FileHelper.formatSize(file("n.mp4", 2097151, 0).getPath()));
        // A folder counts what is inside it, at any depth
        file("d/e/one.mp4", 1048576, 0);
        file("d/two.mp4", 1048576, 0);
        // one.mp4 two levels down plus two.mp4 come to 2097152 bytes, shown as 2 Mb.
        assertEquals("2 Mb", FileHelper.formatSize(new File(Environment.getExternalStorageDirectory(), "d").getPath()));
        // A folder this user may not read lists null (root, who runs the tests, reads them all)
        assertEquals(0, FileHelper.getSize(new File(Environment.getExternalStorageDirectory(), "d") {
            @Override
            public File[] listFiles() {
                return null;
            }
        }));
        // A missing path gives the text "Unknow", spelled as it stands.
        assertEquals("Unknow", FileHelper.formatSize("/no/such/file.mp4"));
    }

    @Test
    public void renamesOnlyOntoAFreeName() throws Exception {
        File clip = file("clip.mp4", 5, 0);
        File taken = file("taken.mp4", 7, 0);
        File trip = new File(clip.getParent(), "trip.mp4");

        // A rename onto an existing name fails and leaves the target's 7 bytes untouched.
        assertFalse(FileHelper.renameFile(clip.getPath(), taken.getPath()));
        assertEquals(7, taken.length());
        // A missing source fails too.
        assertFalse(FileHelper.renameFile("/no/such/file.mp4", trip.getPath()));
        assertTrue(FileHelper.renameFile(clip.getPath(), trip.getPath()));
        assertFalse(clip.exists());
        // The 5 bytes moved along with the name.
        assertEquals(5, trip.length());
    }

    @Test
    public void deletesFilesAndWholeFolders() throws Exception {
        File clip = file("clip.mp4", 5, 0);
        assertTrue(FileHelper.deleteFile(clip.getPath()));
        assertFalse(clip.exists());
        // A second delete of the same path returns false.
        assertFalse(FileHelper.deleteFile(clip.getPath()));

        file("top/a.mp4", 1, 0);
        file("top/sub/b.mp4", 1, 0);
        file("top/sub/deeper/c.txt", 1, 0);
        new File(Environment.getExternalStorageDirectory(), "top/empty").mkdirs();
        File top = new File(Environment.getExternalStorageDirectory(), "top");
        // The tree holds nested folders, a non-video file and an empty folder, and all of them go.
        assertTrue(FileUtils.deleteRecursively(top));
        assertFalse(top.exists());
    }
}
