/*
 * Checks the recent videos screen through the shared steps of FlvScreenCase. show() writes the
 * given files as recent records before the screen is created, so the screen finds them when it
 * opens. The selection bar is reached through FavoriteVideoFragmentTest.bar. pick() runs a bar
 * action directly, so a long click must have started the bar first. The tests show that clearing
 * the selection drops only the recent records, leaving files and favourites in place. Deleting
 * from the row menu, by contrast, removes the file and both of its records.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.episode;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.file;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.view.ActionMode;
import android.view.View;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The recently played videos, their hearts, selection bar and row menu. */
public class RecentVideoFragmentTest extends FlvScreenCase {
    /**
     * Kept for the bar lookup and for calling onActionItemClicked.
     */
    RecentVideoFragment screen;

    private void show(File... recent) {
        for (File file : recent) {
            FavoriteRecentDao.addRecent(app, episode(file));
        }
        screen = new RecentVideoFragment();
        show(screen, R.id.recyclerView_Recent);
    }

    /**
     * Finds the item in the bar's own menu and hands it to the screen, just as a tap on the bar
     * would.
     */
    private void pick(int item) throws Exception {
        ActionMode mode = FavoriteVideoFragmentTest.bar(screen);
        screen.onActionItemClicked(mode, mode.getMenu().findItem(item));
    }

    /**
     * With nothing left, the no-data text shows and the list is hidden.
     */
    private void waitForNoData() throws Exception {
        TestSupport.waitUntil(() -> activity.findViewById(R.id.tvNoData_Recent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void listsTheRecentWithHeartsAndTheSelectionBarRemovesThem() throws Exception {
        File a = file(sd, "a.mp4", 3);
        File b = file(sd, "b.flv", 3);
        FavoriteRecentDao.addFavorite(app, episode(a));
        // b is recorded before a, yet a.mp4 is the first row.
        show(b, a);
        waitForVideos("a.mp4", "b.flv");
        assertEquals(R.mipmap.ic_favorite, heartOf(0, R.id.imvFav_Row_Linear_Video));
        assertEquals(R.mipmap.ic_non_favorite, heartOf(1, R.id.imvFav_Row_Linear_Video));

        // Adding b's heart takes effect at once, while removing a's heart asks first.
        row(1).findViewById(R.id.imvFav_Row_Linear_Video).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_favorite, heartOf(1, R.id.imvFav_Row_Linear_Video));
        row(0).findViewById(R.id.imvFav_Row_Linear_Video).performClick();
        assertTrue(dialogText().contains("Remove favorite"));
        ok();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_non_favorite, heartOf(0, R.id.imvFav_Row_Linear_Video));
        // The only favourite left is b.
        assertEquals(paths(b), FavoriteRecentDao.getFavoritePaths(app));

        tap(0);
        assertEquals(a.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("FilePath"));

        // Each long click adds a row to the selection, and the bar title counts the selected rows.
        row(0).performLongClick();
        assertEquals("1 item", FavoriteVideoFragmentTest.bar(screen).getTitle());
        row(1).performLongClick();
        assertEquals("2 item", FavoriteVideoFragmentTest.bar(screen).getTitle());
        // A third long click on row 1 comes before select all, which brings the count back to 2.
        row(1).performLongClick();
        // The rows drawn again for the selection keep the hearts as tapped
        assertEquals(R.mipmap.ic_non_favorite, heartOf(0, R.id.imvFav_Row_Linear_Video));
        assertEquals(R.mipmap.ic_favorite, heartOf(1, R.id.imvFav_Row_Linear_Video));
        pick(R.id.item_selectAll_cab);
        assertEquals("2 item", FavoriteVideoFragmentTest.bar(screen).getTitle());
        // Deleting from the bar clears the recent records only; both files and b's favourite
        // remain.
        pick(R.id.item_delete_cab);
        ok();
        waitForNoData();
        assertTrue(FavoriteRecentDao.getRecentPaths(app).isEmpty());
        assertTrue(a.exists() && b.exists());
        assertEquals(paths(b), FavoriteRecentDao.getFavoritePaths(app));
    }

    @Test
    public void rowMenuRenamesAndDeletesWithTheRecordsAHeartMade() throws Exception {
        File a = file(sd, "a.mp4", 3);
        show(a);
        waitForVideos("a.mp4");
        // Sets a favourite from this screen so the rename below shows that the record follows the
        // file.
        row(0).findViewById(R.id.imvFav_Row_Linear_Video).performClick();

        menu(0, R.id.imvMore_Row_Linear_Video, R.id.itempopup_rename);
        rename("trip");
        waitForVideos("trip.mp4");
        File trip = new File(sd, "trip.mp4");
        assertTrue(trip.exists());
        assertEquals(paths(trip), FavoriteRecentDao.getFavoritePaths(app));
        assertEquals(paths(trip), FavoriteRecentDao.getRecentPaths(app));

        menu(0, R.id.imvMore_Row_Linear_Video, R.id.itempopup_delete);
        ok();
        waitForNoData();
        assertFalse(trip.exists());
        assertTrue(FavoriteRecentDao.getFavoritePaths(app).isEmpty());
        assertTrue(FavoriteRecentDao.getRecentPaths(app).isEmpty());
    }

    @Test
    public void renameKeepsALongerExtension() throws Exception {
        show(file(sd, "a.webm", 3));
        waitForVideos("a.webm");
        menu(0, R.id.imvMore_Row_Linear_Video, R.id.itempopup_rename);
        assertEquals("a", field().getText().toString());
        rename("trip");
        waitForVideos("trip.webm");
    }
}
