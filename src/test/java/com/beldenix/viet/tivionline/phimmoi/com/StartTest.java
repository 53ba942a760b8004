/*
 * Starts SplashActivity through its full lifecycle and checks that the next activity it launches
 * is MainActivity_tv.
 */
package com.beldenix.viet.tivionline.phimmoi.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldenix.viet.tivionline.phimmoi.com.root.MainActivity_tv;
import com.beldenix.viet.tivionline.phimmoi.com.root.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {
    @Test
    public void splashOpensTheTvFaceAfterTheCutoff() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is null when the splash started nothing, and the test then fails on getComponent
        // rather than on the assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_tv.class.getName(), next.getComponent().getClassName());
    }
}
