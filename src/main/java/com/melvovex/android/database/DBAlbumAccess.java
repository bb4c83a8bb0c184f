/*
 * Maps DBAlbum objects to and from rows of the albums table, on a database the caller supplies and
 * keeps open. Reads build each album from cursor columns addressed by TableColumnIndex ordinals.
 * That works because the query projects TableColumnNames in the same order. Writes build
 * ContentValues column by column and stamp the current time, and reads are later ordered by that
 * time.
 */
package com.melvovex.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvovex.android.entity.DBAlbum;

import java.util.ArrayList;

public class DBAlbumAccess {

	public static ArrayList<DBAlbum> getAlbums(SQLiteDatabase db)
	{
		ArrayList<DBAlbum> dbAlbums = new ArrayList<DBAlbum>();
		
		// Rows come back oldest first, by the timestamp written at insert time; the album's images
		// are not loaded here.
		Cursor c = db.query(DBAlbumTableHelper.TABLE_NAME,
				DBAlbumTableHelper.TableColumnNames, null, null, null, null,
				DBAlbumTableHelper.ALBUM_TABLE_COL_TIMESTAMP);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			DBAlbum dbAlbum = getAlbumFromCursor(c);
			// getAlbumFromCursor does not copy _id, so it is set here; DBAccess.getAlbums uses it
			// to look up the album's images.
			dbAlbum.rowId = c.getLong(DBAlbumTableHelper.TableColumnIndex._id.ordinal());
			dbAlbums.add(dbAlbum);
			c.moveToNext();
		}
		
		c.close();
		return dbAlbums;
	}
	
	public static long insertAlbum(SQLiteDatabase db, DBAlbum dbAlbum)
	{
		// This value is returned unchanged, and dbAlbum.rowId is left untouched, when db is null
		// or the insert throws SQLException.
		long rowId = 0xdeadbeef;
		if (db != null) {
			ContentValues cv = getContentValuesForAlbum(dbAlbum);
			try {				
				// With the schema in DBAlbumTableHelper, _id is the only constraint and is not
				// among the values, so each call adds a new row rather than replacing one.
				rowId = db.insertWithOnConflict(
						DBAlbumTableHelper.TABLE_NAME,
						/*nullColumnHack*/DBAlbumTableHelper.ALBUM_TABLE_COL_ID,
						cv, 
						SQLiteDatabase.CONFLICT_REPLACE);				
				dbAlbum.rowId = rowId;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rowId;
	}
	
	public static void insertAlbums(SQLiteDatabase db, ArrayList<DBAlbum> dbAlbums) {
		if (db != null) {
			for (DBAlbum dbAlbum : dbAlbums)
					insertAlbum(db, dbAlbum);
		}
	}

	/**
	 * Reads every column except _id and timestamp; it_h and it_w are read as ints, and all other
	 * fields as strings.
	 */
	private static DBAlbum getAlbumFromCursor(Cursor c)
	{
		DBAlbum dbAlbum = new DBAlbum();
		
		dbAlbum.author = c.getString(DBAlbumTableHelper.TableColumnIndex.AUTHOR.ordinal());
		dbAlbum.caption = c.getString(DBAlbumTableHelper.TableColumnIndex.CAPTION.ordinal());
		dbAlbum.genre = c.getString(DBAlbumTableHelper.TableColumnIndex.GENRE.ordinal());
		dbAlbum.id = c.getString(DBAlbumTableHelper.TableColumnIndex.ID.ordinal());
		dbAlbum.image_id = c.getString(DBAlbumTableHelper.TableColumnIndex.IMAGE_ID.ordinal());
		dbAlbum.it_h = c.getInt(DBAlbumTableHelper.TableColumnIndex.IT_H.ordinal());
		dbAlbum.it_w = c.getInt(DBAlbumTableHelper.TableColumnIndex.IT_W.ordinal());
		dbAlbum.link = c.getString(DBAlbumTableHelper.TableColumnIndex.LINK.ordinal());
		dbAlbum.menu_title = c.getString(DBAlbumTableHelper.TableColumnIndex.MENU_TITLE.ordinal());
		dbAlbum.src = c.getString(DBAlbumTableHelper.TableColumnIndex.SRC.ordinal());
		dbAlbum.title = c.getString(DBAlbumTableHelper.TableColumnIndex.TITLE.ordinal());
		dbAlbum.tn = c.getString(DBAlbumTableHelper.TableColumnIndex.TN.ordinal());
		dbAlbum.tn_150 = c.getString(DBAlbumTableHelper.TableColumnIndex.TN_150.ordinal());
		dbAlbum.tn_300 = c.getString(DBAlbumTableHelper.TableColumnIndex.TN_300.ordinal());
		dbAlbum.tn_500 = c.getString(DBAlbumTableHelper.TableColumnIndex.TN_500.ordinal());
		dbAlbum.tn_hd = c.getString(DBAlbumTableHelper.TableColumnIndex.TN_HD.ordinal());
		dbAlbum.tn_m = c.getString(DBAlbumTableHelper.TableColumnIndex.TN_M.ordinal());
		dbAlbum.tnsm = c.getString(DBAlbumTableHelper.TableColumnIndex.TNSM.ordinal());
		dbAlbum.user = c.getString(DBAlbumTableHelper.TableColumnIndex.USER.ordinal());
		return dbAlbum;
	}

	/**
	 * Leaves out _id so SQLite assigns it. The timestamp is the current time in milliseconds, so
	 * getAlbums returns albums in insert order, with ties possible for inserts in the same
	 * millisecond.
	 */
	private static ContentValues getContentValuesForAlbum(DBAlbum dbAlbum)
	{
		ContentValues cv = new ContentValues();
		 
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_AUTHOR, dbAlbum.author);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_CAPTION, dbAlbum.caption);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_GENRE, dbAlbum.genre);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_ID, dbAlbum.id);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_IMAGE_ID, dbAlbum.image_id);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_IT_H, dbAlbum.it_h);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_IT_W, dbAlbum.it_w);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_LINK, dbAlbum.link);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_MENU_TITLE, dbAlbum.menu_title);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_SRC, dbAlbum.src);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TITLE, dbAlbum.title);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN, dbAlbum.tn);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN_150, dbAlbum.tn_150);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN_300, dbAlbum.tn_300);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN_500, dbAlbum.tn_500);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN_HD, dbAlbum.tn_hd);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TN_M, dbAlbum.tn_m);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TNSM, dbAlbum.tnsm);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_USER, dbAlbum.user);
		cv.put(DBAlbumTableHelper.ALBUM_TABLE_COL_TIMESTAMP, System.currentTimeMillis());
	 
		return cv;
	}

}
