/*
 * Loads album info on a loader worker thread, either by forcing a refresh or by loading stored
 * info. It then pre-fetches every album cover, image thumbnail, photo and video. Images go through
 * the shared Volley queue, while videos go into a priority queue drained by dispatcher threads
 * that write files under the external cache directory. Each queued request raises a counter
 * guarded by mMonitor, and each completion lowers it and notifies. cacheAllAlbumData blocks until
 * that counter reaches zero, then stops the dispatchers. Captions go to the ProgressCallbacks, and
 * the loader result is 0, or -1 when album info could not be obtained.
 */
package com.melvovex.android.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.melvovex.android.R;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.app.Helper;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;
import com.melvovex.android.fragment.ProgressCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class DBLoadAlbumInfoTask extends AsyncTaskLoader<Integer> {
	private static final String LOGTAG = "***DBLoadAlbumInfoTask";
	private Activity mActivity;
	private boolean mAlbumRefresh;
	
	private RequestQueue mRequestQ;
	private VideoDownloadDispatcher[] mVideoDownloadDispatchers;
	/**
	 * Number of finished requests, successful or failed, used as the "x" in "x of y" captions.
	 */
	private int mTotal = 0;
	/**
	 * Expected number of requests, used as the "y" in captions; computed in cacheAllAlbumData.
	 */
	private int mNumImages = 0;

	/**
	 * Outstanding requests; read and written under mMonitor, which the wait loop in
	 * cacheAllAlbumData also waits on.
	 */
	private int mRequestCount;
	private Object mMonitor = new Object();

	private int NUMBER_OF_VIDEO_DOWNLOAD_DISPATCHERS = 2;
	/**
	 * Takes strings in natural String order, not insertion order; shared by all dispatcher
	 * threads.
	 */
	private final PriorityBlockingQueue<String> mVideoDownloadRequestQ = new PriorityBlockingQueue<String>();
	/**
	 * Counts failed image requests and each failed video attempt, so one video that is retried can
	 * add several.
	 */
	private int mTotalError;

	private ProgressCallbacks progressCallbacks;

	public DBLoadAlbumInfoTask(Activity activity, boolean album_refresh, ProgressCallbacks pCallbacks) {
		super(activity.getApplicationContext());
		mActivity = activity;
		mAlbumRefresh = album_refresh;
		this.progressCallbacks = pCallbacks;
	}

	/**
	 * Returns 0 or -1. In the refresh branch, caching runs even when refresh() failed; in the load
	 * branch, caching is skipped when album data is already cached.
	 */
	@Override
	public Integer loadInBackground() {
		Log.d(LOGTAG, "loadInBackground");
		int error = 0;
		
		// Must be set before cacheAllAlbumData, since newVolleyQueueRequest adds to this queue.
		mRequestQ = DBVolley.getRequestQueue();
		
		if (mAlbumRefresh) {
			updateCaptionRefresh();
			if (!Melvovex.refresh()) {
				error = -1;
				Helper.showAlert(mActivity, mActivity.getString(R.string.portfolionotfound));
			}
			
			// set to false after refresh
			mAlbumRefresh = false;
			Melvovex.setCurrentAlbumRefreshFlag(mAlbumRefresh);
			setTitle();
			clearCaption();
			cacheAllAlbumData();
		} else {
			updateCaptionLoading();
			boolean rc = Melvovex.loadAlbumsInfo();
			clearCaption();
			if (rc) {
				setTitle();
				boolean cached = Melvovex.isAlbumDataCached();
				if (!cached) {
					cacheAllAlbumData();
				}
				clearCaption();
				System.gc();
			} else {
				error = -1;
				
				// inform user that portfolio could not be found
				Helper.showAlert(mActivity, mActivity.getString(R.string.portfolionotfound));
				// clean up and release any resources
				System.gc();
			}
		}
		return error;
	}

	@Override
	public void deliverResult(Integer data) {
		Log.d(LOGTAG, "deliverResult: " + data);
		super.deliverResult(data);
	}

	/**
	 * Resets all counters so a repeated run starts from zero, and starts the dispatchers before
	 * any video is queued so take() has consumers.
	 */
	private void cacheAllAlbumData() {
		mNumImages = 0;
		mTotal = 0;
		mRequestCount = 0;
		mTotalError = 0;
		ArrayList<DBAlbum> albums;

		Melvovex.createVideoCacheDirectory();

		// create and start video download dispatcher
		mVideoDownloadDispatchers = new VideoDownloadDispatcher[NUMBER_OF_VIDEO_DOWNLOAD_DISPATCHERS];

		for (int i = 0; i < mVideoDownloadDispatchers.length; i++) {
			VideoDownloadDispatcher vDispatcher = new VideoDownloadDispatcher(mVideoDownloadRequestQ);
			mVideoDownloadDispatchers[i] = vDispatcher;
			vDispatcher.start();
		}

		albums = Melvovex.dbAlbumsInfo;
		int numAlbums = albums.size();

		for (DBAlbum album : albums) {
			mNumImages += album.dbImages.size();
			String albumCoverUrl = DBAlbum.getThumbnailUrlForDisplayMetrics(mActivity, album);
			newVolleyQueueRequest(newImageRequest(albumCoverUrl));
		}

		// Each image is expected to yield two requests (thumbnail plus photo or video), and each
		// album one cover; for example, albums with 3 and 5 images give 8*2+2 = 18.
		mNumImages *= 2;
		mNumImages += numAlbums;

		for (DBAlbum album : albums) {
			for (DBImage image : album.dbImages) {
				// make thumbnail request
				String url = DBImage.getThumbnailUrlForDisplayMetrics(mActivity, image);
				newVolleyQueueRequest(newImageRequest(url));

				// make photo or video request
				if (image.isVideo()) {
					url = DBImage.getVideoUrlForDisplayMetrics(mActivity, image);
					if (url != null) newVideoQueueRequest(image.smvid);
				} else {
					url = DBImage.getPhotoImageUrlForDisplayMetrics(mActivity, image);
					if (url != null) newVolleyQueueRequest(newImageRequest(url));
				}

			}
		}

		// wait for request completion
		boolean done = false;
		// Blocks the loader thread until every request has completed; wait(500) re-checks the
		// counter at least every half second, and interrupts are ignored.
		while (!done) {
			synchronized (mMonitor) {
				if (mRequestCount > 0) {
					try {
						mMonitor.wait(500);
					} catch (InterruptedException e) { // ignore
					}
				} else {
					done = true;
				}
			}
		}

		// quit video download dispatcher
		for (int i = 0; i < mVideoDownloadDispatchers.length; i++) {
			// Once the counter is zero, every queued video has been processed, so each dispatcher
			// sits in take(); quit() sets its flag and interrupts it so run() returns.
			if (mVideoDownloadDispatchers[i] != null)
				mVideoDownloadDispatchers[i].quit();
		}
	}

	private int newVideoQueueRequest(String vid) {
		mVideoDownloadRequestQ.add(vid);
		return incrementRequestCount();
	}

	private int newVolleyQueueRequest(Request<?> req) {
		mRequestQ.add(req);
		return incrementRequestCount();
	}

	/**
	 * Incremented under mMonitor; the returned value is read after the lock is released.
	 */
	private int incrementRequestCount() {
		synchronized (mMonitor) {
			mRequestCount++;
		}
		return mRequestCount;
	}

	/**
	 * Also advances mTotal, and notifyAll wakes the wait loop in cacheAllAlbumData.
	 */
	private int decrementRequestCount() {
		synchronized (mMonitor) {
			mRequestCount--;
			mTotal++;
			mMonitor.notifyAll();
		}
		return mRequestCount;
	}

	/**
	 * The bitmap is discarded; the request exists to fill Volley's cache and to count completion.
	 * Both listeners decrement, so failures still let the wait loop end. A max width and height of
	 * 0 means no downscaling, and RGB_565 uses 2 bytes per pixel.
	 */
	private ImageRequest newImageRequest(final String url) {
		ImageRequest req = new ImageRequest(url,
			new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					decrementRequestCount();
					updateCaptionRetrieving(mTotal, mNumImages);
				}
			}, 0, 0,
			Bitmap.Config.RGB_565,
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					decrementRequestCount();
					synchronized (mMonitor) { mTotalError++; }
					Log.e(LOGTAG, "Image request, error: " + mTotalError);
					updateCaptionRetrieving(mTotal, mNumImages);
				}
			}
		);

		return req;
	}

	/**
	 * Nested class to download video size files
	 */
	private class VideoDownloadDispatcher extends Thread {
		/**
		 * The queue shared with the other dispatchers; take() blocks until a string is available.
		 */
		private BlockingQueue<String> queue;
		/**
		 * Set only by quit(), so run() can tell a shutdown request from any other interrupt.
		 */
		private boolean quit;
		private String request;

		public VideoDownloadDispatcher(PriorityBlockingQueue<String> videoDownloadRequestQ) {
			queue = videoDownloadRequestQ;
		}

		public void quit() {
			quit = true;
			interrupt();
		}

		public void run() {
			while (true) {
				try {
					request = queue.take();
					downloadVideo(request);
				} catch (InterruptedException e) {
					// An interrupt without quit set is ignored, and the thread returns to take().
					if (quit) return;
					else continue;
				}
			}
		}

		/**
		 * Downloads a file from a URL if not found in the cache directory
		 *
		 * @param _url
		 *            the url of the file
		 * @return the numbers of requests in the queue following downloadVideo
		 *         completion
		 */
		private int downloadVideo(String _url) {
			InputStream is = null;
			FileOutputStream fos = null;
			int count;
			// Bytes are copied from the stream to the file in 5 KB chunks.
			byte data[] = new byte[5*1024];
			int readTotal = 0;
			int progress_temp = 0;
			int progress = 0;
			int numTries = 0;
			// The loop breaks when numTries > 4, so a failing file gets at most five attempts.
			int MAX_RETRIES = 4;

			String filename = Melvovex.getFilenameFromUrl(_url);

			File cacheVideoDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
			String videoPath = String.format("%s/%s/%s", cacheVideoDir, Melvovex.VIDEO_CACHE_DIR, filename);

			/**
			 *  download the file if it was not found in the cache
			 */
			if (Melvovex.getCachedVideoPath(videoPath) == null) {
				// Runs only when getCachedVideoPath returned null for this path; otherwise the
				// branch at the end counts the request as done without any network access.
				Log.i(LOGTAG, "Downloading video file: " + filename);
				do {
					numTries++;
					// FileOutputStream truncates the file when it opens, so each retry rewrites it
					// from the start.
					readTotal = 0;
					Boolean error = false;

					try {
						URL url = new URL(_url);
						URLConnection conexion = url.openConnection();
						conexion.connect();

						is = url.openStream();
						// The length comes from conexion, while the bytes are read from the
						// separate stream opened by url.openStream().
						int lenghtOfFile = conexion.getContentLength();

						fos = new FileOutputStream(videoPath);
						while ((count = is.read(data)) != -1) {
							readTotal += count;
							fos.write(data, 0, count);
							// The 100L makes the product a long, avoiding int overflow on large
							// files; 2,500,000 of 10,000,000 bytes gives 25.
							progress_temp = (int) (readTotal * 100L / lenghtOfFile);
							// Reports only on multiples of ten, and only once per value; for
							// example, many chunks compute 20, but only the first reports it.
							if ((progress_temp % 10) == 0 && progress != progress_temp) {
								progress = progress_temp;
								Log.i(LOGTAG, String.format("Downloading video file: %s: %d%%", filename, progress));
								updateCaptionRetrievingPerc(mTotal, mNumImages, progress);
							}
						}
					} catch (FileNotFoundException e) {
						error = true;
						synchronized (mMonitor) { mTotalError++; }
						Log.e(LOGTAG, "Downloading video file, error: " + filename + " " + mTotalError);
						e.printStackTrace();
					} catch (IOException e) {
						error = true;
						synchronized (mMonitor) { mTotalError++; }
						Log.e(LOGTAG, "Downloading video file, error: " + filename + " " + mTotalError);
						e.printStackTrace();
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
					// error is set only by the IOException catches (FileNotFoundException is one),
					// so a completed read ends the loop at once.
					if(!error || numTries > MAX_RETRIES) {
						break;
					}
				} while(true);

				Log.i(LOGTAG, "Done downloading video file: " + filename);
				updateCaptionRetrieving(mTotal, mNumImages);
				// Decremented whether or not the download succeeded, so a failed video never
				// stalls the wait loop.
				decrementRequestCount();
				return mRequestCount;
			}

			/**
			 *  file exists, update the progress bar display and return
			 */
			decrementRequestCount();
			updateCaptionRetrieving(mTotal, mNumImages);
			return mRequestCount;
		}
	} // end of VideoDownloadDispatcher class

	/**
	 * Posted to the UI thread because loadInBackground runs on a worker thread.
	 */
	private void setTitle() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String mTitle = Melvovex.dbSharedPrefs.getPortfolioTitlePreference();
				mActivity.setTitle(mTitle);
			}
		});
	}

	private void updateCaptionRefresh() {
		progressCallbacks.onProgressUpdate(String.format("%s", mActivity.getString(R.string.refreshingalbuminfo)));
	}

	private void updateCaptionLoading() {
		progressCallbacks.onProgressUpdate(String.format("%s", mActivity.getString(R.string.loadingalbuminfo)));
	}

	/**
	 * Produces, for example, "<retrieving text> 3 of 18".
	 */
	private void updateCaptionRetrieving(int c, int t) {
		progressCallbacks.onProgressUpdate(String.format("%s %d of %d", Melvovex.getInstance().getString(R.string.retrievingportfolio), c, t));
	}

	private void updateCaptionRetrievingPerc(int c, int t, int p) {
		progressCallbacks.onProgressUpdate(String.format("%s %d of %d (%d%%)", Melvovex.getInstance().getString(R.string.retrievingportfolio), c, t, p));
	}

	private void clearCaption() {
		progressCallbacks.onProgressComplete();
	}

}
