/*
 * Reads and writes the app's settings in the SharedPreferences file named dbprefs, and mirrors
 * each value into the single DBSettings instance it holds. Every get*Preference reads a key and
 * copies the value into dbSettings. Every set*Preference commits one key at once. loadPreferences
 * pulls the six stored values into dbSettings, and setPreferences writes the six dbSettings fields
 * back.
 */
package com.melvovex.android.entity;

import android.content.Context;
import android.content.SharedPreferences;

public class DBSharedPrefs {

	static final String PREF_NAME = "dbprefs";

	private int PRIVATE_MODE = Context.MODE_PRIVATE;

	static final String usernamePref = "username";
	static final String passwordPref = "password";
	static final String portfolioPref = "portfolio_title";
	/**
	 * These key strings name values already stored on disk. Renaming one makes the values stored
	 * under the old name unreachable.
	 */
	static final String useGenresPref = "usegeneres";
	static final String useCachePref = "cacheimages";
	static final String clearCachePref = "clearcache";
	static final String rememberPref = "remember";

	public DBSettings dbSettings = new DBSettings();

	private SharedPreferences pref;

	public DBSharedPrefs(Context context) {
		// we need to have sharedPreferences available
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

		// These calls need pref to be assigned first. Each default getter reads its key and writes
		// the value back, so after the first construction the remember, usegeneres and clearcache
		// keys exist on disk.
		this.dbSettings.setRemember(this.getRememberPrefDefaultValue());
	    this.dbSettings.setClearCache(this.getClearCacheDefaultValue());
	    this.dbSettings.setUseGenreNames(this.getUseGenreDefaultValue());
	}

	// get all the shared preferences and set the internal variables to them
	public boolean loadPreferences() {
		// Each get*Preference already stores its value in dbSettings, so each setter here writes
		// the same value again. The method always returns true.
		dbSettings.setUserName(getUsernamePreference());
		dbSettings.setPassword(getPasswordPreference());
		dbSettings.setPortfolioTitle(getPortfolioTitlePreference());
		dbSettings.setUseGenreNames(getUseGenreNamesPreference());
		dbSettings.setClearCache(getClearCachePreference());
		dbSettings.setRemember(getRememberPreference());

		return true;
    }
	
	// save the internal variables in dbSettings to the shared preferences
	public void setPreferences() {
		// Writes the six keys with six separate commits, so they are not stored as one unit.
		setUsernamePreference(this.dbSettings.userName);
		setPasswordPreference(this.dbSettings.password);
		setPortfolioTitlePreference(this.dbSettings.portfolioTitle);
		setUseGenresPreference(this.dbSettings.useGenreNames);
		setClearCachePreference(this.dbSettings.clearCache);
		setRememberPreference(this.dbSettings.remember);
	}

	public void setUsernamePreference(String v) {
		setStringPreference(usernamePref, v);
	}

	public void setPasswordPreference(String v) {
		setStringPreference(passwordPref, v);
	}

	public void setPortfolioTitlePreference(String v) {
		setStringPreference(portfolioPref, v);
	}
	
	public void setUseGenresPreference(boolean v) {
		setBooleanPreference(useGenresPref, v);
	}

	public void setClearCachePreference(boolean v) {
		setBooleanPreference(clearCachePref, v);
	}
	
	public void setRememberPreference(boolean v) {
		setBooleanPreference(rememberPref, v);
	}

	public String getUsernamePreference() {
		// Overwrites the mirrored field as a side effect, so reading a value discards any unsaved
		// change made through a DBSettings setter.
		dbSettings.userName = getStringPreference(usernamePref);
		return dbSettings.userName;
	}

	public String getPasswordPreference() {
		dbSettings.password = getStringPreference(passwordPref);
		return dbSettings.password;
	}

	public String getPortfolioTitlePreference() {
		dbSettings.portfolioTitle = getStringPreference(portfolioPref);
		return dbSettings.portfolioTitle;
	}
	
	public boolean getUseGenreNamesPreference() {
		dbSettings.useGenreNames = getBooleanPreference(useGenresPref);
		return dbSettings.useGenreNames;
	}
	
	public boolean getClearCachePreference() {
		dbSettings.clearCache = getBooleanPreference(clearCachePref);
		return dbSettings.clearCache;
	}
	
	public boolean getRememberPreference() {
		dbSettings.remember = getBooleanPreference(rememberPref);
		return dbSettings.remember;
	}

	public void setStringPreference(String key, String v) {
		SharedPreferences.Editor e = pref.edit();
		e.putString(key, v);
		// commit writes to disk synchronously before it returns.
		e.commit();
	}

	public void setBooleanPreference(String key, boolean v) {
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(key, v);
		e.commit();
	}

	public String getStringPreference(String key) {
		// A missing key gives the empty string. A value stored under this key as another type
		// throws ClassCastException, which is printed, and the result is also the empty string.
		String v = "";
		try {
			v = pref.getString(key, "");
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return v;
	}

	public boolean getBooleanPreference(String key) {
		// A missing key and a wrongly typed stored value both give false.
		boolean v = false;
		try {
			v = pref.getBoolean(key, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return v;
	}

	public boolean getRememberPrefDefaultValue() {
		// Uses true as the default, unlike getBooleanPreference, which defaults to false, and then
		// stores the result. So on a first run remember is saved as true, and later
		// getRememberPreference calls read true rather than false.
		boolean v = true;

		try {
			v = pref.getBoolean(rememberPref, true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		setBooleanPreference(rememberPref, v);

		return v;
	}

	public boolean getUseGenreDefaultValue() {
		// On a first run this writes back false so the key exists. A value already stored, true or
		// false, is rewritten unchanged.
		boolean v = false;

		try {
			v = pref.getBoolean(useGenresPref, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		setBooleanPreference(useGenresPref, v);

		return v;
	}

	public boolean getClearCacheDefaultValue() {
		boolean v = false;

		try {
			v = pref.getBoolean(clearCachePref, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		setBooleanPreference(clearCachePref, v);

		return v;
	}

}
