/*
 * Loads album info in the background, then replaces the splash activity with AlbumActivity. After
 * the task finishes, the album adapter is notified if one exists.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.app.Melvovex;

public class DBSplashTask extends AsyncTask<Integer, Integer, Integer> {

	private Activity activity;

	public DBSplashTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		/**
		 * load albumsInfo and images
		 */
		Melvovex.loadAlbumsInfo();

		/**
		 * exit the splash screen and start the album activity
		 */
		Intent intent = new Intent(activity, AlbumActivity.class);
		// AlbumActivity starts whatever loadAlbumsInfo returned, because its result is ignored.
		activity.startActivity(intent);
		activity.finish();

		return 0;
	}

	@Override
	protected void onPostExecute (Integer result) {
		if(Melvovex.albumArrayAdapter != null)
      Melvovex.albumArrayAdapter.notifyDataSetChanged();
	}
}
