package com.melvovex.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.parser.AlbumJsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches album JSON from the configured base URL and parses it into the shared album list. The
 * list is then redrawn and saved to the database on the UI thread.
 */
public class DBLoadJsonWebTask extends AsyncTask<Integer, Integer, Integer> {
	private static final String LOGTAG = "***DBLoadJsonWebTask";
	private ArrayList<DBAlbum> dbAlbums;

	/**
	 * public Constructor, uses the shared album list
	 */
	public DBLoadJsonWebTask() {
		this.dbAlbums = Melvovex.dbAlbumsInfo;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// The result is always 0; fetch and parse failures are only logged, leaving dbAlbums as
		// the parser left it.
		String jsonString = netLoadJson(Melvovex.dbSharedPrefs.dbSettings.getBaseUrl());
		if(jsonString != null) {
			try {
			  JSONObject jsonObj = new JSONObject(jsonString);
				// The parser fills the shared list in place, under the monitor that the adapters read
				// it with; the adapter sees the new entries after onPostExecute notifies it.
				synchronized(Melvovex.DBAlbumsMonitor) {
					if(!AlbumJsonParser.parse(jsonObj, dbAlbums))
						Log.e(LOGTAG, "Parse Error");
				}
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		}
		return 0;
	}

	/**
	 * Refreshes the album list and stores the loaded albums in the database
	 */
	@Override
	protected void onPostExecute(Integer result) {
		Melvovex.albumArrayAdapter.notifyDataSetChanged();

		/**
		 * update the database with the loaded albums
		 */
		Melvovex.dbAccess.insertAlbumsAndImages(dbAlbums);
	}

	/**
	 * Load json string from the web
	 *
	 * @param webUrl the web url of the json data
	 * @return a json string
	 */
	public static String netLoadJson(String webUrl) {
		HttpURLConnection urlConnection = null;
		String s = null;

		try {

			URL url = new URL(webUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			s = convertStreamToString(in);
			in.close();

		} catch (Exception e) {
			Log.e(LOGTAG, "netLoadJson Exception: " + e);
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return s;
	}
	
	private static String convertStreamToString(InputStream is) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	 
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            // Line breaks are normalised to "\n", and a trailing newline is always added.
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	    	Log.e("Utils.convertStreamToString", "Exception: " + e);
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	 
	    return sb.toString();
	}

}
