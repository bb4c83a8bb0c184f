/*
 * Shows a progress dialog, then in the background counts the assets across all albums and caches
 * each one in turn, updating the dialog after each. The first pass fixes the total, so the message
 * reads, for example, "3 of 10". onPostExecute dismisses the dialog. The download helper keeps
 * each video's name and path in fields that the next video overwrites.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.volley.toolbox.ImageRequest;
import com.melvovex.android.R;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Walks every image of every album. Videos are written to the cache file, and photos are fetched
 * into Volley's cache through the request queue.
 */
public class DBCacheAllAssetsTask extends AsyncTask<Integer, Integer, Integer> {

	private ProgressDialog    dialog = null;
	private Activity          activity;
	File                      externalCacheDir;
	String                    filePath;
	String                    filename;

	public DBCacheAllAssetsTask(Activity activity){
		this.activity = activity;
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

		// Get total number of assets.
		int numImages = 0;
		for(DBAlbum album : Melvovex.dbAlbumsInfo){
			// With albums of 4 and 6 images, numImages is 10.
			numImages += album.dbImages.size();
		}
		int total = 0;
		for(DBAlbum album : Melvovex.dbAlbumsInfo){
			for(DBImage image : album.dbImages){
				// Counted before the asset is fetched, so the first update reads 1 of numImages.
				total++;
				if(image.isVideo()){
					String url = image.smvid;
					downloadVideo(url);
				}
				else {
					String url = DBImage.getPhotoImageUrlForDisplayMetrics(activity, image);
					if(url != null){
						// A max width and height of 0 ask Volley not to scale; the request is
						// queued and not awaited, so photo fetches can still be running after this
						// loop ends.
						DBVolley.getRequestQueue().add(new ImageRequest(url, null, 0, 0, Bitmap.Config.RGB_565, null));
					}
				}
				if(dialog != null){
					// Copied into final locals because the Runnable runs later on the UI thread
					// and must see the values from this iteration.
					final int temp_total = total;
					final int temp_numImages = numImages;
					activity.runOnUiThread(new Runnable() {
					    public void run() {
					    	dialog.setMessage(String.format("%s: %d of %d", Melvovex.getInstance().getString(R.string.retrievingvideo), temp_total, temp_numImages));
					    }
					  });
				}
			}
		}
		System.gc();
		return 0;
	}
    
    @Override
    protected void onPostExecute(Integer count) {
    	if(dialog != null){
    		dialog.dismiss();
    	}
    }
    
	/**
	 * Copies the whole response body to the cache file in 5120-byte chunks and returns the path;
	 * on an I/O error it prints the trace, closes both streams and still returns the computed
	 * path.
	 */
	private String downloadVideo(String _url) {
		InputStream is = null;
		FileOutputStream fos = null;

		long total = 0;
		byte data[] = new byte[5120];
		filename = Melvovex.getFilenameFromUrl(_url);
		externalCacheDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
		// The file name comes from getFilenameFromUrl, so two URLs that map to the same name write
		// to the same file.
		filePath = String.format("%s/%s/%s", externalCacheDir, Melvovex.VIDEO_CACHE_DIR, filename);
		try {
			int count;
			URL url = new URL(_url);
			url.openConnection().connect();
			is = url.openStream();
			// Output stream to write file
			fos = new FileOutputStream(filePath);

			while ((count = is.read(data)) != -1) {
				total += count;
				fos.write(data, 0, count);
			}
			return filePath;
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Each stream is closed in its own try inside finally, so a failing close of one does
			// not skip the other, on success and on error alike.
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
