/*
 * Lazily builds one Volley request queue on the application context, and one image loader over
 * that queue. The loader's in-memory cache is a static LRU map of bitmaps keyed by URL. clearCache
 * empties both that map and the queue's disk cache.
 */
package com.melvovex.android.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app-wide Volley request queue, and an image loader that keeps decoded bitmaps in memory.
 */
public class DBVolley {

	/**
	 * LruCache counts entries here because sizeOf isn't overridden, so at most 64 bitmaps stay in
	 * memory whatever their byte size.
	 */
	private static final int BITMAP_CACHE_ENTRIES = 64;
	private static RequestQueue requestQueue = null;
	private static ImageLoader imageLoader = null;
	private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(BITMAP_CACHE_ENTRIES);

	/**
	 * Synchronized, so two threads can't each build a queue.
	 */
	public static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(Melvovex.getInstance().getApplicationContext());
		}
		return requestQueue;
	}

	public static synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return bitmapCache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					bitmapCache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public static synchronized void clearCache() {
		getRequestQueue().getCache().clear();
		bitmapCache.evictAll();
	}
}
