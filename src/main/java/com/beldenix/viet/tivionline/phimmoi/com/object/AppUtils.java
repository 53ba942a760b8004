/*
 * Static helpers for an Android app. Two integer settings, lock-screen state and quality, each
 * live in their own private preference file under a key of the same name. The other helpers share
 * a file through a chooser, hide the soft keyboard, pick a grid column count from a dimension
 * resource, and convert pixels to density-independent units. No state is held in the class itself;
 * everything goes through the Context passed in.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.beldenix.viet.tivionline.phimmoi.com.R;

public class AppUtils {

    public static void setLockScreenState(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCK_SCREEN",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("LOCK_SCREEN", value);
        // commit writes synchronously, so a getLockScreenState call made right after sees the new
        // value.
        editor.commit();
    }

    public static int getLockScreenState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCK_SCREEN",
                Context.MODE_PRIVATE);

        // Returns 0 until setLockScreenState has been called.
        return sharedPreferences.getInt("LOCK_SCREEN", 0);
    }
    public static void setQuality(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QUALITY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("QUALITY", value);
        editor.commit();
    }

    public static int getQuality(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QUALITY",
                Context.MODE_PRIVATE);

        // Returns 1 until setQuality has been called.
        return sharedPreferences.getInt("QUALITY", 1);
    }

    public static String getAppName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }


    public static void shareFile(Context context, String urlFile) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + urlFile));
        sendIntent.setType("file/*");
        context.startActivity(Intent.createChooser(sendIntent, "Send video via:"));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A view in the activity must hold focus, because the window token is taken from
        // getCurrentFocus.
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static int getGridColumnCount(Context context) {
        Resources resources = context.getResources();

        // getDimension gives pixels scaled by density, and pxToDp divides that back out. For
        // example, 3dp at density 2.0 is 6.0 px, which gives 3.0 and type 3.
        int type = (int) pxToDp(context, resources.getDimension(R.dimen.TypeScreen));

        Log.e("type", type + "");
        // Type 3 gives 4 columns. Type 2 and every other value give 3.
        if (type == 2) {

            return 3;
        } else if (type == 3) {
            return 4;
        }
        return 3;
    }



    public static float pxToDp(final Context context, final float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: 300 px at density 2.0 gives 150 dp.
        float dp = px / (displayMetrics.density);
        return dp;
    }

    /**
     * Example: 6 px at a scaled density of 2.0 gives 3 sp.
     */
    public static float pxToSp(final Context context, final float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / displayMetrics.scaledDensity;
    }

}
