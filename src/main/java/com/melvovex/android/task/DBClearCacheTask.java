/*
 * Loader that clears the cache off the UI thread and flags the current album for refresh. Through
 * the optional callbacks, it reports a "Clearing memory cache" caption before the work and
 * completion after it.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.melvovex.android.app.Melvovex;
import com.melvovex.android.fragment.ProgressCallbacks;

public class DBClearCacheTask extends AsyncTaskLoader<Integer> {

	ProgressCallbacks captionCallbacks;
	
	public DBClearCacheTask(Activity activity, ProgressCallbacks captionCallbacks){
		// Passes the application context, so the loader does not hold the activity.
		super(activity.getApplicationContext());
		this.captionCallbacks = captionCallbacks;
	}

	@Override
	public Integer loadInBackground() {
		// The callbacks are called on the loader's background thread, not the UI thread.
		updateCaption();
		Melvovex.clearCache();
		Melvovex.setCurrentAlbumRefreshFlag(true);
		clearCaption();
		return 0;
	}

	@Override
	public void deliverResult(Integer data) {
		super.deliverResult(data);
	}

	private void updateCaption(){
		if(captionCallbacks != null){
			captionCallbacks.onProgressUpdate(String.format("%s", "Clearing memory cache"));
		}
	}
	
	private void clearCaption(){
		if(captionCallbacks != null){
			captionCallbacks.onProgressComplete();
		}
	}
		
}
