/*
 * Stores two hand-built albums through DBAccess in the Robolectric application context, reads them
 * back and clears them. image derives id, src and tn_hd from the caption, so "reel" gives
 * "reel-id", "reel.png" and "reel_hd.png". The videos are set only on the reel.
 */
package com.melvovex.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAccessTest {

	private static DBImage image(String caption, String smvid, String hdvid) {
		DBImage image = new DBImage();
		image.caption = caption;
		image.id = caption + "-id";
		image.src = caption + ".png";
		image.tn_hd = caption + "_hd.png";
		image.it_w = 640;
		image.smvid = smvid;
		image.hdvid = hdvid;
		return image;
	}

	private static DBAlbum album(String title, DBImage... images) {
		DBAlbum album = new DBAlbum();
		album.menu_title = title;
		album.author = "Ada";
		album.genre = "PHOTOGRAPHS";
		// Copies the fixed-size list from Arrays.asList into an ArrayList.
		album.dbImages = new ArrayList<DBImage>(Arrays.asList(images));
		return album;
	}

	@Test
	public void storesAlbumsWithTheirOwnImagesAndClearsThem() {
		DBAccess db = new DBAccess(RuntimeEnvironment.getApplication());
		DBImage video = image("reel", "sm.mp4", "hd.mp4");
		DBImage first = image("first", null, null);
		DBImage second = image("second", null, null);
		ArrayList<DBAlbum> albums = new ArrayList<DBAlbum>(Arrays.asList(album("Photos", first, second), album("Video", video)));
		db.insertAlbumsAndImages(albums);

		ArrayList<DBAlbum> stored = db.getAlbums();
		assertEquals(2, stored.size());
		assertEquals("Photos", stored.get(0).menu_title);
		assertEquals("PHOTOGRAPHS", stored.get(0).genre);
		// Each album comes back with only its own images in insertion order: Photos has first and
		// second, and Video has just the reel with its hd URL. getImages still counts all three.
		assertEquals(Arrays.asList(first, second), stored.get(0).dbImages);
		assertEquals(Arrays.asList(video), stored.get(1).dbImages);
		assertEquals("hd.mp4", stored.get(1).dbImages.get(0).hdvid);
		assertEquals(3, db.getImages().size());

		// clearAll empties both the albums and the images.
		db.clearAll();
		assertTrue(db.getAlbums().isEmpty());
		assertTrue(db.getImages().isEmpty());
	}
}
