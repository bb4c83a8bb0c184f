/*
 * Defines the albums table: column name constants, the projection array used by queries, an enum
 * whose ordinals give each column's position in that array, and the CREATE TABLE statement.
 * TableColumnNames and TableColumnIndex must list columns in the same order, since DBAlbumAccess
 * reads cursor columns by ordinal. Adding a column means adding it to both lists at the same
 * position and to the table statement.
 */
package com.melvovex.android.database;

import android.database.sqlite.SQLiteDatabase;

class DBAlbumTableHelper {
	public static final String TABLE_NAME = "albums";
	public static final String ALBUM_TABLE_COL__id = "_id"; // Unique ID for the row
	public static final String ALBUM_TABLE_COL_AUTHOR = "author";
	public static final String ALBUM_TABLE_COL_CAPTION = "caption";
	public static final String ALBUM_TABLE_COL_GENRE = "genre";
	public static final String ALBUM_TABLE_COL_ID = "id";
	public static final String ALBUM_TABLE_COL_IMAGE_ID = "image_id";
	public static final String ALBUM_TABLE_COL_IT_H = "it_h";
	public static final String ALBUM_TABLE_COL_IT_W = "it_w";
	public static final String ALBUM_TABLE_COL_LINK = "link";
	public static final String ALBUM_TABLE_COL_MENU_TITLE = "menu_title";
	public static final String ALBUM_TABLE_COL_SRC = "src";
	public static final String ALBUM_TABLE_COL_TITLE = "title";
	public static final String ALBUM_TABLE_COL_TN = "tn";
	public static final String ALBUM_TABLE_COL_TN_150 = "tn_150";
	public static final String ALBUM_TABLE_COL_TN_300 = "tn_300";
	public static final String ALBUM_TABLE_COL_TN_500 = "tn_500";
	public static final String ALBUM_TABLE_COL_TN_HD = "tn_hd";
	public static final String ALBUM_TABLE_COL_TN_M = "tn_m";
	public static final String ALBUM_TABLE_COL_TNSM = "tnsm";
	public static final String ALBUM_TABLE_COL_USER = "user";
	public static final String ALBUM_TABLE_COL_TIMESTAMP = "timestamp";
	 
	/**
	 * Passed as the query projection, so index i of the cursor is the column at index i here.
	 */
	public static final String[] TableColumnNames = new String[] {
	        ALBUM_TABLE_COL__id, ALBUM_TABLE_COL_AUTHOR, ALBUM_TABLE_COL_CAPTION,
	        ALBUM_TABLE_COL_GENRE, ALBUM_TABLE_COL_ID, ALBUM_TABLE_COL_IMAGE_ID,
	        ALBUM_TABLE_COL_IT_H, ALBUM_TABLE_COL_IT_W, ALBUM_TABLE_COL_LINK,
	        ALBUM_TABLE_COL_MENU_TITLE, ALBUM_TABLE_COL_SRC, ALBUM_TABLE_COL_TITLE,
	        ALBUM_TABLE_COL_TN, ALBUM_TABLE_COL_TN_150, ALBUM_TABLE_COL_TN_300,
	        ALBUM_TABLE_COL_TN_500, ALBUM_TABLE_COL_TN_HD, ALBUM_TABLE_COL_TN_M,
	        ALBUM_TABLE_COL_TNSM, ALBUM_TABLE_COL_USER, ALBUM_TABLE_COL_TIMESTAMP
	};
	
	public enum TableColumnIndex {
		/**
		 * Example: IT_H.ordinal() is 6 and TableColumnNames[6] is it_h, so cursor column 6 holds
		 * the album's it_h value.
		 */
		_id,
		AUTHOR,
		CAPTION,
		GENRE,
		ID,
		IMAGE_ID,
		IT_H,
		IT_W,
		LINK,
		MENU_TITLE,
		SRC,
		TITLE,
		TN,
		TN_150,
		TN_300,
		TN_500,
		TN_HD,
		TN_M,
		TNSM,
		USER,
		TIMESTAMP
	};
	
	public static void createTable(SQLiteDatabase db)
	{
		// Needs a database with no albums table yet, since a plain CREATE TABLE fails if one
		// exists. _id autoincrements, so deleted row ids are not reused. The NUMERIC columns hold
		// the integer sizes and the millisecond timestamp.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + 
				ALBUM_TABLE_COL__id + " integer primary key autoincrement, " +
				ALBUM_TABLE_COL_AUTHOR + " TEXT, " + 
				ALBUM_TABLE_COL_CAPTION + " TEXT, " +
				ALBUM_TABLE_COL_GENRE + " TEXT, " +
				ALBUM_TABLE_COL_ID + " TEXT, " +
				ALBUM_TABLE_COL_IMAGE_ID + " TEXT, " +
				ALBUM_TABLE_COL_IT_H + " NUMERIC, " +
				ALBUM_TABLE_COL_IT_W + " NUMERIC, " +
				ALBUM_TABLE_COL_LINK + " TEXT, " +
				ALBUM_TABLE_COL_MENU_TITLE + " TEXT, " +
				ALBUM_TABLE_COL_SRC + " TEXT, " +
				ALBUM_TABLE_COL_TITLE + " TEXT, " +
				ALBUM_TABLE_COL_TN + " TEXT, " +
				ALBUM_TABLE_COL_TN_150 + " TEXT, " +
				ALBUM_TABLE_COL_TN_300 + " TEXT, " +
				ALBUM_TABLE_COL_TN_500 + " TEXT, " +
				ALBUM_TABLE_COL_TN_HD + " TEXT, " +
				ALBUM_TABLE_COL_TN_M + " TEXT, " +
				ALBUM_TABLE_COL_TNSM + " TEXT, " +
				ALBUM_TABLE_COL_USER + " TEXT, " +
				ALBUM_TABLE_COL_TIMESTAMP + " NUMERIC)"
		);
	}

}
