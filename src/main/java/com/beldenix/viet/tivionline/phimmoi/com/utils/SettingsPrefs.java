/*
 * Reads and writes three display settings, each in its own private SharedPreferences file. They
 * are an int layout mode (default 1), the sort key (default "BY NAME") and the sort order (default
 * "ASC"). FileUtils.sortFiles reads the sort key and order on every comparison. Savers use commit,
 * so a getter called afterwards sees the new value. Sort key and order share the key "MODE" but
 * sit in different files, so they don't collide.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	public static void saveLayoutMode(Context context, int isGridMode) {
		SharedPreferences prefs = context.getSharedPreferences("ModeLayout", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ModeLayout", isGridMode);
		editor.commit();
	}
	public static int getLayoutMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ModeLayout", context.MODE_PRIVATE);
		int showMode = prefs.getInt("ModeLayout", 1);
		return showMode;
	}
	public static String getSortBy(Context context){
		SharedPreferences prefs = context.getSharedPreferences("MODE_BYSORT", context.MODE_PRIVATE);
		String showMode = prefs.getString("MODE", "BY NAME");
		return showMode;
	}
	/**
	 * Stored verbatim. sortFiles matches exactly "BY NAME", "BY_SIZE" and "BY_DATE", and any other
	 * string sorts by extension.
	 */
	public static void saveSortBy(Context context, String sort){
		SharedPreferences prefs = context.getSharedPreferences("MODE_BYSORT", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MODE", sort);
		editor.commit();
	}

	public static String getSortOrder(Context context){
		SharedPreferences prefs = context.getSharedPreferences("MODE_DESORASC", context.MODE_PRIVATE);
		String showMode = prefs.getString("MODE", "ASC");
		return showMode;
	}
	public static void saveSortOrder(Context context, String sort){
		SharedPreferences prefs = context.getSharedPreferences("MODE_DESORASC", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MODE", sort);
		editor.commit();
	}
}
