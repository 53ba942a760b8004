/*
 * Keeps two path lists, the Favorites and Recent tables of "dataFLVPlayer.sqlite". Each list
 * supports add, remove, rename, membership test and full listing. Every method builds its own
 * DatabaseHelper, opens the database and runs one SQL statement. The statement is built by
 * concatenation with escape applied to each value, and the method closes before returning. Because
 * DatabaseHelper's handle is static, these closes also close it for any other holder. The database
 * file must already exist, via DatabaseHelper.createIfMissing, or openDatabase fails.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.content.Context;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteRecentDao {
	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value) {
		// Example: O'Neil becomes O''Neil. Null stays null, so concatenation writes the text null
		// inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the filepath column of every Favorites row in the order SQLite yields them; a NULL
	 * filepath becomes a null entry.
	 */
	public static List<String> getFavoritePaths(Context context) {
		List<String> paths = new ArrayList<String>();
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		ArrayList<HashMap<String, String>> queryResults = database.query("Select * From Favorites");
		for (int i = 0; i < queryResults.size(); i++) {
			paths.add(queryResults.get(i).get("filepath"));
		}
		database.close();
		return paths;
	}
	
	public static boolean isFavorite(Context context, String path) {
		boolean isFavorite = false;
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		// Any matching row makes the result true, so duplicate rows for one path don't change the
		// answer.
		ArrayList<HashMap<String, String>> queryResults = database.query("Select * From Favorites Where filepath = '" + escape(path) + "';");
		// Closing before reading the list is fine because query has already copied every row into
		// maps.
		database.close();
		if (queryResults.size() > 0) {
			isFavorite = true;
		}
		return isFavorite;
	}
	
	/**
	 * Returns true whenever the statement runs, even if no row held oldPath; every row with
	 * oldPath is updated.
	 */
	public static boolean updateFavoritePath(Context context, String oldPath, String newPath) {
		boolean updateSuccessful = false;
		
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		updateSuccessful = database.execute("Update Favorites Set filepath = '" + escape(newPath) + "' Where filepath = '" + escape(oldPath) + "';");
		database.close();
		
		return updateSuccessful;
	}
	
	/**
	 * No duplicate check is made here; whether a repeat insert fails depends on the table's
	 * constraints, and a failure returns false.
	 */
	public static boolean addFavorite(Context context, Episode file) {
		boolean success = false;
		
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		// Favorites are keyed by the item's path, not its name.
		success = database.execute("Insert Into Favorites (filepath) Values ('" + escape(file.getPath()) + "');");
		database.close();
		
		return success;
	}
	
	public static boolean removeFavorite(Context context, Episode file) {
		boolean success = false;
		
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		// Deletes every row with this path and returns true even when none existed.
		success = database.execute("Delete From Favorites Where filepath = '" + escape(file.getPath()) + "';");
		database.close();
		
		return success;
	}
	/**
	 * Inserts unconditionally; an existing entry for the path is not removed first and the table
	 * is never trimmed here.
	 */
	public static boolean addRecent(Context context, Episode file) {
		boolean success = false;

		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		// Recent entries are keyed by the item's path, the same as favorites.
		success = database.execute("Insert Into Recent (filepath) Values ('" + escape(file.getPath()) + "');");
		database.close();

		return success;
	}
	public static boolean removeRecent(Context context, Episode file) {
		boolean success = false;

		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		success = database.execute("Delete From Recent Where filepath = '" + escape(file.getPath()) + "';");
		database.close();

		return success;
	}
	/**
	 * Same lookup as isFavorite, but against the Recent table.
	 */
	public static boolean isRecent(Context context, String path) {
		boolean isFavorite = false;
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		ArrayList<HashMap<String, String>> queryResults = database.query("Select * From Recent Where filepath = '" + escape(path) + "';");
		database.close();
		if (queryResults.size() > 0) {
			isFavorite = true;
		}
		return isFavorite;
	}
	
	public static boolean updateRecentPath(Context context, String oldPath, String newPath) {
		boolean updateSuccessful = false;
		
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		// Like updateFavoritePath, true means the statement ran, not that a row changed.
		updateSuccessful = database.execute("Update Recent Set filepath = '" + escape(newPath) + "' Where filepath = '" + escape(oldPath) + "';");
		database.close();
		
		return updateSuccessful;
	}

	/**
	 * No ORDER BY, so entries come back in whatever order SQLite returns the Recent rows.
	 */
	public static List<String> getRecentPaths(Context context) {
		List<String> paths = new ArrayList<String>();
		DatabaseHelper database = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
		database.openDatabase();
		ArrayList<HashMap<String, String>> queryResults = database.query("Select * From Recent");
		for (int i = 0; i < queryResults.size(); i++) {
			paths.add(queryResults.get(i).get("filepath"));
		}
		database.close();
		return paths;
	}
}
