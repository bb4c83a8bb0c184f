/*
 * Feeds AlbumJsonParser.parse JSON objects together with a list that already holds one album. The
 * results show that parse drops the earlier content and returns false when an album is bad or the
 * album array is missing.
 */
package com.melvovex.android.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvovex.android.entity.DBAlbum;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumJsonParserTest {

	@Test
	public void parsesAlbumsWithTheirImagesAndSkipsABadAlbum() throws Exception {
		ArrayList<DBAlbum> albums = new ArrayList<DBAlbum>();
		albums.add(new DBAlbum());
		// The middle album has no img array, so it is skipped while the others keep their order,
		// and parse returns false.
		boolean ok = AlbumJsonParser.parse(new JSONObject("{\"album\":["
				+ "{\"menu_title\":\"One\",\"genre\":\"MOTION\",\"img\":[{\"caption\":\"a\",\"smvid\":\"v.mp4\"}]},"
				+ "{\"menu_title\":\"No images\"},"
				+ "{\"menu_title\":\"Three\",\"img\":[{\"caption\":\"b\"},{\"caption\":\"c\"}]}]}"), albums);
		assertFalse(ok);
		assertEquals(2, albums.size());
		assertEquals("One", albums.get(0).menu_title);
		assertEquals("MOTION", albums.get(0).genre);
		// One, with genre MOTION and an image with smvid, counts as a video album; Three has
		// neither.
		assertTrue(albums.get(0).isVideoAlbum());
		assertEquals("Three", albums.get(1).menu_title);
		assertEquals("c", albums.get(1).dbImages.get(1).caption);
		assertFalse(albums.get(1).isVideoAlbum());
	}

	@Test
	public void failsWithoutAnAlbumArray() throws Exception {
		ArrayList<DBAlbum> albums = new ArrayList<DBAlbum>();
		albums.add(new DBAlbum());
		// The key is "albums", not "album", so parse fails, and the earlier entry is gone too.
		assertFalse(AlbumJsonParser.parse(new JSONObject("{\"albums\":[]}"), albums));
		assertTrue(albums.isEmpty());
	}
}
