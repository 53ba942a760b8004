/*
 * Exercises FavoriteVideoFragment on top of FlvScreenCase. Each test stores favourites through
 * FavoriteRecentDao, opens the screen, then acts as a user through taps, long presses, the
 * selection bar, the row popup and the heart icon. After each step it checks the shown list, the
 * store's favourite and recent paths, the files on disk and the empty-state view.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.episode;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.file;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.MainActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The favourites screen, its selection bar and its row menu. */
public class FavoriteVideoFragmentTest extends FlvScreenCase {
    FavoriteVideoFragment screen;

    private void show(File... favourites) throws Exception {
        for (File file : favourites) {
            FavoriteRecentDao.addFavorite(app, episode(file));
        }
        screen = new FavoriteVideoFragment();
        show(screen, R.id.recyclerView_Favorites);
    }

    /** The selection bar the screen keeps while it is open. */
    static ActionMode bar(Object screen) throws Exception {
        // actionMode is private, so it is read by reflection, and null means no selection bar is
        // open.
        Field mode = screen.getClass().getDeclaredField("actionMode");
        mode.setAccessible(true);
        return (ActionMode) mode.get(screen);
    }

    private void pick(int item) throws Exception {
        ActionMode mode = bar(screen);
        screen.onActionItemClicked(mode, mode.getMenu().findItem(item));
    }

    @Test
    public void listsTheFavouritesAndTheSelectionBarRemovesTheChosen() throws Exception {
        File a = file(sd, "a.mp4", 3);
        File b = file(sd, "b.flv", 3);
        File c = file(sd, "c.avi", 3);
        // The favourites are stored as c, a, b, yet row 1 plays b.flv below, so the list does not
        // keep the order of storing.
        show(c, a, b);
        waitForVideos("a.mp4", "b.flv", "c.avi");
        // With no selection open, a tap plays the row and passes its path as the FilePath extra.
        tap(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(b.getAbsolutePath(), play.getStringExtra("FilePath"));

        // A long press opens the selection bar with one item and hides the activity's action bar.
        row(0).performLongClick();
        assertEquals("1 item", bar(screen).getTitle());
        assertFalse(MainActivity_flv.actionBar.isShowing());
        row(1).performLongClick();
        assertEquals("2 item", bar(screen).getTitle());
        MenuItem selectAll = bar(screen).getMenu().findItem(R.id.item_selectAll_cab);
        pick(R.id.item_selectAll_cab);
        assertEquals("3 item", bar(screen).getTitle());
        assertEquals("Deselect", selectAll.getTitle());
        // With all three chosen, the same action deselects all, closes the bar and shows the
        // action bar again.
        pick(R.id.item_selectAll_cab);
        assertNull(bar(screen));
        assertTrue(MainActivity_flv.actionBar.isShowing());

        row(0).performLongClick();
        // While the bar is open, a tap toggles the row instead of playing it: rows 0 and 2 give 2
        // items and no activity starts.
        tap(2);
        assertEquals("2 item", bar(screen).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(R.id.item_delete_cab);
        assertTrue(dialogText().contains("Remove favorite"));
        ok();
        waitForVideos("b.flv");
        // Only the favourite entries go, and a and c stay on disk.
        assertEquals(paths(b), FavoriteRecentDao.getFavoritePaths(app));
        assertTrue(a.exists() && c.exists());

        row(0).performLongClick();
        pick(R.id.item_delete_cab);
        ok();
        // The removal finishes later, so the test waits for the empty view before checking that
        // the list is hidden.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.tvNoData_Favorite).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(FavoriteRecentDao.getFavoritePaths(app).isEmpty());
    }

    @Test
    public void rowMenuRenamesAndDeletesAndTheHeartRemovesTheLast() throws Exception {
        File a = file(sd, "a.mp4", 3);
        File b = file(sd, "b.mp4", 3);
        FavoriteRecentDao.addRecent(app, episode(a));
        show(a, b);
        waitForVideos("a.mp4", "b.mp4");

        menu(0, R.id.imvMore_Row_Linear_Video, R.id.itempopup_rename);
        // The rename keeps the .mp4 extension and moves the path in both store lists, with trip
        // taking a's place among the favourites.
        rename("trip");
        waitForVideos("b.mp4", "trip.mp4");
        File trip = new File(sd, "trip.mp4");
        assertTrue(trip.exists());
        assertEquals(paths(trip, b), FavoriteRecentDao.getFavoritePaths(app));
        assertEquals(paths(trip), FavoriteRecentDao.getRecentPaths(app));

        // Deleting row 1 removes trip.mp4 from disk and from both the favourite and recent lists,
        // leaving only b.
        menu(1, R.id.imvMore_Row_Linear_Video, R.id.itempopup_delete);
        ok();
        waitForVideos("b.mp4");
        assertFalse(trip.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(paths(b), FavoriteRecentDao.getFavoritePaths(app));
        assertTrue(FavoriteRecentDao.getRecentPaths(app).isEmpty());

        assertEquals(R.mipmap.ic_favorite, heartOf(0, R.id.imvFav_Row_Linear_Video));
        // The heart asks before removing, and confirming empties the list while b.mp4 stays on
        // disk.
        row(0).findViewById(R.id.imvFav_Row_Linear_Video).performClick();
        assertTrue(dialogText().contains("Remove favorite"));
        ok();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.tvNoData_Favorite).getVisibility() == View.VISIBLE);
        assertTrue(b.exists());
        assertTrue(FavoriteRecentDao.getFavoritePaths(app).isEmpty());
    }
}
