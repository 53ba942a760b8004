/*
 * Drives the storage folder screen through the shared steps of FlvScreenCase. show() places a
 * FolderFragment in the player activity and waits for its one root row. The tests then tap rows
 * and crumbs, read each row as text, and work the popup menus and the rename dialog. Between an
 * open and the next tap, waitForClicks reads the fragment's private flag. The checks cover which
 * entries are listed and counted, crumb navigation, the play intent, and how renames and deletes
 * of files and folders carry or drop the favourite and recent records.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.episode;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.file;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.PlayVideoActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing the storage folders, and the folder and file menus of that screen. */
public class FolderFragmentTest extends FlvScreenCase {
    /**
     * Kept so waitForClicks can read the flag on this exact instance.
     */
    FolderFragment fragment;
    /**
     * The path bar, a second RecyclerView separate from the folder list held in list.
     */
    RecyclerView crumbs;

    /**
     * The screen first shows a single row, "Sdcard" under the "Root" crumb, so a child count of
     * one means it is ready to tap.
     */
    private void show() throws Exception {
        fragment = new FolderFragment();
        show(fragment, R.id.recyclerView_Folder);
        crumbs = (RecyclerView) activity.findViewById(R.id.recyclerViewPath_Folder);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
    }

    /** Waits for the rows: a folder as "name n item", a video as "name duration". */
    private void waitFor(String... expectedRows) throws Exception {
        // A row with tvTitle_folder is a folder row; without it the video row's ids are read
        // instead, giving text such as "Movies 2 item" or "movie.mp4 02:05".
        waitForRows(row -> {
            TextView folder = row.findViewById(R.id.tvTitle_folder);
            return folder != null
                    ? folder.getText() + " " + ((TextView) row.findViewById(R.id.tvSize_Row_Linear_Folder)).getText()
                    : ((TextView) row.findViewById(R.id.tvTitle_Row_Linear_Folder)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvDuration_Linear_Folder)).getText();
        }, expectedRows);
    }

    /**
     * Reads without waiting and expects a laid out view at every child position, so callers check
     * it after waitFor or inside waitUntil.
     */
    private List<String> crumbs() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            names.add(((TextView) crumbs.getLayoutManager().findViewByPosition(i).findViewById(R.id.tvTitle_Path)).getText().toString());
        }
        return names;
    }

    /** Waits out the half second in which the screen ignores taps after an open. */
    private void waitForClicks() throws Exception {
        // The flag is private, so reflection opens it; a failed read becomes an AssertionError so
        // the wait condition throws nothing checked.
        Field enabled = FolderFragment.class.getDeclaredField("clickEnabled");
        enabled.setAccessible(true);
        TestSupport.waitUntil(() -> {
            try {
                return enabled.getBoolean(fragment);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void browsesFoldersWithCrumbsAndPlaysAVideo() throws Exception {
        // Movies holds movie.mp4, notes.txt and the folder Kids, and top.avi sits at the top;
        // Movies counts as "2 item" (Kids and movie.mp4), so notes.txt is neither listed nor
        // counted.
        File movies = new File(sd, "Movies");
        File clip = file(movies, "movie.mp4", 3);
        file(movies, "notes.txt", 3);
        file(new File(movies, "Kids"), "k.flv", 3);
        file(sd, "top.avi", 3);
        // 125000 ms is 125 s, shown as 02:05; files with no duration metadata show 00:00.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        show();
        waitFor("Sdcard 2 item");
        assertEquals(Arrays.asList("Root"), crumbs());

        tap(0);
        waitFor("Movies 2 item", "top.avi 00:00");
        assertEquals(Arrays.asList("Root", "Sdcard"), crumbs());

        // The tap above opened Sdcard, so the next tap must wait for clicks to be enabled again or
        // it would be ignored.
        waitForClicks();
        tap(0);
        waitFor("Kids 1 item", "movie.mp4 02:05");
        // The crumb bar may settle after the rows do, so it is polled rather than asserted once.
        TestSupport.waitUntil(() -> crumbs().equals(Arrays.asList("Root", "Sdcard", "Movies")));
        waitForClicks();
        // Folders come first, so position 1 is movie.mp4 after the Kids row.
        tap(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity_flv.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("FilePath"));

        // Tapping the crumb at position 1 (Sdcard) lists that folder and drops the crumbs after
        // it.
        TestSupport.tap(crumbs, 1);
        waitFor("Movies 2 item", "top.avi 00:00");
        assertEquals(Arrays.asList("Root", "Sdcard"), crumbs());
        TestSupport.tap(crumbs, 0);
        waitFor("Sdcard 2 item");
        assertEquals(Arrays.asList("Root"), crumbs());
    }

    @Test
    public void fileMenuShowsRenamesSharesAndDeletes() throws Exception {
        File movies = new File(sd, "Movies");
        File clip = file(movies, "clip.mp4", 3);
        file(movies, "other.mp4", 3);
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        show();
        // Records are made before the video row is drawn, so its heart shows the favourite icon.
        FavoriteRecentDao.addFavorite(activity, episode(clip));
        FavoriteRecentDao.addRecent(activity, episode(clip));
        tap(0);
        waitFor("Movies 2 item");
        waitForClicks();
        tap(0);
        waitFor("clip.mp4 02:05", "other.mp4 00:00");
        assertEquals(R.mipmap.ic_favorite, heartOf(0, R.id.imvFav_Row_Linear_Folder));

        menu(0, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_detail);
        assertTrue(dialogText(), dialogText().contains("Name : clip.mp4\nPath : " + clip.getAbsolutePath()
                + "\nSize : 0 Kb\nDuration : 02:05"));

        menu(0, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_rename);
        assertEquals("clip", field().getText().toString());
        // Empty, special-character and taken names are each refused; note() waits for the dialog
        // that comes back. "other" clashes with other.mp4 because the extension is kept.
        rename("");
        assertEquals("The file name cannot be empty.", note());
        rename("my*clip");
        assertEquals("The file name cannot contain special characters.", note());
        rename("other");
        assertEquals("A file with that name already exists.", note());
        assertTrue(clip.exists());
        rename("trip");
        File trip = new File(movies, "trip.mp4");
        // After the rename the rows come back in name order, so trip.mp4 moves below other.mp4.
        waitFor("other.mp4 00:00", "trip.mp4 02:05");
        assertTrue(trip.exists());
        assertFalse(clip.exists());
        // Both records follow the file to its new path, and none are left at the old one.
        assertTrue(FavoriteRecentDao.isFavorite(activity, trip.getAbsolutePath()));
        assertTrue(FavoriteRecentDao.isRecent(activity, trip.getAbsolutePath()));
        assertFalse(FavoriteRecentDao.isFavorite(activity, clip.getAbsolutePath()));

        menu(1, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + trip.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        menu(1, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_delete);
        assertTrue(dialogText().contains("Delete file"));
        // Confirms the delete dialog; the file goes and both of its records go with it.
        ok();
        waitFor("other.mp4 00:00");
        assertFalse(trip.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteRecentDao.isFavorite(activity, trip.getAbsolutePath()));
        assertFalse(FavoriteRecentDao.isRecent(activity, trip.getAbsolutePath()));

        // A heart tapped here, then a rename
        row(0).findViewById(R.id.imvFav_Row_Linear_Folder).performClick();
        // Checks that a favourite record made by a heart on this screen also follows a rename, to
        // next.mp4.
        menu(0, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_rename);
        rename("next");
        waitFor("next.mp4 00:00");
        assertTrue(FavoriteRecentDao.isFavorite(activity, new File(movies, "next.mp4").getAbsolutePath()));
    }

    @Test
    public void folderMenuShowsRenamesAndDeletesTheTree() throws Exception {
        // Movies holds Kids and a.mp4, so it shows "2 item"; the empty Old shows "0 item".
        file(new File(sd, "Movies/Kids"), "k.flv", 3);
        file(new File(sd, "Movies"), "a.mp4", 3);
        new File(sd, "Old").mkdirs();
        show();
        tap(0);
        waitFor("Movies 2 item", "Old 0 item");

        menu(0, R.id.imvMore_Linear_folder_Folder, R.id.itempopup_detail_folder);
        assertTrue(dialogText(), dialogText().contains("Name : Movies\nPath : " + new File(sd, "Movies").getAbsolutePath() + "\nSize : 2 item"));

        menu(0, R.id.imvMore_Linear_folder_Folder, R.id.itempopup_rename_folder);
        assertEquals("Movies", field().getText().toString());
        rename("");
        assertEquals("The folder name cannot be empty.", note());
        rename("a/b");
        assertEquals("The folder name cannot contain special characters.", note());
        rename("Old");
        // The clash note for folders is worded differently from the one for files.
        assertEquals("Directory Name Was Exists", note());
        rename("Films");
        waitFor("Films 2 item", "Old 0 item");
        // Renaming moves the whole tree, so Kids/k.flv now lives under Films.
        assertTrue(new File(sd, "Films/Kids/k.flv").exists());

        menu(0, R.id.imvMore_Linear_folder_Folder, R.id.itempopup_delete_folder);
        assertTrue(dialogText().contains("Delete folder"));
        // The folder is deleted with everything inside it.
        ok();
        waitFor("Old 0 item");
        assertFalse(new File(sd, "Films").exists());

        // A folder named as its parent, and a video whose name is only its kind
        new File(sd, "Old/Old").mkdirs();
        // The file named "wmv" has no extension yet is listed as a video row with a duration.
        file(new File(sd, "Old"), "wmv", 3);
        // An earlier tap opened Sdcard, so clicks must be enabled again before opening Old.
        waitForClicks();
        tap(0);
        waitFor("Old 0 item", "wmv 00:00");
        menu(0, R.id.imvMore_Linear_folder_Folder, R.id.itempopup_rename_folder);
        rename("New");
        menu(1, R.id.imvMore_Row_Linear_Folder, R.id.itempopup_rename);
        // With no extension, the whole name is offered for editing, and the rename below yields
        // "clip" with no extension added.
        assertEquals("wmv", field().getText().toString());
        rename("clip");
        // After the renames the video row "clip" is listed before the folder "New".
        waitFor("clip 00:00", "New 0 item");
        assertTrue(new File(sd, "Old/New").isDirectory() && new File(sd, "Old/clip").isFile());
    }
}
