/*
 * Tests the login screen. A stored login opens the album screen with refresh, saves the user name
 * and password, and refills the fields the next time. Logging in again as the same user opens the
 * albums without refresh. Further tests cover a recreated login screen, an empty name that alerts
 * and stays, and an unknown user whose album screen alerts and hands back to login, where the
 * right name then works.
 */
package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.activity.LoginActivity;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends PortfolioTestCase {

	private static LoginActivity logIn(String username, boolean remember) {
		// setup runs the activity through to resumed, so the fragment's views exist to be filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_edittext)).setText(username);
		((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret");
		((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(remember);
		login.findViewById(R.id.loginbutton).performClick();
		return login;
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void logInStoresTheUserShowsThePortfolioAndRefillsTheFields() {
		// Remember is checked, so the password is expected to be stored along with the name.
		LoginActivity login = logIn("sample", true);
		AlbumActivity albums = next(login, AlbumActivity.class);
		assertTrue(albums.getIntent().getBooleanExtra("album-refresh", false));
		assertEquals(2, loaded(albums).getAdapter().getCount());
		assertEquals("Ada Sample", albums.getTitle().toString());
		assertEquals("sample", Melvovex.dbSharedPrefs.getUsernamePreference());
		assertEquals("secret", Melvovex.dbSharedPrefs.getPasswordPreference());
		// Login finishes itself after starting the album screen.
		assertTrue(login.isFinishing());

		// A fresh login screen reads the stored preferences back into its fields.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("sample", ((EditText) again.findViewById(R.id.login_username_edittext)).getText().toString());
		assertEquals("secret", ((EditText) again.findViewById(R.id.login_password_edittext)).getText().toString());

		// The same user name again: no refresh.
		again.findViewById(R.id.loginbutton).performClick();
		AlbumActivity same = next(again, AlbumActivity.class);
		assertFalse(same.getIntent().getBooleanExtra("album-refresh", true));
		loaded(same);
	}

	@Test
	public void logInWorksOnARecreatedScreen() {
		// recreate rebuilds the activity from saved state, where the single-fragment base adds no
		// new fragment; the restored fragment's button must still work.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
		((EditText) login.findViewById(R.id.login_username_edittext)).setText("sample");
		login.findViewById(R.id.loginbutton).performClick();
		assertTrue(login.isFinishing());
		loaded(next(login, AlbumActivity.class));
	}

	@Test
	public void emptyUserNameAlertsAndStays() {
		LoginActivity login = logIn("", false);
		// Runs pending main-looper tasks, so the alert is showing before its message is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.enterusername), alertMessage());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Nothing is stored for an empty name.
		assertEquals("", Melvovex.dbSharedPrefs.getUsernamePreference());
	}

	@Test
	public void unknownUserAlertsAndReturnsToLoginWhereTheRightNameWorks() {
		// Remember is off, so no password is stored, yet an album screen still opens for the
		// unknown name.
		AlbumActivity albums = next(logIn("nobody", false), AlbumActivity.class);
		assertEquals("", Melvovex.dbSharedPrefs.getPasswordPreference());
		// The failed load sends the album screen back to login and finishes it, leaving the
		// not-found alert.
		LoginActivity login = next(albums, LoginActivity.class);
		assertEquals(albums.getString(R.string.portfolionotfound), alertMessage());
		assertTrue(albums.isFinishing());

		((EditText) login.findViewById(R.id.login_username_edittext)).setText("sample");
		login.findViewById(R.id.loginbutton).performClick();
		AlbumActivity found = next(login, AlbumActivity.class);
		assertEquals("Landscapes", ((DBAlbum) loaded(found).getAdapter().getItem(0)).menu_title);
	}
}
