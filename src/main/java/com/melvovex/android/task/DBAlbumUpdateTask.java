/*
 * Reparses album JSON into the shared album list on a background thread, writes the result to the
 * database, then tells the album list adapter to refresh. The parse runs under the shared monitor;
 * the database insert runs after the monitor is released, and the adapter notification runs on the
 * UI thread in onPostExecute.
 */
package com.melvovex.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.parser.AlbumJsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class DBAlbumUpdateTask extends AsyncTask<Integer, Integer, Integer> {

	private static final String      LOGTAG = "***DBAlbumUpdateTask";
	private ArrayList<DBAlbum>       dbAlbums;
	private JSONObject               albumsJson;
	
	public DBAlbumUpdateTask(JSONObject albumsInfo){
		synchronized(Melvovex.DBAlbumsMonitor){
			// Holds a reference to the shared list, not a copy. The parse in doInBackground
			// mutates it under the monitor.
			dbAlbums = Melvovex.dbAlbumsInfo;
		}
		albumsJson = albumsInfo;
	}
	
	@Override
	protected void onPreExecute(){
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		
		boolean ok_fail;
		synchronized(Melvovex.DBAlbumsMonitor){
			ok_fail = AlbumJsonParser.parse(albumsJson, dbAlbums);
		}
		if(!ok_fail){
			Log.e(LOGTAG, "Parse Error");
		}

		// Runs even when the parse reported an error, so albums that did parse are still inserted.
		if(dbAlbums != null && dbAlbums.size() > 0){
			Melvovex.dbAccess.insertAlbumsAndImages(dbAlbums);		
		}
			
		return 0;
	}

	@Override
	protected void onPostExecute(Integer count) {
		Melvovex.albumArrayAdapter.notifyDataSetChanged();
	}

}
