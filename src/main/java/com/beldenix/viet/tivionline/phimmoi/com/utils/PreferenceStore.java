/*
 * Persists one string under a single key in a private preferences file, overwriting the previous
 * value. loadString returns "" when nothing was saved. Two ad-provider name constants are also
 * exposed.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static String adProviderAdmob = "ADMOB";
    public static String adProviderStartApp = "STARTAPP";

    public static void saveString(Context context, String s) {

        SharedPreferences prefs = context.getSharedPreferences(
                "your_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY", s);
        // commit writes to disk synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public static String loadString(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "your_prefs", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("KEY", "");
        return restoredText;
    }

}
