/*
 * Maps DBImage objects to and from rows of the images table, on a database the caller supplies and
 * manages. Each image row carries albumid, the _id of its album row, which links the two tables:
 * insertImage writes it and getImagesByAlbumId filters on it. Cursor columns are read by
 * TableColumnIndex ordinal against the TableColumnNames projection. Inserts stamp the current
 * time, which orders every read.
 */
package com.melvovex.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;

public class DBImageAccess {

	/**
	 * Returns the images of all albums, oldest insert first. An empty table gives an empty list,
	 * because moveToFirst then leaves the cursor after the last row.
	 */
	public static ArrayList<DBImage> getImages(SQLiteDatabase db) {
		ArrayList<DBImage> dbImages = new ArrayList<DBImage>();

		Cursor c = db.query(DBImageTableHelper.TABLE_NAME,
				DBImageTableHelper.TableColumnNames, null, null, null, null,
				DBImageTableHelper.IMAGE_TABLE_COL_TIMESTAMP);
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			DBImage dbImage = getImageFromCursor(c);
			dbImages.add(dbImage);
			c.moveToNext();
		}

		c.close();
		return dbImages;
	}

	public static ArrayList<DBImage> getImagesByAlbumId(SQLiteDatabase db,
			long albumId) {
		ArrayList<DBImage> dbImages = new ArrayList<DBImage>();

		// The id is passed as a bound argument, so 42 becomes "42". albumid has NUMERIC affinity
		// in the table definition, so SQLite converts the text to a number before comparing.
		String[] whereArgs = { String.valueOf(albumId) };

		// The where clause spells out the albumid column by name, so renaming
		// IMAGE_TABLE_COL_ALBUMID also needs this string changed.
		Cursor c = db.query(DBImageTableHelper.TABLE_NAME,
				DBImageTableHelper.TableColumnNames, "albumid=?", whereArgs,
				null, null, DBImageTableHelper.IMAGE_TABLE_COL_TIMESTAMP);
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			DBImage dbImage = getImageFromCursor(c);
			dbImages.add(dbImage);
			c.moveToNext();
		}

		c.close();
		return dbImages;
	}

	/**
	 * Overwrites dbImage.albumId with the given id before building values, so the stored link
	 * comes from the argument rather than from any earlier value on the object.
	 */
	public static void insertImage(SQLiteDatabase db, long albumId,
			DBImage dbImage) {
		long rowId;
		if (db != null) {
			dbImage.albumId = albumId;
			ContentValues cv = getContentValuesForImage(dbImage);
			// Nothing is caught here, so any exception from the insert reaches the caller. In
			// DBAccess.insertAlbumsAndImages that skips setTransactionSuccessful, and the whole
			// batch is rolled back.
			rowId = db.insertWithOnConflict(DBImageTableHelper.TABLE_NAME,  
					/*nullColumnHack*/null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			dbImage.rowId = rowId;
		}
	}

	/**
	 * Gives every image in the list the same albumId; a null db writes nothing.
	 */
	public static void insertImages(SQLiteDatabase db, long albumId,
			ArrayList<DBImage> dbImages) {
		if (db != null) {
			for (DBImage dbImage : dbImages)
				insertImage(db, albumId, dbImage);
		}
	}

	/**
	 * Reads every column except _id and timestamp; size fields come back as ints, albumId as a
	 * long, and the rest as strings.
	 */
	private static DBImage getImageFromCursor(Cursor c) {
		DBImage dbImage = new DBImage();

		dbImage.asid = c.getString(DBImageTableHelper.TableColumnIndex.ASID
				.ordinal());
		dbImage.caption = c
				.getString(DBImageTableHelper.TableColumnIndex.CAPTION
						.ordinal());
		dbImage.hdv_h = c
				.getInt(DBImageTableHelper.TableColumnIndex.HDV_H.ordinal());
		dbImage.hdv_w = c
				.getInt(DBImageTableHelper.TableColumnIndex.HDV_W.ordinal());
		// The enum constant is HDV_VID while the column is hdvid; both sit at position 5, and the
		// read depends only on that position.
		dbImage.hdvid = c.getString(DBImageTableHelper.TableColumnIndex.HDV_VID.ordinal());
		dbImage.id = c.getString(DBImageTableHelper.TableColumnIndex.ID
				.ordinal());
		dbImage.it_h = c
				.getInt(DBImageTableHelper.TableColumnIndex.IT_H.ordinal());
		dbImage.it_w = c
				.getInt(DBImageTableHelper.TableColumnIndex.IT_W.ordinal());
		dbImage.smv_h = c
				.getInt(DBImageTableHelper.TableColumnIndex.SMV_H.ordinal());
		dbImage.smvid = c
				.getString(DBImageTableHelper.TableColumnIndex.SMV_ID.ordinal());
		dbImage.smv_w = c
				.getInt(DBImageTableHelper.TableColumnIndex.SMV_W.ordinal());
		dbImage.src = c.getString(DBImageTableHelper.TableColumnIndex.SRC
				.ordinal());
		dbImage.title = c.getString(DBImageTableHelper.TableColumnIndex.TITLE
				.ordinal());
		dbImage.tn = c
				.getString(DBImageTableHelper.TableColumnIndex.TN.ordinal());
		dbImage.tn_150 = c
				.getString(DBImageTableHelper.TableColumnIndex.TN_150.ordinal());
		dbImage.tn_300 = c
				.getString(DBImageTableHelper.TableColumnIndex.TN_300.ordinal());
		dbImage.tn_500 = c
				.getString(DBImageTableHelper.TableColumnIndex.TN_500.ordinal());
		dbImage.tn_hd = c
				.getString(DBImageTableHelper.TableColumnIndex.TN_HD.ordinal());
		dbImage.tn_m = c
				.getString(DBImageTableHelper.TableColumnIndex.TN_M.ordinal());
		dbImage.tnsm = c.getString(DBImageTableHelper.TableColumnIndex.TNSM
				.ordinal());
		dbImage.vidpreview = c
				.getString(DBImageTableHelper.TableColumnIndex.VIDPREVIEW
						.ordinal());
		dbImage.albumId = c
				.getLong(DBImageTableHelper.TableColumnIndex.ALBUMID.ordinal());

		return dbImage;
	}

	/**
	 * Omits _id so SQLite assigns it, and stamps the current time in milliseconds, which getImages
	 * and getImagesByAlbumId sort by.
	 */
	private static ContentValues getContentValuesForImage(DBImage dbImage) {
		ContentValues cv = new ContentValues();

		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_ASID, dbImage.asid);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_CAPTION, dbImage.caption);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_HDV_H, dbImage.hdv_h);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_HDV_W, dbImage.hdv_w);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_HDVID, dbImage.hdvid);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_ID, dbImage.id);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_IT_H, dbImage.it_h);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_IT_W, dbImage.it_w);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_SMV_H, dbImage.smv_h);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_SMV_ID, dbImage.smvid);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_SMV_W, dbImage.smv_w);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_SRC, dbImage.src);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TITLE, dbImage.title);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN, dbImage.tn);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN_150, dbImage.tn_150);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN_300, dbImage.tn_300);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN_500, dbImage.tn_500);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN_HD, dbImage.tn_hd);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TN_M, dbImage.tn_m);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TNSM, dbImage.tnsm);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_VIDPREVIEW,
				dbImage.vidpreview);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_ALBUMID, dbImage.albumId);
		cv.put(DBImageTableHelper.IMAGE_TABLE_COL_TIMESTAMP, System.currentTimeMillis());
		return cv;
	}

}
