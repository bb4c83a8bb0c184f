/*
 * Wraps one SQLiteDatabase connection from DBHelper and offers whole-collection operations on the
 * album and image tables. Each public method opens the connection, hands row work to DBAlbumAccess
 * and DBImageAccess, and closes the connection again, so callers never hold the database between
 * calls.
 */
package com.melvovex.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;

public class DBAccess {

	/**
	 * Null until the first openDB, and reopened whenever an earlier call has closed it.
	 */
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	public DBAccess(Context context) {
		dbHelper = new DBHelper(context);
	}

	public void openDB() {
		if (db == null || !db.isOpen())
			db = dbHelper.getWritableDatabase();
	}

	public void closeDB() {
		if (db != null && db.isOpen())
			db.close();
	}

	public void clearAll() {
		openDB();
		try {
			// Both deletes share one transaction; if either throws, endTransaction in finally
			// rolls back, because setTransactionSuccessful was not reached.
			db.beginTransaction();
			db.delete(DBAlbumTableHelper.TABLE_NAME, null, null);
			db.delete(DBImageTableHelper.TABLE_NAME, null, null);
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			closeDB();
		}
	}

	public ArrayList<DBAlbum> getAlbums() {
		openDB();
		ArrayList<DBAlbum> albums = DBAlbumAccess.getAlbums(db);
		for (DBAlbum album: albums)
		{
			album.dbImages = DBImageAccess.getImagesByAlbumId(db, album.rowId);
		}
		closeDB();
		return albums;
	}

	public ArrayList<DBImage> getImages() {
		openDB();
		ArrayList<DBImage> images = DBImageAccess.getImages(db);
		closeDB();
		return images;
	}

	public void insertAlbumsAndImages(ArrayList<DBAlbum> albums) {
		try {
			openDB();
			db.beginTransaction();
			for (DBAlbum album : albums) {
				// The album is inserted first because its new row id becomes the albumid of each
				// of its images.
				album.rowId = DBAlbumAccess.insertAlbum(db, album);
				for (DBImage image : album.dbImages)
				{
					DBImageAccess.insertImage(db, album.rowId, image);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			closeDB();
		}
	}
}
