/*
 * Each test sets a screen density through Robolectric qualifiers and calls assertUrls. Every URL
 * field there holds its own field name, so each returned string names the field that was chosen
 * for that density.
 */
package com.melvovex.android.entity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Which cover, thumbnail, photo and video URL each screen density gets.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayDensityTest {

	/**
	 * The activity is built under the test's qualifiers, and the DBAlbum and DBImage methods read
	 * the density from it.
	 */
	private static void assertUrls(String cover, String thumbnail, String photo, String video) {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		DBAlbum album = new DBAlbum();
		album.tn = "tn";
		album.tnsm = "tnsm";
		album.tn_300 = "tn_300";
		DBImage image = new DBImage();
		image.tn = "tn";
		image.tnsm = "tnsm";
		image.tn_300 = "tn_300";
		image.tn_500 = "tn_500";
		image.tn_hd = "tn_hd";
		image.src = "src";
		image.smvid = "smvid";
		image.hdvid = "hdvid";
		assertEquals(cover, DBAlbum.getThumbnailUrlForDisplayMetrics(activity, album));
		assertEquals(thumbnail, DBImage.getThumbnailUrlForDisplayMetrics(activity, image));
		assertEquals(photo, DBImage.getPhotoImageUrlForDisplayMetrics(activity, image));
		assertEquals(video, DBImage.getVideoUrlForDisplayMetrics(activity, image));
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void lowDensity() {
		// At low density the cover and thumbnail use tn, the photo uses tn_300 and the video uses
		// smvid.
		assertUrls("tn", "tn", "tn_300", "smvid");
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void mediumDensity() {
		assertUrls("tnsm", "tnsm", "src", "smvid");
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void highDensity() {
		assertUrls("tn_300", "tn_300", "src", "smvid");
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void extraHighDensity() {
		// Only extra-high density picks tn_hd for the photo and hdvid for the video.
		assertUrls("tn_300", "tn_300", "tn_hd", "hdvid");
	}

	@Test
	@Config(qualifiers = "400dpi")
	public void otherDensity() {
		// A density of 400, which is none of the four buckets above, gets tn for the cover and
		// thumbnail and tn_500 for the photo.
		assertUrls("tn", "tn", "tn_500", "smvid");
	}
}
