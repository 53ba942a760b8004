package com.beldenix.viet.tivionline.phimmoi.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Helpers of the video player tests: video files, background tasks, dialogs and popups. */
public class FlvSupport {

    /** A file of the given size in dir; parent folders are made. */
    public static File file(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** A file of the given size under external storage. */
    public static File video(String relative, long size) throws Exception {
        return file(Environment.getExternalStorageDirectory(), relative, size);
    }

    /** The store's key of a file: an Episode titled with its path. */
    public static Episode episode(File file) {
        Episode episode = new Episode();
        episode.setPath(file.getAbsolutePath());
        return episode;
    }

    /** Waits for the AsyncTasks started so far (they run one after another), then delivers their results. */
    public static void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int button) throws Exception {
        dialog().getButton(button).performClick();
        // The dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        finishTasks();
    }

    /** Types the name into the open dialog's field and confirms. */
    public static void enter(String name) throws Exception {
        find(dialog().getWindow().getDecorView(), android.widget.EditText.class).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the row's "more" icon and chooses the popup entry. */
    public static void popup(View row, int moreIcon, int entry) {
        row.findViewById(moreIcon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given kind in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> kind) {
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text the tree shows, one line per text view. */
    public static String texts(View root) {
        if (root instanceof android.widget.TextView) {
            return ((android.widget.TextView) root).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    public static final int YES = DialogInterface.BUTTON_POSITIVE;
    public static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
