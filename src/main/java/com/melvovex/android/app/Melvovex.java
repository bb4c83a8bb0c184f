/*
 * Holds process-wide state: the album and image lists, their adapters, the lock guarding the album
 * list, the preference and database helpers, and the current album and image positions. onCreate
 * sets the singleton and builds the helpers, so the static methods work only after the application
 * exists. Albums come from the database first, and when that is empty, from JSON fetched from the
 * configured base URL and parsed into the shared list, which is then saved. The class also manages
 * a video cache folder under the external cache directory.
 */
package com.melvovex.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.melvovex.android.adapter.AlbumAdapter;
import com.melvovex.android.adapter.TileGridAdapter;
import com.melvovex.android.database.DBAccess;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;
import com.melvovex.android.entity.DBSharedPrefs;
import com.melvovex.android.parser.AlbumJsonParser;
import com.melvovex.android.task.DBCacheAllAssetsTask;
import com.melvovex.android.task.DBLoadJsonWebTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Melvovex extends Application {
	
	public static final String LOGTAG = "Melvovex";
    public static final int DEFAULT_DISK_BYTES = 1000;
    /**
     * 1024 * 1024 * 1000 is 1,048,576,000, which fits below the int limit of about 2.1 billion.
     */
    public static final int DEFAULT_DISK_USAGE_BYTES = 1024 * 1024 * 1000;
	public static final boolean debug = true;
    public static final String VIDEO_CACHE_DIR = "videos";

	public static ArrayList<DBAlbum> dbAlbumsInfo = new ArrayList<DBAlbum>();
	public static AlbumAdapter albumArrayAdapter = null;
	public static ArrayList<DBImage> dbImagesInfo = new ArrayList<DBImage>();
    public static TileGridAdapter imageGridAdapter = null;
	/**
	 * Held while the album list is replaced from the database, parsed into or cleared, and by the
	 * adapters while reading one entry.
	 */
	public static Object DBAlbumsMonitor = new Object();
	public static Bundle albumState = new Bundle();

	public static DBAccess dbAccess = null;
    public static DBSharedPrefs dbSharedPrefs = null;

	/**
	 * Reached only through the synchronized static getters and setters, which lock the class
	 * object.
	 */
	private static int currentAlbumIndex;
    private static int currentImageIndex;
    private static boolean currentAlbumRefreshFlag = false;
    public String SHARED_PREFS_ALBUMINFO = "currentAlbumInfo";

    public static Melvovex sInstance = null;

	public static final int DBLoadAlbumInfoTask_ID = 1;
	public static final int DBClearCacheTask_ID = 2;

	public static synchronized Melvovex getInstance() {
		return sInstance;
    }

	@Override
    public void onCreate() {
        // Set first, because the static cache and network methods reach the application only
        // through this field.
        sInstance = this;
        dbSharedPrefs = new DBSharedPrefs(this);
		dbAccess = new DBAccess(this);
        loadPreferences(this);
    }

    public static synchronized boolean getCurrentAlbumRefreshFlag() {
        return currentAlbumRefreshFlag;
    }

    public static synchronized void setCurrentAlbumRefreshFlag(boolean currentAlbumRefreshFlag) {
        Melvovex.currentAlbumRefreshFlag = currentAlbumRefreshFlag;
    }

    public static synchronized int getCurrentAlbumIndex() {
        return currentAlbumIndex;
    }

    public static synchronized void setCurrentAlbumIndex(int value) {
        currentAlbumIndex = value;
    }

    public static synchronized int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public static synchronized void setCurrentImageIndex(int value) {
        currentImageIndex = value;
    }

	/**
	 * Always returns true; the result carries no status.
	 */
	public synchronized boolean loadPreferences( Context context) {
        dbSharedPrefs.loadPreferences();
		return true;
	}

    /**
     * Wipes memory and the database, then refills from the web. Returns false when offline, when
     * the download or JSON fails, or when no album was parsed, and in those cases the local data
     * stays wiped.
     */
    public static boolean refresh() {
        boolean status = false;
        clearLocalAlbumInfo();
        // The web loader parses into the existing list object, which was just cleared. It takes the
        // monitor only for the parse, so readers are not held up by the download.
        ArrayList<DBAlbum> albums = loadAlbumsInfoFromWeb();
        if ((albums != null) && (albums.size() > 0)) {
            // The parser filled the static list itself, so reading through the field sees the same
            // object the web loader returned.
            String title = dbAlbumsInfo.get(0).author;
            dbSharedPrefs.setPortfolioTitlePreference(title);
            dbAccess.insertAlbumsAndImages(dbAlbumsInfo);
            status = true;
        }
        return status;
    }

	/**
	 * Takes the class lock, then the monitor, the same order as clearLocalAlbumInfo. Returns false
	 * only when the web load gives null; an empty parse still returns true.
	 */
	public static synchronized boolean loadAlbumsInfo() {
		boolean status = false;
		if ((dbAlbumsInfo == null) || (dbAlbumsInfo.size() == 0)) {
            synchronized (DBAlbumsMonitor) {
                // The field is reassigned here, not refilled, so any holder of the old list, such
                // as an adapter, keeps the old object.
                dbAlbumsInfo = dbAccess.getAlbums();
            }
        }
		if ((dbAlbumsInfo == null) || (dbAlbumsInfo.size() == 0)) {
			ArrayList<DBAlbum> albums = loadAlbumsInfoFromWeb();
			if (albums == null) {
				return status;
			}
			// Saves the list the parser filled, reached through the field.
			dbAccess.insertAlbumsAndImages(dbAlbumsInfo);
		}
		if ((dbAlbumsInfo != null) && (dbAlbumsInfo.size() > 0)) {
			String title = dbAlbumsInfo.get(0).author;
            dbSharedPrefs.setPortfolioTitlePreference(title);
		}
		return true;
	}

	/**
	 * Starts the web load on a background task and returns true at once, before it finishes.
	 */
	public boolean getAlbumsFromServerTask() {
		boolean status = true;
		DBLoadJsonWebTask task = new DBLoadJsonWebTask();
		task.execute();
		return status;
	}


	public static synchronized void clearLocalAlbumInfo() {
        synchronized(DBAlbumsMonitor) {
			// Each album object is cleared as well as removed, so references held elsewhere also
			// go empty. The database is wiped inside the same lock.
			for (DBAlbum album : dbAlbumsInfo) {
				album.clear();
			}
			dbAlbumsInfo.clear();
			dbAccess.clearAll();
		}
	}

	/**
	 * Clears album data, then the Volley image cache, then the video folder.
	 */
	public static synchronized void clearCache() {
		clearLocalAlbumInfo();
		DBVolley.clearCache();
        clearVideoCache();
	}

    public static void clearVideoCache() {
        File extCDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
        // The File formats as its path; example: a cache dir of /x/cache gives /x/cache/videos.
        String path = String.format("%s/%s", extCDir, VIDEO_CACHE_DIR);

        File videoCacheDir = new File(path);
        if (!videoCacheDir.exists()) {
            return;
        }
        DeleteRecursive(videoCacheDir);
    }

    /**
     * Each child is deleted and then recursed into, so a non-empty subfolder fails its first
     * delete and is removed after its own children are gone. The folder passed in is deleted last.
     */
    private static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns null when offline, when the download fails, or on invalid JSON. Otherwise it returns
     * the shared list after parsing into it, even if the parser reported an error. The portfolio
     * title is emptied before the download, and callers set it again from the first album.
     */
    public static ArrayList<DBAlbum> loadAlbumsInfoFromWeb(){
		ArrayList<DBAlbum> list = null;
		Melvovex app = Melvovex.getInstance();
		if (!app.isNetworkAvailable()) {
			return list;
		}
        dbSharedPrefs.setPortfolioTitlePreference("");
		list = dbAlbumsInfo;
		String response = netLoadJson(dbSharedPrefs.dbSettings.getBaseUrl());
		if (response != null) {
			try {
				JSONObject jo = new JSONObject(response);
				synchronized(DBAlbumsMonitor) {
					boolean status = AlbumJsonParser.parse(jo, list);
					if (status == false) {
						Log.e(LOGTAG, "Parse Error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * Returns the whole body, or null on any exception; the connection is disconnected in the
	 * finally block either way.
	 */
	private static String netLoadJson(String baseUrl  ) {
		String jsonString = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(baseUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection
					.getInputStream());
			jsonString = convertStreamToString(in);
			in.close();

		} catch (FileNotFoundException e) {
			Log.e(LOGTAG, "netLoadJson Exception: " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOGTAG, "netLoadJson Exception: " + e);
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return jsonString;
	}

	/**
	 * Appends a newline after each line, so a body of a, newline, b comes back with a trailing
	 * newline after b. A read error returns what was read so far, and the stream is closed in all
	 * cases.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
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

    public void getMemoryInf() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
    }

	/**
	 * True only with an active network that reports itself connected; no active network gives
	 * false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService( CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

    /**
     * Keeps the text after the last slash: a/b/clip.mp4 gives clip.mp4. With no slash, lastIndexOf
     * gives -1 and the whole string returns; a trailing slash gives an empty name.
     */
    public static String getFilenameFromUrl(String url) {
        int lastIndex = url.lastIndexOf('/');
        String filename = url.substring( lastIndex + 1);
        return filename;
    }

    /**
     * Judged only by the video folder existing, not by what it holds.
     */
    public static boolean isAlbumDataCached() {
        if (isVideoCacheDirExist()) {
            return true;
        }
        return false;
    }

    public static boolean isVideoCacheDirExist() {
        File extCDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
        String path = String.format("%s/%s", extCDir, VIDEO_CACHE_DIR);
        File videoCacheDir = new File(path);
        if (videoCacheDir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the folder path when it exists or was just made, else null. mkdir creates only the
     * last level, so the external cache directory must already exist.
     */
    public static String createVideoCacheDirectory() {
        String path = null;
        File extCDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
        String dirname = String.format("%s/%s", extCDir, VIDEO_CACHE_DIR);
        File videoCacheDir = new File(dirname);
        if (!videoCacheDir.exists()) {
            boolean result = videoCacheDir.mkdir();
            if (result) {
                path = dirname;
            }
        } else {
            path = dirname;
        }
        return path;
    }

    /**
     * Returns a path only when both the folder and the file exist, else null. URLs sharing a last
     * segment map to the same cached file.
     */
    public static String getCachedVideoPath(String url) {
        String filename = getFilenameFromUrl(url);

        String path = null;
        File extCDir = Melvovex.getInstance().getApplicationContext().getExternalCacheDir();
        String dirpath = String.format("%s/%s", extCDir, VIDEO_CACHE_DIR);
        File videoCacheDir = new File(dirpath);
        if (videoCacheDir.exists()) {
            String filepath = String.format("%s/%s/%s",extCDir,VIDEO_CACHE_DIR,filename);
            File cachedFile = new File(filepath);
            if (cachedFile.exists()) {
                path = cachedFile.getPath();
            }
        }
        return path;
    }

    /**
     * Starts the caching task and returns at once.
     */
    public static void cacheAllAssets(Activity activity) {
        DBCacheAllAssetsTask task = new DBCacheAllAssetsTask(activity);
        task.execute();
    }

    /**
     * True only when both username and password are null or empty; either one set makes it false.
     */
    public static boolean isFirstTime() {
        String un = Melvovex.dbSharedPrefs.getUsernamePreference();
        String pw = Melvovex.dbSharedPrefs.getPasswordPreference();
        if (((null == un) || (0 == un.length())) && ((null == pw) || (0 == pw.length()))) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new Bundle each call under the keys album-index and image-index; albumState is not
     * touched.
     */
    public static Bundle saveAlbumState(int albumIdx, int imageIdx) {
        Bundle bundle = new Bundle();
        bundle.putInt("album-index",albumIdx);
        bundle.putInt("image-index",imageIdx);
        return bundle;
    }
}
