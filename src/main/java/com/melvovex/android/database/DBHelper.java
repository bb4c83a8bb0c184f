/*
 * Wraps SQLiteOpenHelper for the app's database file. SQLite calls onCreate only when the file
 * doesn't exist yet.
 */
package com.melvovex.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating the album and image tables the first time.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "melvovex.db";
	/**
	 * Kept in the database file; raising it makes SQLite call onUpgrade on an existing file.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DBAlbumTableHelper.createTable(db);
		DBImageTableHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
