/*
 * Drives the settings screen that the album list's settings menu opens. Each test enters it
 * through openSettings, changes fields, leaves by OK, cancel or the keyboard's done action, and
 * then checks the stored preferences, the activity that follows and the album data.
 * replaceInPortfolio edits the served album JSON beforehand, so a test can tell freshly loaded
 * albums from kept ones.
 */
package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Cache;
import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.activity.MainActivity;
import com.melvovex.android.activity.PrefsActivity;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends PortfolioTestCase {

	private AlbumActivity albums;

	/**
	 * Logs in as sample, builds and loads the album screen, then picks the settings item. The
	 * album screen must already be finishing, and the PrefsActivity that next returns is the one
	 * the caller drives.
	 */
	private PrefsActivity openSettings() {
		storeLogin("sample");
		albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		loaded(albums);
		shadowOf(albums).clickMenuItem(R.id.menu_settings);
		assertTrue(albums.isFinishing());
		return next(albums, PrefsActivity.class);
	}

	/**
	 * EditText extends TextView, so this cast also reads the username and password fields.
	 */
	private static String text(PrefsActivity prefs, int id) {
		return ((TextView) prefs.findViewById(id)).getText().toString();
	}

	/**
	 * Copies sample's allbooks.js to the given user's folder, creating directories, with every
	 * occurrence of from replaced by to. With user "sample" it rewrites the source in place. For
	 * example, ("other", "Ada Sample", "Otto Other") makes a portfolio for other that differs only
	 * in the author.
	 */
	private void replaceInPortfolio(String user, String from, String to) throws Exception {
		Path json = new File(portfolios, "sample/iphoneapp/allbooks.js").toPath();
		Path target = new File(portfolios, user + "/iphoneapp/allbooks.js").toPath();
		Files.createDirectories(target.getParent());
		Files.write(target, new String(Files.readAllBytes(json), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void settingsShowTheStoredValuesAndOkStoresThem() {
		PrefsActivity prefs = openSettings();
		assertEquals("sample", text(prefs, R.id.prefs_username));
		assertEquals("secret", text(prefs, R.id.prefs_password));
		assertEquals("Ada Sample", text(prefs, R.id.prefs_portfolio_title));
		assertFalse(((CheckBox) prefs.findViewById(R.id.prefs_cb_use_genres)).isChecked());

		((CheckBox) prefs.findViewById(R.id.prefs_cb_use_genres)).setChecked(true);
		((CheckBox) prefs.findViewById(R.id.prefs_cb_remembercredentials)).setChecked(false);
		// OK with genres on and remember-credentials off stores the genre flag and stores an empty
		// password.
		prefs.findViewById(R.id.prefs_ok_button).performClick();
		assertTrue(Melvovex.dbSharedPrefs.getUseGenreNamesPreference());
		assertEquals("", Melvovex.dbSharedPrefs.getPasswordPreference());
		AlbumActivity back = next(prefs, AlbumActivity.class);
		// The default of true makes this pass only if the extra was explicitly set to false.
		assertFalse(back.getIntent().getBooleanExtra("album-refresh", true));
		AbsListView list = loaded(back);
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.firstAlbumLine);
		// With genre names on, a row shows the title, then the genre in parentheses on a second
		// line.
		assertEquals("Landscapes\n(PHOTOGRAPHS)", row.getText().toString());
	}

	@Test
	public void cancelGoesBackUnchanged() {
		PrefsActivity prefs = openSettings();
		((EditText) prefs.findViewById(R.id.prefs_username)).setText("other");
		// The username edit is thrown away, and the album list still shows sample's two albums.
		prefs.findViewById(R.id.prefs_cancel_button).performClick();
		AlbumActivity back = next(prefs, AlbumActivity.class);
		assertEquals("sample", Melvovex.dbSharedPrefs.getUsernamePreference());
		assertEquals(2, loaded(back).getAdapter().getCount());
	}

	@Test
	public void aChangedUserNameRestartsOnTheNewPortfolio() throws Exception {
		// Gives user other the same albums under the author Otto Other, so the new data can be
		// told apart.
		replaceInPortfolio("other", "Ada Sample", "Otto Other");
		PrefsActivity prefs = openSettings();
		EditText username = (EditText) prefs.findViewById(R.id.prefs_username);
		username.setText("other");
		// The done action on the username field confirms the change without pressing OK.
		username.onEditorAction(EditorInfo.IME_ACTION_DONE);

		MainActivity main = next(prefs, MainActivity.class);
		// A user change routes through MainActivity with album-refresh true, unlike OK without a
		// user change.
		assertTrue(main.getIntent().getBooleanExtra("album-refresh", false));
		AlbumActivity albums = next(main, AlbumActivity.class);
		loaded(albums);
		assertEquals("Otto Other", albums.getTitle().toString());
		assertEquals("Otto Other", Melvovex.dbAccess.getAlbums().get(0).author);
		assertFalse(Melvovex.dbSharedPrefs.getClearCachePreference());
	}

	@Test
	public void clearingTheCacheEmptiesItAndLoadsFromTheWeb() throws Exception {
		PrefsActivity prefs = openSettings();
		// Plants a stale video file and a Volley cache entry, and renames Landscapes to Seascapes
		// on the server. Only a reload from the web can then show Seascapes.
		File stale = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "videos/stale.mp4");
		assertTrue(stale.createNewFile());
		Cache.Entry entry = new Cache.Entry();
		entry.data = new byte[1];
		DBVolley.getRequestQueue().getCache().put("stale", entry);
		replaceInPortfolio("sample", "Landscapes", "Seascapes");

		((CheckBox) prefs.findViewById(R.id.prefs_cb_clear_cache)).setChecked(true);
		prefs.findViewById(R.id.prefs_ok_button).performClick();
		AlbumActivity albums = next(prefs, AlbumActivity.class);
		AbsListView list = loaded(albums);
		assertEquals("Seascapes", ((DBAlbum) list.getAdapter().getItem(0)).menu_title);
		assertEquals("Seascapes", Melvovex.dbAccess.getAlbums().get(0).menu_title);
		// The clear-cache run deletes the file and the cache entry, and resets its own preference
		// to false.
		assertFalse(stale.exists());
		assertNull(DBVolley.getRequestQueue().getCache().get("stale"));
		assertFalse(Melvovex.dbSharedPrefs.getClearCachePreference());
	}
}
