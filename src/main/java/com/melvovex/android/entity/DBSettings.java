/*
 * Keeps the login, title and display flags. The getters for user name, password, portfolio title,
 * genre names, remember and clear cache first re-read the value from Melvovex.dbSharedPrefs and
 * store it in the field, then return it. The setters only change the field.
 * DBSharedPrefs.setPreferences writes out the fields of the instance it holds. Both URL getters
 * fill the stored user name into a template.
 */
package com.melvovex.android.entity;

import com.melvovex.android.app.Melvovex;

/**
 * Holds the login and display settings; most getters reload their value from
 * Melvovex.dbSharedPrefs, so a value set here but not yet saved is overwritten on the next get.
 */
public class DBSettings {
	public String password;
	public String portfolioTitle;
	/**
	 * These start values hold only until a getter reloads the field. DBSharedPrefs's constructor
	 * also overwrites remember, clearCache and useGenreNames on the instance it owns.
	 */
	public boolean useGenreNames = true;
	public boolean cacheVideos = true;
	public boolean clearCache = false;
	public boolean remember = true;
	
	public String userName;
	
	// URL templates; %username% is replaced by the stored user name
	private String baseUrl = "http://api.folio.example/sites/%username%/iphoneapp/allbooks.js";
	private String basedWebSiteUrl = "http://www.folio.example/%username%/";
	private String videoPathReplaceFrom = "flv";
	private String videoPathReplaceTo = "tiny";
	
	public void setBaseUrl(String baseUrl) {
		// Also refreshes userName, but the template itself is stored unchanged. Any %username% in
		// it is filled in by getBaseUrl on every call.
		userName = Melvovex.dbSharedPrefs.getUsernamePreference();
		this.baseUrl = baseUrl;
	}
	
	public String getBaseUrl() {
		userName = Melvovex.dbSharedPrefs.getUsernamePreference();
		// The user name is put in as it is. An empty name gives an empty path segment.
		return baseUrl.replace("%username%", userName);
	}
	
	public String getBaseWebSiteUrl() {
		userName = Melvovex.dbSharedPrefs.getUsernamePreference();
		// Same substitution as getBaseUrl. String.replace swaps every occurrence of %username%, so
		// a stored name bob turns that path segment into bob.
		return basedWebSiteUrl.replace("%username%", userName);
	}
	
	public String getUserName() {
		userName = Melvovex.dbSharedPrefs.getUsernamePreference();
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Checks the cached field without reloading it, so the result reflects the last getter or
	 * setter call, not the stored preference.
	 */
	public boolean isUserName() {
		return userName != null && userName.length() != 0;
	}
	
	public String getPassword() {
		password = Melvovex.dbSharedPrefs.getPasswordPreference();
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPortfolioTitle() {
		portfolioTitle = Melvovex.dbSharedPrefs.getPortfolioTitlePreference();
		return portfolioTitle;
	}
	
	public void setPortfolioTitle(String dpTitle) {
		this.portfolioTitle = dpTitle;
	}
	
	public boolean isUseGenreNames() {
		useGenreNames = Melvovex.dbSharedPrefs.getUseGenreNamesPreference();
		return useGenreNames;
	}

	public void setUseGenreNames(boolean useGenreNames) {
		this.useGenreNames = useGenreNames;
	}
	
	public boolean isUseCache() {
		// cacheVideos is never loaded from or saved to the preferences here. It lives only in
		// memory and is true again in each new DBSettings.
		return cacheVideos;
	}
	
	public void setUseCache(boolean useCache) {
		this.cacheVideos = useCache;
	}
	
	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}
	
	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	/**
	 * Returns the cached field as it is. isRemember below reloads it from the preferences first.
	 */
	public boolean getRemember() {
		return remember;
	}
	
	public boolean isRemember() {
		remember = Melvovex.dbSharedPrefs.getRememberPreference();
		return remember;
	}

	public boolean isClearCache() {
		clearCache = Melvovex.dbSharedPrefs.getClearCachePreference();
		return clearCache;
	}

	public String getVideoPathReplaceFrom() {
		return videoPathReplaceFrom;
	}

	public void setVideoPathReplaceFrom(String videoPathReplaceFrom) {
		this.videoPathReplaceFrom = videoPathReplaceFrom;
	}

	public String getVideoPathReplaceTo() {
		return videoPathReplaceTo;
	}

	public void setVideoPathReplaceTo(String videoPathReplaceTo) {
		this.videoPathReplaceTo = videoPathReplaceTo;
	}

}
