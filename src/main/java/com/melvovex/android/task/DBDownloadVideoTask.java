/*
 * Downloads one video into the cache behind a progress dialog and hands the file path back to the
 * VideoFragment that started it. onPreExecute shows the dialog. doInBackground streams the URL
 * into VIDEO_CACHE_DIR under the external cache directory, posting percent updates to the dialog.
 * onPostExecute dismisses the dialog and calls playVideo on the UI thread with the path kept in
 * the filePath field.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.melvovex.android.R;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.fragment.VideoFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DBDownloadVideoTask extends AsyncTask<Integer, Integer, Integer> {

	private ProgressDialog    dialog = null;
	private String            _url;
	private VideoFragment     vf;
	private Activity          activity;
	File                      externalCacheDir;
	String                    filePath;
	String                    filename;

	public DBDownloadVideoTask(VideoFragment vf, String url){
		this._url = url;
		this.vf = vf;
		// The activity is captured here, so the fragment must be attached when the task is built;
		// the dialog and the progress updates use this activity.
		activity = vf.getActivity();
	}
	
	@Override
	protected void onPreExecute(){
		dialog = new ProgressDialog(activity);
		dialog.setTitle(R.string.pleasewait);
		dialog.setMessage(activity.getString(R.string.retrievingvideo));
		dialog.setIndeterminate(true);
		dialog.show();			
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		downloadVideo();
		return 0;
	}
    
    @Override
    protected void onPostExecute(Integer count) {
    	if(dialog != null){
    		dialog.dismiss();
    	}
    	// filePath was assigned in downloadVideo before any I/O, so it is set here however the
    	// download ended.
    	vf.playVideo(filePath);
    }
    
	private String downloadVideo() {
		InputStream is = null;
		FileOutputStream fos = null;

		long total = 0;
		int progress = 0;
		byte data[] = new byte[5120];
		filename = Melvovex.getFilenameFromUrl(_url);
		externalCacheDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
	    filePath = String.format("%s/%s/%s", externalCacheDir, Melvovex.VIDEO_CACHE_DIR, filename);
		try {
			int count;
			URL url = new URL(_url);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			is = url.openStream();
			// content length, used to show a 0-100% progress
			int lenghtOfFile = conexion.getContentLength();
			// Output stream to write file
			fos = new FileOutputStream(filePath);

			while ((count = is.read(data)) != -1) {
				total += count;
				// Percent of the content length read so far; 51200 of 204800 bytes gives 25.
				final int progress_temp = (int) (total * 100 / lenghtOfFile);
				// publishing the progress....
				if (progress_temp % 10 == 0 && progress != progress_temp) {
					if (dialog != null) {
						activity.runOnUiThread(
							new Runnable() {
								public void run() {
									// Shows, e.g., the retrieving text followed by ": 30%"; %% in
									// the format yields a literal percent sign.
									dialog.setMessage(String.format("%s: %d%%", Melvovex.getInstance().getString(R.string.retrievingvideo), progress_temp));
								}	
							}
						);
					}			
				}
				// writing data
				fos.write(data, 0, count);
			}
			return filePath;
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

}
