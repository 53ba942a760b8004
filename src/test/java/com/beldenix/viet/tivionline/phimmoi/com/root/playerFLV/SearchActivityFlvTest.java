/*
 * Robolectric tests of SearchActivity_flv over files made under external storage. search builds a
 * fresh activity, gives focus to the SearchView's text field and submits the query. It then waits
 * for background work and for the RecyclerView to lay out a row for every adapter item, and
 * returns the row titles in screen order. The first test covers matching, the sort order from
 * SettingsPrefs, the size label, the heart, rename, row taps, delete and an empty result. The
 * second covers a rename refused because the name is taken, then one that succeeds and carries the
 * favourite along.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.YES;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialogText;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.enter;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.finishTasks;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.find;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.press;
import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.SettingsPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Searching the videos under external storage, and the actions on a result. */
public class SearchActivityFlvTest extends AppTestCase {
    final Context context = RuntimeEnvironment.getApplication();
    SearchActivity_flv activity;
    /**
     * Holds the list from the last search; later steps read its rows after search returns.
     */
    RecyclerView results;

    private List<String> search(String query) throws Exception {
        activity = Robolectric.buildActivity(SearchActivity_flv.class).setup().get();
        // Runs the work posted on the main looper during setup before the toolbar is searched for
        // its SearchView.
        shadowOf(activity.getMainLooper()).idle();
        SearchView searchView = find(activity.findViewById(R.id.toolbar_Search), SearchView.class);
        // The user types into the search field, which holds the focus (this host tracks it apart)
        shadowOf(activity).setCurrentFocus(find(searchView, EditText.class));
        // The true flag submits the query rather than only filling the field.
        searchView.setQuery(query, true);
        finishTasks();
        results = (RecyclerView) activity.findViewById(R.id.recyclerView_Search);
        // Titles are read from child views, so every item must be laid out before the loop below.
        TestSupport.waitUntil(() -> results.getChildCount() == results.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            names.add(((TextView) results.getChildAt(i).findViewById(R.id.tvTitle_Row_Linear_Video)).getText().toString());
        }
        return names;
    }

    @Test
    public void findsNamesContainingTheQueryInNestedFoldersSortedAsKept() throws Exception {
        File clip = video("clip.mp4", 2048);
        // This file sits three folders down and is still found, so the search goes through nested
        // folders.
        File flip = video("Movies/old/deep/flip.flv", 5000);
        // LIP.mp4 is not found, so the match keeps case; lip.txt is left out as it is not a video,
        // and other.mp4 lacks the text.
        video("LIP.mp4", 10);
        video("lip.txt", 10);
        video("other.mp4", 10);
        // The order is set before searching; the second search, after DES is saved, shows the
        // order is read anew each time.
        SettingsPrefs.saveSortBy(context, "BY_SIZE");
        SettingsPrefs.saveSortOrder(context, "ASC");
        // By size ascending, clip.mp4 (2048 bytes) comes before flip.flv (5000 bytes).
        assertEquals(List.of("clip.mp4", "flip.flv"), search("lip"));
        SettingsPrefs.saveSortOrder(context, "DES");

        assertEquals(List.of("flip.flv", "clip.mp4"), search("lip"));
        View row = results.getChildAt(0);
        // 5000 bytes over 1024 is 4.88, shown in whole kilobytes as 4 Kb.
        assertEquals("4 Kb", ((TextView) row.findViewById(R.id.tvSize_Row_Linear_Video)).getText().toString());
        row.findViewById(R.id.imvFav_Row_Linear_Video).performClick();
        assertEquals(List.of(flip.getPath()), FavoriteRecentDao.getFavoritePaths(context));
        // The favourite made by the heart follows a rename
        FlvSupport.popup(row, R.id.imvMore_Row_Linear_Video, R.id.itempopup_rename);
        // Only the base name is entered; the .flv extension is kept.
        enter("flop");
        assertEquals(List.of(flip.getParent() + "/flop.flv"), FavoriteRecentDao.getFavoritePaths(context));
        // A tap on a result row does nothing
        TestSupport.tap(results, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // In DES order row 1 is clip.mp4, so the delete removes that file and leaves one item.
        FlvSupport.popup(results.getChildAt(1), R.id.imvMore_Row_Linear_Video, R.id.itempopup_delete);
        press(YES);
        assertFalse(clip.exists());
        assertEquals(1, results.getAdapter().getItemCount());

        // A new activity with a query no file name contains yields no rows.
        assertEquals(List.of(), search("Nothing"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoResults_Search).getVisibility());
    }

    @Test
    public void renameMovesTheFavouriteAndRefusesATakenName() throws Exception {
        File clip = video("a/clip.mp4", 2048);
        video("a/taken.mp4", 7);
        Episode favourite = new Episode();
        favourite.setPath(clip.getPath());
        // The favourite exists before the search, unlike the one made by the heart in the first
        // test.
        FavoriteRecentDao.addFavorite(context, favourite);
        search("clip");
        FlvSupport.popup(results.getChildAt(0), R.id.imvMore_Row_Linear_Video, R.id.itempopup_rename);
        // taken.mp4 already exists, so the dialog shows the noteText_3_DialogRemane warning
        // instead of renaming.
        enter("taken");
        assertTrue(dialogText().contains(context.getString(R.string.noteText_3_DialogRemane)));

        // A free name entered afterwards renames the file and moves the favourite path to
        // trip.mp4.
        enter("trip");
        File trip = new File(clip.getParent(), "trip.mp4");
        assertTrue(trip.exists());
        assertEquals(List.of(trip.getPath()), FavoriteRecentDao.getFavoritePaths(context));
        // The row title changes after the file does, so it is polled.
        TestSupport.waitUntil(() -> "trip.mp4".equals(((TextView) results.getChildAt(0)
                .findViewById(R.id.tvTitle_Row_Linear_Video)).getText().toString()));
    }
}
