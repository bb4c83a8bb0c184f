/*
 * Drives the album viewer end to end under Robolectric against the test portfolio server. Each
 * test stores the sample login, loads the albums with refresh, and taps into an album. The tile
 * and photo tests check indexes, captions, and how taps toggle the action bar. The video test
 * checks the download into the external cache, its reuse on a second open, and that the end of
 * playback closes the screen. Screens are chained with next, which waits for the started intent
 * and builds that activity.
 */
package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.toolbox.NetworkImageView;
import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.activity.PhotoActivity;
import com.melvovex.android.activity.TilesActivity;
import com.melvovex.android.activity.VideoActivity;
import com.melvovex.android.app.Melvovex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AlbumViewerTest extends PortfolioTestCase {

	private AlbumActivity albums;
	private AbsListView albumList;

	/**
	 * Returns only after the caption has shown a count ending in " of 10" and then hidden, so the
	 * list holds both albums before any tap.
	 */
	private void openAlbums() {
		storeLogin("sample");
		List<String> captions = new ArrayList<String>();
		albums = BrowseTest.openAlbums(true, captions);
		albumList = BrowseTest.loaded(albums, captions, " of 10");
	}

	/**
	 * A click on an album row starts that album's screen: tiles for album 0 and video for album 1
	 * in the sample portfolio.
	 */
	private <T extends android.app.Activity> T tapAlbum(int position, Class<T> type) {
		albumList.performItemClick(null, position, position);
		return next(albums, type);
	}

	/**
	 * Sends a real down/up pair 50 ms apart at (10, 10), which reaches the view's touch listeners;
	 * performClick does not.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void tilesShowTheAlbumAndOpenTheTappedPhoto() {
		openAlbums();
		TilesActivity tiles = tapAlbum(0, TilesActivity.class);
		GridView grid = (GridView) tiles.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		NetworkImageView cell = (NetworkImageView) grid.getAdapter().getView(1, null, grid);
		// Position 1 is the second image of the first album.
		assertEquals(server.getAddress() + "/sites/sample/media/lake.png", imageUrl(cell));

		grid.performItemClick(cell, 1, 1);
		PhotoActivity photos = next(tiles, PhotoActivity.class);
		// The pager opens at the tapped cell's index, 1.
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void photosPageThroughTheAlbumAndATapTogglesCaptionAndActionBar() {
		openAlbums();
		TilesActivity tiles = tapAlbum(0, TilesActivity.class);
		GridView grid = (GridView) tiles.findViewById(R.id.gridview);
		grid.performItemClick(null, 1, 1);
		PhotoActivity photos = next(tiles, PhotoActivity.class);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.view_pager);
		TextView caption = (TextView) photos.findViewById(R.id.photo_view_caption);
		// The caption joins the 1-based index, the count and the image's title with "  |  ". The
		// third image has no title, so only "3 of 3" and two spaces remain.
		assertEquals("2 of 3  |  A still lake", caption.getText().toString());
		assertEquals("Landscapes", photos.getTitle().toString());

		pager.setCurrentItem(2);
		assertEquals("3 of 3  ", caption.getText().toString());

		NetworkImageView photo = (NetworkImageView) pager.getChildAt(0);
		assertNotNull(imageUrl(photo));
		// The full-screen base hides the action bar at create. Each tap flips both the action bar
		// and the caption, while a plain click only shows the caption.
		assertFalse(photos.getSupportActionBar().isShowing());
		tap(photo);
		assertTrue(photos.getSupportActionBar().isShowing());
		assertEquals(View.VISIBLE, caption.getVisibility());
		tap(photo);
		assertFalse(photos.getSupportActionBar().isShowing());
		assertEquals(View.GONE, caption.getVisibility());
		photo.performClick();
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertFalse(photos.getSupportActionBar().isShowing());
	}

	@Test
	public void videoDownloadsOncePlaysFromTheCacheAndClosesAtTheEnd() {
		openAlbums();
		File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "videos/reel.mp4");
		// Deleting the file the earlier prefetch left makes the first open download it again,
		// behind a progress dialog.
		assertTrue(cached.delete());

		VideoActivity video = tapAlbum(1, VideoActivity.class);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		VideoView view = (VideoView) video.findViewById(R.id.video_view);
		waitFor(() -> cached.getPath().equals(shadowOf(view).getVideoPath()));
		assertFalse(progress.isShowing());
		assertTrue(cached.isFile());

		// Reset so that a null latest dialog proves the second open showed no progress and played
		// the cached file directly.
		ShadowDialog.reset();
		VideoActivity again = tapAlbum(1, VideoActivity.class);
		VideoView againView = (VideoView) again.findViewById(R.id.video_view);
		waitFor(() -> cached.getPath().equals(shadowOf(againView).getVideoPath()));
		assertNull(ShadowDialog.getLatestDialog());

		// A click on the video view's parent shows the action bar.
		assertFalse(again.getSupportActionBar().isShowing());
		((View) againView.getParent()).performClick();
		assertTrue(again.getSupportActionBar().isShowing());
		// Robolectric plays nothing, so completion is fired by hand through the shadow; the
		// activity must then finish.
		shadowOf(againView).getOnCompletionListener().onCompletion(null);
		assertTrue(again.isFinishing());
	}
}
