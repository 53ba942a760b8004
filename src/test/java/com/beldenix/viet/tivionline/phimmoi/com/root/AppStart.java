/*
 * Runs the app under Robolectric from its launch screen. It builds SplashActivity, follows the
 * intent that activity started and builds the target with that same intent. For the TV home screen
 * it waits for either the tabs or a toast before printing what appeared. Whatever screen opened is
 * then drawn into a bitmap and saved as a PNG, and the home summary reads the tab views and the
 * channels Tivi holds for the first category.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app in its host, Robolectric. SplashActivity opens whatever its date
 * check picks; this waits for the channels, prints what the screen shows and writes a screenshot.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Relies on SplashActivity having started an activity during setup; the component name of
        // that intent decides which class is built next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opened " + next.getComponent().getClassName());
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the splash intent on keeps any extras the next screen reads.
        final AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, next).setup().get();
        if (activity instanceof MainActivity_tv) {
            // The channel list loads asynchronously, so this waits until the tab layout exists or
            // a toast reports a failed load, whichever comes first.
            TestSupport.waitUntil(() -> activity.findViewById(R.id.tab_layout) != null || ShadowToast.getLatestToast() != null);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                printTvHome((MainActivity_tv) activity);
            }
        }
        View root = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARG B bitmap; native graphics mode
        // lets the canvas render real pixels instead of recording calls.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTvHome(MainActivity_tv activity) {
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText());
        }
        System.out.println("Tabs: " + titles);
        // Menu entry 0 is the home screen, so entry 1 names the category shown in the first tab.
        String firstCategory = Application.menuGroups.get(0).getEntries().get(1).getName();
        StringBuilder names = new StringBuilder();
        for (TiviChannel channel : activity.tivi.getListTypeChannel(firstCategory)) {
            names.append(names.length() == 0 ? "" : ", ").append(channel.getName());
        }
        System.out.println("Channels of the first tab (" + firstCategory + "): " + names);
    }
}
