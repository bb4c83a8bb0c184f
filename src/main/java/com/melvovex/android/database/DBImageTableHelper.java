/*
 * Defines the images table: column name constants, the projection array for queries, a positional
 * enum matching that array, and the CREATE TABLE statement. Reads in DBImageAccess depend on
 * TableColumnNames and TableColumnIndex having the same order, so a new column must go into both
 * at the same position and into the table statement. The albumid column holds the _id of a row in
 * the albums table.
 */
package com.melvovex.android.database;

import android.database.sqlite.SQLiteDatabase;

class DBImageTableHelper {
	public static final String TABLE_NAME = "images";
	public static final String IMAGE_TABLE_COL__id = "_id"; // Unique ID for the row
	public static final String IMAGE_TABLE_COL_ASID = "asid";
	public static final String IMAGE_TABLE_COL_CAPTION = "caption";
	public static final String IMAGE_TABLE_COL_HDV_H = "hdv_h";
	public static final String IMAGE_TABLE_COL_HDV_W = "hdv_w";
	public static final String IMAGE_TABLE_COL_HDVID = "hdvid";
	public static final String IMAGE_TABLE_COL_ID = "id";
	public static final String IMAGE_TABLE_COL_IT_H = "it_h";
	public static final String IMAGE_TABLE_COL_IT_W = "it_w";
	public static final String IMAGE_TABLE_COL_SRC = "src";
	public static final String IMAGE_TABLE_COL_SMV_H = "smv_h";
	public static final String IMAGE_TABLE_COL_SMV_W = "smv_w";
	public static final String IMAGE_TABLE_COL_SMV_ID = "smvid";
	public static final String IMAGE_TABLE_COL_TITLE = "title";
	public static final String IMAGE_TABLE_COL_TN = "tn";
	public static final String IMAGE_TABLE_COL_TN_150 = "tn_150";
	public static final String IMAGE_TABLE_COL_TN_300 = "tn_300";
	public static final String IMAGE_TABLE_COL_TN_500 = "tn_500";
	public static final String IMAGE_TABLE_COL_TN_HD = "tn_hd";
	public static final String IMAGE_TABLE_COL_TN_M = "tn_m";
	public static final String IMAGE_TABLE_COL_TNSM = "tnsm";
	public static final String IMAGE_TABLE_COL_VIDPREVIEW = "vidpreview";
	
	/**
	 * Stores the album's _id; DBImageAccess.getImagesByAlbumId filters on the literal albumid,
	 * which must stay equal to this value.
	 */
	public static final String IMAGE_TABLE_COL_ALBUMID = "albumid";
	public static final String IMAGE_TABLE_COL_TIMESTAMP = "timestamp";

	public static final String IMAGE_TABLE_COL_ISGIF = "isgif";
	public static final String IMAGE_TABLE_COL_ISVIDEO = "isvideo";

	/**
	 * Passed as the query projection, so its 24 entries fix the order of the cursor columns.
	 */
	public static final String[] TableColumnNames = new String[] {
		IMAGE_TABLE_COL__id, IMAGE_TABLE_COL_ASID,
		IMAGE_TABLE_COL_CAPTION, IMAGE_TABLE_COL_HDV_H,
		IMAGE_TABLE_COL_HDV_W, IMAGE_TABLE_COL_HDVID,
		IMAGE_TABLE_COL_ID, IMAGE_TABLE_COL_IT_H,
		IMAGE_TABLE_COL_IT_W, IMAGE_TABLE_COL_SRC,
		IMAGE_TABLE_COL_SMV_H, IMAGE_TABLE_COL_SMV_W,
		IMAGE_TABLE_COL_SMV_ID, IMAGE_TABLE_COL_TITLE,
		IMAGE_TABLE_COL_TN, IMAGE_TABLE_COL_TN_150,
		IMAGE_TABLE_COL_TN_300, IMAGE_TABLE_COL_TN_500,
		IMAGE_TABLE_COL_TN_HD, IMAGE_TABLE_COL_TN_M,
		IMAGE_TABLE_COL_TNSM, IMAGE_TABLE_COL_VIDPREVIEW,
		IMAGE_TABLE_COL_ALBUMID, IMAGE_TABLE_COL_TIMESTAMP
	};
	
	// Positions of the columns in TableColumnNames
	public enum TableColumnIndex {
		/**
		 * Example: ALBUMID.ordinal() is 22 and TableColumnNames[22] is albumid, so getLong(22)
		 * reads the album link.
		 */
		_id,
		ASID,
		CAPTION,
		HDV_H,
		HDV_W,
		HDV_VID,
		ID,
		IT_H,
		IT_W,
		SRC,
		SMV_H,
		SMV_W,
		SMV_ID,
		TITLE,
		TN,
		TN_150,
		TN_300,
		TN_500,
		TN_HD,
		TN_M,
		TNSM,
		VIDPREVIEW,
		ALBUMID,
		TIMESTAMP
	};

	/**
	 * Needs a database with no images table yet, since a plain CREATE TABLE fails otherwise. No
	 * foreign key is declared on albumid, so deleting an album row does not remove its images.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + 
				IMAGE_TABLE_COL__id + " integer primary key autoincrement, " +
				IMAGE_TABLE_COL_ASID + " TEXT, " +
				IMAGE_TABLE_COL_CAPTION + " TEXT, " +
				IMAGE_TABLE_COL_HDV_H + " NUMERIC, " +
				IMAGE_TABLE_COL_HDV_W + " NUMERIC, " +
				IMAGE_TABLE_COL_HDVID + " TEXT, " +
				IMAGE_TABLE_COL_ID + " TEXT, " +
				IMAGE_TABLE_COL_IT_H + " NUMERIC, " +
				IMAGE_TABLE_COL_IT_W + " NUMERIC, " +
				IMAGE_TABLE_COL_SRC + " TEXT, " +
				IMAGE_TABLE_COL_SMV_H + " NUMERIC, " +
				IMAGE_TABLE_COL_SMV_W + " NUMERIC, " +
				IMAGE_TABLE_COL_SMV_ID + " TEXT, " +
				IMAGE_TABLE_COL_TITLE + " TEXT, " +
				IMAGE_TABLE_COL_TN + " TEXT, " +
				IMAGE_TABLE_COL_TN_150 + " TEXT, " +
				IMAGE_TABLE_COL_TN_300 + " TEXT, " +
				IMAGE_TABLE_COL_TN_500 + " TEXT, " +
				IMAGE_TABLE_COL_TN_HD + " TEXT, " +
				IMAGE_TABLE_COL_TN_M + " TEXT, " +
				IMAGE_TABLE_COL_TNSM + " TEXT, " +
				IMAGE_TABLE_COL_VIDPREVIEW + " TEXT, " +
				IMAGE_TABLE_COL_ALBUMID + " NUMERIC, " +
				IMAGE_TABLE_COL_TIMESTAMP + " NUMERIC)"
				);
	}

}
