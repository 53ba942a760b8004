/*
 * Opens the player activity directly and checks the local video list it shows first: names, sizes,
 * durations, play on tap, the grid or list switch, sorting, the heart, and the row menu's delete,
 * rename, share and detail. The h1000dp qualifier gives a screen tall enough to lay out every row,
 * so row(i) finds a view at each position without scrolling. Each test starts from the same five
 * files made in makeVideos; only three of them are listed. open() builds the activity, calls
 * finishTasks, and waits for the expected row count before anything is read.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.episode;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.NO;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.YES;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialog;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialogText;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.enter;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.finishTasks;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.press;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.MainActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.PlayVideoActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The local video list, its layout and sort, the heart and the row menu. */
@Config(qualifiers = "h1000dp")
public class LocalVideoFragmentTest extends AppTestCase {
    /**
     * The application context used for the settings and the favourite and recent records.
     */
    final Context context = RuntimeEnvironment.getApplication();
    File clip;
    MainActivity_flv activity;
    RecyclerView list;

    @Before
    public void makeVideos() throws Exception {
        // The second argument is the file length in bytes, as the length checks in the rename test
        // show: clip.mp4 is 2048 bytes.
        clip = video("clip.mp4", 2048);
        video("b.flv", 5000);
        video("Movies/a.avi", 1000);
        // notes.txt is not a video, and x/y/deep.mp4, two folders down, is not listed either, so
        // the list holds three rows while Movies/a.avi, one folder down, is among them.
        video("notes.txt", 10);
        video("x/y/deep.mp4", 10);
        // Metadata is keyed by clip.getPath(), the same string the play intent and the records use
        // in these tests.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
    }

