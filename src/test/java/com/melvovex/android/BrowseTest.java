/*
 * Tests the album screen's loading path. It opens AlbumActivity with a refresh extra, records the
 * caption's progress through a text watcher, and checks the list against both the web portfolio
 * and the database it was stored in. Other tests cover an offline start, caching all assets into
 * Volley, a slow web load that must not hold the albums monitor, a menu refresh after the
 * portfolio file changes, and the grid on large screens. AlbumViewerTest reuses the static
 * openAlbums and loaded helpers.
 */
package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.view.SquaredNetworkImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

public class BrowseTest extends PortfolioTestCase {

	/**
	 * Opens the album screen as the app does, recording the captions it shows.
	 */
	static AlbumActivity openAlbums(boolean refresh, final List<String> captions) {
		// The extra overrides the app's current refresh flag, which AlbumActivity falls back to
		// when the extra is missing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("album-refresh", refresh);
		// Stops after start, so the watcher is attached before postCreate and resume run and any
		// caption set after that is recorded.
		ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).create().start();
		((TextView) controller.get().findViewById(R.id.albumlist_caption)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// Records every text the caption takes, including the empty one that
			// onProgressComplete sets.
			public void afterTextChanged(Editable s) { captions.add(s.toString()); }
		});
		return controller.postCreate(null).resume().visible().get();
	}

	/**
	 * Waits until the album screen has shown a caption ending in last, and then hidden it.
	 */
	static AbsListView loaded(AlbumActivity activity, List<String> captions, String last) {
		View container = activity.findViewById(R.id.albumlist_caption_container);
		// All three conditions must hold: some caption ended in last, the latest caption is empty
		// as completion leaves it, and the container is gone. The first alone would stop while
		// progress is still showing.
		waitFor(() -> captions.stream().anyMatch(c -> c.endsWith(last)) && captions.get(captions.size() - 1).isEmpty() && container.getVisibility() == View.GONE);
		return (AbsListView) activity.findViewById(R.id.albums_view);
	}

	@Test
	public void browsesThePortfolioFromTheWebThenOffline() {
		storeLogin("sample");
		List<String> captions = new ArrayList<String>();
		AlbumActivity activity = openAlbums(true, captions);
		AbsListView list = loaded(activity, captions, " of 10");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ada Sample", activity.getTitle().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Landscapes", ((TextView) row.findViewById(R.id.firstAlbumLine)).getText().toString());
		// The icon's URL sits under the server's address, so the media paths were resolved against
		// the configured base URL.
		assertEquals(server.getAddress() + "/sites/sample/media/hill.png", imageUrl((SquaredNetworkImageView) row.findViewById(R.id.albumIcon)));
		// The play-head overlay shows only on the second row, the video album.
		assertEquals(View.GONE, row.findViewById(R.id.videoplayhead).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.videoplayhead).getVisibility());

		ArrayList<DBAlbum> stored = Melvovex.dbAccess.getAlbums();
		assertEquals(2, stored.size());
		assertEquals("Landscapes", stored.get(0).menu_title);
		assertEquals(3, stored.get(0).dbImages.size());
		assertEquals(server.getAddress() + "/sites/sample/media/reel_hd.mp4", stored.get(1).dbImages.get(0).hdvid);
		// The web load also prefetches assets: the video lands in the external cache and the
		// images in Volley's disk cache.
		assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "videos/reel.mp4").isFile());
		assertNotNull(DBVolley.getRequestQueue().getCache().get(server.getAddress() + "/sites/sample/media/lake.png"));
		// The prefetch's video download threads end with it.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("$VideoDownloadDispatcher")));

		// A later start, with the server gone: the albums come from the database.
		server.stop();
		// Emptied so the second open can't reuse the albums held in memory and has to read the
		// database.
		Melvovex.dbAlbumsInfo = new ArrayList<DBAlbum>();
		captions.clear();
		// Offline, the last progress caption is the database load's "Loading album info" rather
		// than a count.
		AbsListView offline = loaded(openAlbums(false, captions), captions, "Loading album info");
		assertEquals(2, offline.getAdapter().getCount());
		assertEquals("Showreel", ((DBAlbum) offline.getAdapter().getItem(1)).menu_title);
	}

	@Test
	public void cachingAllAssetsFetchesThePhotos() {
		storeLogin("sample");
		List<String> captions = new ArrayList<String>();
		AlbumActivity activity = openAlbums(true, captions);
		loaded(activity, captions, " of 10");
		// Emptied first, so the awaited entry can only come from cacheAllAssets.
		DBVolley.clearCache();
		Melvovex.cacheAllAssets(activity);
		waitFor(() -> DBVolley.getRequestQueue().getCache().get(server.getAddress() + "/sites/sample/media/lake.png") != null);
	}

	@Test
	public void theAlbumListStaysReadableWhileTheWebLoadWaits() throws Exception {
		// reached signals that the refresh is inside its web request; release lets the server
		// answer so the refresh can end.
		CountDownLatch reached = new CountDownLatch(1), release = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			reached.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A 404 with no body ends the refresh once the check is done.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		slow.start();
		storeLogin("sample");
		// Points the app at the slow server, so the refresh's request blocks there.
		Melvovex.dbSharedPrefs.dbSettings.setBaseUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/%username%");
		// The refresh runs on a plain thread rather than a loader, so the test can join it.
		Thread refresh = new Thread(Melvovex::refresh);
		refresh.start();
		assertTrue(reached.await(10, TimeUnit.SECONDS));
		// The album adapter reads the list under this monitor on the UI thread.
		Thread reader = new Thread(() -> { synchronized (Melvovex.DBAlbumsMonitor) {} });
		reader.start();
		reader.join(2000);
		boolean blocked = reader.isAlive();
		// The server is released and the thread joined before the assert, so neither outlives the
		// test even when it fails.
		release.countDown();
		refresh.join();
		slow.stop(0);
		assertFalse(blocked);
	}

	@Test
	public void refreshShowsTheChangedPortfolio() throws Exception {
		storeLogin("sample");
		List<String> captions = new ArrayList<String>();
		AlbumActivity activity = openAlbums(true, captions);
		loaded(activity, captions, " of 10");
		File json = new File(portfolios, "sample/iphoneapp/allbooks.js");
		String changed = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).replace("Landscapes", "Seascapes");
		// Renames Landscapes to Seascapes, then cuts the JSON before the second album's entry and
		// closes it with "]}", leaving a single album.
		Files.write(json.toPath(), changed.substring(0, changed.indexOf(",\n {\"id\":\"2\"")).concat("]}").getBytes(StandardCharsets.UTF_8));

		captions.clear();
		// A menu refresh drops the shared album adapter and tells the fragment to load again with
		// refresh.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// With one album left, the last count caption ends in " of 7".
		AbsListView view = loaded(activity, captions, " of 7");
		assertEquals(1, view.getAdapter().getCount());
		assertEquals("Seascapes", ((DBAlbum) view.getAdapter().getItem(0)).menu_title);
		// The refresh replaces the stored albums too, not just the view.
		ArrayList<DBAlbum> stored = Melvovex.dbAccess.getAlbums();
		assertEquals(1, stored.size());
		assertEquals("Seascapes", stored.get(0).menu_title);
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensShowAGridWithTitlesAndGenres() {
		storeLogin("sample");
		// With genres on, a grid cell's first line adds the genre in parentheses on a second line.
		Melvovex.dbSharedPrefs.setUseGenresPreference(true);
		List<String> captions = new ArrayList<String>();
		AbsListView grid = loaded(openAlbums(true, captions), captions, " of 10");
		assertTrue(grid instanceof GridView);
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Showreel", ((TextView) cell.findViewById(R.id.album_title)).getText().toString());
		assertEquals("Showreel\n(MOTION)", ((TextView) cell.findViewById(R.id.firstAlbumLine)).getText().toString());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.videoplayhead).getVisibility());
	}
}
