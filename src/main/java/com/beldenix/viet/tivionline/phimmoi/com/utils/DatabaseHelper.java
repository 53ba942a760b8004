/*
 * Manages a prebuilt SQLite database shipped as an app asset. On first use it copies the asset
 * into the app's databases directory, then runs raw SQL against the copy. The file name and
 * directory live in static fields set by each constructor. The open handle is also static, so
 * every instance shares it: the last openDatabase call wins, and close on any instance closes it
 * for all. Expected order is construct, createIfMissing, openDatabase, query or execute, then
 * close. onCreate and onUpgrade do nothing, so the schema comes from the asset.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static, so constructing a helper with another name changes the name and path used by every
	 * instance.
	 */
	private static String databaseName;
	private static String databasePath;
	private Context context;
	/**
	 * Null until openDatabase runs; query then returns an empty list and execute returns false.
	 */
	static SQLiteDatabase database;

	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, 1);
		this.context = context;
		DatabaseHelper.databaseName = databaseName;
		// getParent gives the databases directory, and the trailing separator lets copyFromAssets
		// and openDatabase append the name directly.
		DatabaseHelper.databasePath = context.getDatabasePath(databaseName).getParent() + File.separator;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		// Closes the shared static handle, which also affects any other helper instance using it.
		if (database != null)
			database.close();
		super.close();
	}
	
	public boolean databaseExists() {
		boolean exists = false;
		try {
			// Derives the databases directory from the files directory, e.g.
			// /data/user/0/pkg/files becomes /data/user/0/pkg/databases plus the name.
			String myPath = context.getFilesDir().getAbsolutePath().replace("files", "databases")
					+ File.separator + databaseName;
			File f = new File(myPath);
			if (f.exists())
				exists = true;
		} catch (SQLiteException e) {
			// database doesn't exist yet.
			System.out.println("Database doesn't exist");
		}
		return exists;
	}

	public void createIfMissing() throws IOException {

		boolean dbExist = databaseExists();
		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getWritableDatabase();

			// Overwrites the empty file just created with the asset's bytes.
			copyFromAssets();
		}
	}

	/**
	 * Returns one map per row, keyed by column name with each value read through getString. The
	 * list is empty when no database is open or no rows match.
	 */
	public ArrayList<HashMap<String, String>> query(String query) {
		ArrayList<HashMap<String, String>> queryResults = new ArrayList<HashMap<String, String>>();
		if (database != null) {
			Cursor cursor = database.rawQuery(query, null);

			if (cursor != null) {
				String[] columnNames = cursor.getColumnNames();
				// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
				// loop body never runs.
				cursor.moveToFirst();
				Log.d("Nova", "count = " + (cursor.getCount() + 1));
				int k = 0;
				while (cursor.isAfterLast() == false) {
					HashMap<String, String> map = new HashMap<String, String>();
					Log.d("Nova", "k = " + k);
					for (int i = 0; i < columnNames.length; i++) {
						// If two result columns share a name, the later column overwrites the
						// earlier one in the map.
						map.put(columnNames[i], cursor.getString(i));
						Log.d("Nova", "Key: " + columnNames[i] + "  Value: " + "");
					}
					queryResults.add(map);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		return queryResults;
	}




	/**
	 * Runs one statement with no result set. It returns false on any exception, including a
	 * never-opened handle, and discards the error.
	 */
	public boolean execute(String query) {
		boolean success = false;
		try {
			database.execSQL(query);
			success = true;
		} catch (Exception ex){
		
		}
		return success;
	}

	/**
	 * Copies the asset whose name equals the database name, in 1 KB chunks, to databasePath +
	 * databaseName.
	 */
	private void copyFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open(databaseName);
		String outFileName = databasePath + databaseName;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDatabase() throws SQLException {
		// Opens the copied file read-write and replaces the shared handle; on a fresh install
		// createIfMissing must run first or opening fails.
		database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
	}
}
