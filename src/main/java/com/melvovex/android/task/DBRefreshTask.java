/*
 * Refreshes portfolio data on an AsyncTask background thread, showing a caption when a caption
 * container was given. If refresh fails, it shows an alert, starts LoginActivity and finishes the
 * current activity. onPostExecute then notifies the album adapter, if one exists.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvovex.android.R;
import com.melvovex.android.activity.LoginActivity;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.app.Helper;

public class DBRefreshTask extends AsyncTask<Integer, Integer, Integer> {
	
	private Activity activity;
	ViewGroup captionContainer;
	TextView caption;
	
	public DBRefreshTask(Activity activity, ViewGroup captionContainer, TextView caption) {
		this.activity = activity;
		this.captionContainer = captionContainer;
		this.caption = caption;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// With a null container, no caption is shown, and clearCaption returns early on its own.
		if(captionContainer != null)
			updateCaption();
		// On failure, the user is sent to login; clearCaption still runs again below.
		if (!Melvovex.refresh()) {
			Helper.showAlert(activity, activity.getString(R.string.portfolionotfound));
			clearCaption();
	  	Intent intent = new Intent(activity, LoginActivity.class);
	    activity.startActivity(intent);
	    activity.finish();			
		}
		clearCaption();
		return 0;
	}
	
	@Override
	protected void onPostExecute (Integer result) {
		if(Melvovex.albumArrayAdapter != null)
			Melvovex.albumArrayAdapter.notifyDataSetChanged();
	}
	
	private void updateCaption() {
		// Views are changed only inside runOnUiThread, because doInBackground runs off the main
		// thread.
		activity.runOnUiThread(new Runnable () {
			@Override
			public void run () {
	  		captionContainer.setVisibility(View.VISIBLE);
	  		caption.setText("Refreshing Portfolio");	
			}
		});
	}
		
	private void clearCaption() {
		if (captionContainer == null)
			return;
		activity.runOnUiThread(new Runnable () {
			@Override
			public void run () {
	  		captionContainer.setVisibility(View.GONE);
	  		caption.setText("");	
			}
		});
	}


}