    /**
     * rows is the count to wait for; reading earlier could see an empty or partly filled list.
     */
    private void open(int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity_flv.class).setup().get();
        finishTasks();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView_Video);
        TestSupport.waitUntil(() -> list.getChildCount() == rows);
    }

    /**
     * Does not wait; callers use it only once open() or names() has let the list settle.
     */
    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until layout and adapter updates are done, then reads every adapter position, relying
     * on the tall screen so each position has a view.
     */
    private List<String> names() throws Exception {
        TestSupport.waitUntil(() -> !list.isComputingLayout() && !list.hasPendingAdapterUpdates());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(i), R.id.tvTitle_Row_Linear_Video));
        }
        return names;
    }

    private void select(MenuItem item) {
        // Runs the options menu pick as the activity would receive it, then idles the main looper
        // so any work it posted has run before the asserts.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        shadowOf(activity.getMainLooper()).idle();
    }

    private void choose(int position, int entry) {
        FlvSupport.popup(row(position), R.id.imvMore_Row_Linear_Video, entry);
    }

    @Test
    public void listsTheVideosWithSizeAndDurationAndPlaysATappedRow() throws Exception {
        open(3);
        assertEquals(List.of("a.avi", "b.flv", "clip.mp4"), names());
        // 2048 bytes divided by 1024 is exactly 2, shown as "2 Kb".
        assertEquals("2 Kb", text(row(2), R.id.tvSize_Row_Linear_Video));
        assertEquals("02:05", text(row(2), R.id.tvDuration_Linear_Video));
        // 5000 bytes divided by 1024 is 4.88, shown cut down to "4 Kb".
        assertEquals("4 Kb", text(row(1), R.id.tvSize_Row_Linear_Video));
        assertEquals("00:00", text(row(1), R.id.tvDuration_Linear_Video));

        TestSupport.tap(list, 2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity_flv.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("FilePath"));
    }

    @Test
    public void layoutSwitchIsKeptForTheNextScreen() throws Exception {
        open(3);
        // The title names the layout the item switches to, so a list shows "Grid" and a grid shows
        // "List".
        assertEquals("Grid", LocalVideoFragment.linearViewMenuItem.getTitle());
        select(LocalVideoFragment.linearViewMenuItem);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("List", LocalVideoFragment.linearViewMenuItem.getTitle());
        // The grid choice is stored as layout mode 2; the second open reads it back, and switching
        // back stores 1.
        assertEquals(2, SettingsPrefs.getLayoutMode(context));

        open(3);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("List", LocalVideoFragment.linearViewMenuItem.getTitle());
        select(LocalVideoFragment.linearViewMenuItem);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(1, SettingsPrefs.getLayoutMode(context));
    }

    @Test
    public void sortDialogReordersAndKeepsItsChoice() throws Exception {
        open(3);
        select(LocalVideoFragment.sortMenuItem);
        // The first opening checks item 0.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        dialog().getListView().performItemClick(null, 3, 3);
        // Item 3 is applied even though NO is pressed, and orders b.flv (5000 bytes), clip.mp4
        // (2048), a.avi (1000), from largest to smallest.
        press(NO);
        assertEquals(List.of("b.flv", "clip.mp4", "a.avi"), names());

        select(LocalVideoFragment.sortMenuItem);
        // The dialog reopens with item 3 still checked, so the choice is kept between openings.
        assertEquals(3, dialog().getListView().getCheckedItemPosition());
        dialog().getListView().performItemClick(null, 2, 2);
        press(YES);
        assertEquals(List.of("a.avi", "b.flv", "clip.mp4"), names());

        // A new screen lists by the kept choice: kind, ascending
        video("c.avi", 1);
        // c.avi makes a fourth row, so the new screen is awaited at four.
        open(4);
        assertEquals(List.of("a.avi", "c.avi", "b.flv", "clip.mp4"), names());
    }

    @Test
    public void heartAddsAtOnceAndRemovesAfterAsking() throws Exception {
        open(3);
        // Row 2 is clip.mp4 in the name order.
        ImageView heart = (ImageView) row(2).findViewById(R.id.imvFav_Row_Linear_Video);
        assertEquals(R.mipmap.ic_non_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Adding needs no confirmation: the toast, the record and the icon change at once.
        heart.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(clip.getPath()), FavoriteRecentDao.getFavoritePaths(context));
        assertEquals(R.mipmap.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The row keeps its state when it is drawn again
        list.getAdapter().notifyDataSetChanged();
        // Waits for the rebinding, after which the heart is found again from the freshly drawn
        // row.
        names();
        heart = (ImageView) row(2).findViewById(R.id.imvFav_Row_Linear_Video);
        assertEquals(R.mipmap.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Removing asks first; NO leaves the record in place.
        heart.performClick();
        assertTrue(dialogText().contains(context.getString(R.string.messageDialog_DeleteFavorite)));
        press(NO);
        assertTrue(FavoriteRecentDao.isFavorite(context, clip.getPath()));
        heart.performClick();
        press(YES);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteRecentDao.isFavorite(context, clip.getPath()));
        assertEquals(R.mipmap.ic_non_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRecords() throws Exception {
        FavoriteRecentDao.addFavorite(context, episode(clip));
        FavoriteRecentDao.addRecent(context, episode(clip));
        open(3);
        // Row 2 is clip.mp4; NO below leaves the file on disk.
        choose(2, R.id.itempopup_delete);
        assertTrue(dialogText().contains(context.getString(R.string.messageDialog_DeleteFile)));
        press(NO);
        assertTrue(clip.exists());

        choose(2, R.id.itempopup_delete);
        press(YES);
        assertFalse(clip.exists());
        // The list drops the row, and both of the file's records go with it.
        assertEquals(List.of("a.avi", "b.flv"), names());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteRecentDao.isFavorite(context, clip.getPath()));
        assertFalse(FavoriteRecentDao.isRecent(context, clip.getPath()));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesBadNames() throws Exception {
        File taken = video("taken.mp4", 7);
        FavoriteRecentDao.addFavorite(context, episode(clip));
        FavoriteRecentDao.addRecent(context, episode(clip));
        // taken.mp4 adds a fourth row, and clip.mp4 stays at position 2 (a, b, clip, taken).
        open(4);
        choose(2, R.id.itempopup_rename);
        // Only the name without its extension is offered for editing.
        assertEquals("clip", FlvSupport.find(dialog().getWindow().getDecorView(), EditText.class).getText().toString());

        // Blank, dotted and taken names each get their own note; taken.mp4 keeps its 7 bytes, so
        // nothing is overwritten.
        enter("  ");
        assertTrue(dialogText().contains(context.getString(R.string.noteText_1_DialogRename)));
        enter("my.clip");
        assertTrue(dialogText().contains(context.getString(R.string.noteText_2_DialogRename)));
        enter("taken");
        assertTrue(dialogText().contains(context.getString(R.string.noteText_3_DialogRemane)));
        assertTrue(clip.exists());
        assertEquals(7, taken.length());

        enter("trip");
        File trip = new File(clip.getParent(), "trip.mp4");
        assertFalse(clip.exists());
        // The file is moved rather than copied anew: trip.mp4 keeps clip's 2048 bytes and is
        // sorted into place.
        assertEquals(2048, trip.length());
        assertEquals(List.of("a.avi", "b.flv", "taken.mp4", "trip.mp4"), names());
        // The favourite and recent records are moved to the new path.
        assertEquals(List.of(trip.getPath()), FavoriteRecentDao.getFavoritePaths(context));
        assertEquals(List.of(trip.getPath()), FavoriteRecentDao.getRecentPaths(context));
    }

    @Test
    public void sharesAndDetailsTheVideo() throws Exception {
        open(3);
        choose(2, R.id.itempopup_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + clip.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        choose(2, R.id.itempopup_detail);
        // The detail labels here are "File name" and "File size", unlike those of the folder
        // screen.
        assertTrue(dialogText().contains("File name : clip.mp4\nPath : " + clip.getPath()
                + "\nFile size : 2 Kb\nDuration : 02:05"));
    }
}
