/*
 * Checks where MainActivity leads at start. Without a stored login it opens LoginActivity and
 * finishes. After storeLogin("sample") it opens AlbumActivity, whose list holds sample's two
 * albums in served order.
 */
package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.activity.LoginActivity;
import com.melvovex.android.activity.MainActivity;
import com.melvovex.android.entity.DBAlbum;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends PortfolioTestCase {

	@Test
	public void firstStartOpensLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void storedLoginOpensTheAlbums() {
		storeLogin("sample");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlbumActivity albums = next(main, AlbumActivity.class);
		AbsListView list = loaded(albums);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Landscapes", ((DBAlbum) list.getAdapter().getItem(0)).menu_title);
		assertEquals("Showreel", ((DBAlbum) list.getAdapter().getItem(1)).menu_title);
		// Only prints the screen title and both album titles to standard output, and asserts
		// nothing.
		System.out.println("Album screen \"" + albums.getTitle() + "\": " + ((DBAlbum) list.getAdapter().getItem(0)).menu_title
				+ ", " + ((DBAlbum) list.getAdapter().getItem(1)).menu_title);
	}
}
