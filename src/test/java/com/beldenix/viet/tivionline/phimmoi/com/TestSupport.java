/*
 * Helpers for tests that need channel data. clearChannels and addChannel edit the local Parse
 * server's Tivi_v2 table over REST through call, and parsedChannel builds a TiviChannel from an
 * unsaved row. tap sends a real touch to a list row, and waitUntil pumps the main looper while
 * background work finishes.
 */
package com.beldenix.viet.tivionline.phimmoi.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: the local Parse server's Tivi_v2 rows, and waiting for background work. */
public class TestSupport {
    /**
     * Built from Application.parseServer, so a parse.server system property moves these requests
     * along with the app.
     */
    static final String TABLE = Application.parseServer + "classes/Tivi_v2";

    /** Runs the main looper until the condition holds; background tasks post their results to it. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds with an AssertionError instead of hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs what was posted to the main looper, and the short sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A channel read from a Tivi_v2 row of the given link and schedule JSON texts, as Tivi reads it. */
    public static TiviChannel parsedChannel(String link, String... schedule) {
        // The row stays in memory and is never saved, so no server is needed; its name and
        // category are fixed to VTV1 and Tivi.KENH_PHO_BIEN.
        ParseObject row = ParseObject.create("Tivi_v2");
        row.put("name", "VTV1");
        row.put("channel", Tivi.KENH_PHO_BIEN);
        row.put("link", link);
        row.put("schedule", Arrays.asList(schedule));
        return new TiviChannel(row);
    }

    /** A finger's tap on the row at position, as a user gives it. */
    public static void tap(RecyclerView list, int position) {
        // The row must be laid out, since findViewByPosition returns null for positions that are
        // not on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point 50 ms apart, so the list sees a short tap rather than
        // a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clearChannels() throws Exception {
        // Only the first 1000 rows are fetched, so only those are deleted.
        JSONArray rows = new JSONObject(call("GET", TABLE + "?limit=1000", null)).getJSONArray("results");
        for (int i = 0; i < rows.length(); i++) {
            call("DELETE", TABLE + "/" + rows.getJSONObject(i).getString("objectId"), null);
        }
    }

    /** Adds a Tivi_v2 row with three links derived from its id and the given schedule entries. */
    public static void addChannel(String name, String category, String... schedule) throws Exception {
        // Only spaces are replaced, so "VTV 3" gives the id "vtv-3", which then names the three
        // links and the logo.
        String id = name.toLowerCase().replace(' ', '-');
        JSONObject link = new JSONObject().put("normal", "http://127.0.0.1:8099/live/" + id + ".m3u8?q=1")
                .put("good", "http://127.0.0.1:8099/live/" + id + ".m3u8?q=2")
                .put("best", "http://127.0.0.1:8099/live/" + id + ".m3u8?q=3");
        // link is stored as a JSON text rather than an object, and every row gets position "1".
        JSONObject row = new JSONObject().put("name", name).put("idtivi", id).put("channel", category)
                .put("position", "1").put("logo", "http://127.0.0.1:8099/" + id + ".png")
                .put("link", link.toString()).put("schedule", new JSONArray(schedule));
        call("POST", TABLE, row.toString());
    }

    static String call(String method, String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", Application.parseAppId);
        // The master key lets these requests bypass the table's access rules.
        connection.setRequestProperty("X-Parse-Master-Key", "tivi-master");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a failed request fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        return answer.toString(StandardCharsets.UTF_8);
    }
}
