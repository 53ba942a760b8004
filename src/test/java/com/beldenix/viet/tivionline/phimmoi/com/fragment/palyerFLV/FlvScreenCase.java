package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.MainActivity_flv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** Shared steps of the player face's screen tests: the screen in the app's drawer host, its rows, menus and dialogs. */
abstract class FlvScreenCase extends AppTestCase {
    final File sd = Environment.getExternalStorageDirectory();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity_flv activity;
    RecyclerView list;
    private Dialog renamed;

    static List<String> paths(File... files) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Opens the player face and puts the screen in its body, as the drawer does. */
    void show(Fragment screen, int listId) {
        activity = Robolectric.buildActivity(MainActivity_flv.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, screen).commitNow();
        list = (RecyclerView) activity.findViewById(listId);
    }

    /** The row at position once the list has laid out its last change, as between two frames on a device. */
    View row(int position) throws Exception {
        TestSupport.waitUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        return list.getLayoutManager().findViewByPosition(position);
    }

    void tap(int position) throws Exception {
        row(position);
        TestSupport.tap(list, position);
    }

    /** Waits until the shown rows, as the given function reads them, are the expected ones. */
    void waitForRows(Function<View, String> read, String... expected) throws Exception {
        try {
            TestSupport.waitUntil(() -> rows(read).equals(Arrays.asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(expected), rows(read));
        }
    }

    private List<String> rows(Function<View, String> read) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                break;
            }
            rows.add(read.apply(row));
        }
        return rows;
    }

    /** The video rows of the favourites and recent screens, by file name. */
    void waitForVideos(String... names) throws Exception {
        waitForRows(row -> ((TextView) row.findViewById(R.id.tvTitle_Row_Linear_Video)).getText().toString(), names);
    }

    int heartOf(int position, int heartId) throws Exception {
        return shadowOf(((ImageView) row(position).findViewById(heartId)).getDrawable()).getCreatedFromResId();
    }


    /** Picks an item of the popup menu that the "more" icon of a row opens. */
    void menu(int position, int moreIcon, int item) throws Exception {
        FlvSupport.popup(row(position), moreIcon, item);
    }

    static EditText field() {
        return FlvSupport.find(dialog().getWindow().getDecorView(), EditText.class);
    }

    static void ok() throws Exception {
        FlvSupport.press(FlvSupport.YES);
    }

    /** Types a name into the rename dialog and presses Ok. */
    void rename(String name) throws Exception {
        renamed = dialog();
        field().setText(name);
        ok();
    }

    /** The note under the name field of the rename dialog that comes back. */
    String note() throws Exception {
        TestSupport.waitUntil(() -> dialog() != renamed);
        return ((TextView) ((ViewGroup) field().getParent()).getChildAt(1)).getText().toString();
    }
}
