/*
 * Holds one album's fields together with its list of DBImage items.
 * getThumbnailUrlForDisplayMetrics picks one of the album's thumbnail fields by the screen density
 * of the given Activity's default display. clear calls clear on each image and then empties the
 * list. isVideoAlbum looks at the album's image only when there is exactly one, and passes the
 * question to DBImage.isVideo.
 */
package com.melvovex.android.entity;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class DBAlbum {

	public static final String LOG_TAG = "DPAlbum";
	
	public String id;
	
    public String caption;

    public String src;
    
    public String image_id;
    public String menu_title;
    public String link;
    public String title;
    public String author;
    public int it_h;
    public int it_w;
    public String tn;
    public String tn_150;
    public String tn_300;
    public String tn_500;
    public String tn_hd;
    public String tn_m;
    public String tnsm;
    public String user;
    public String genre;
    // Collection items in this Album
    public ArrayList<DBImage> dbImages;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageId() {
		return image_id;
	}

	public void setImageId(String image_id) {
		this.image_id = image_id;
	}

	public int getItH() {
		return it_h;
	}

	public void setItH(int it_h) {
		this.it_h = it_h;
	}

	public int getItW() {
		return it_w;
	}

	public void setItW(int it_w) {
		this.it_w = it_w;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getMenuTitle() {
		return menu_title;
	}

	public void setMenuTitle(String menu_title) {
		this.menu_title = menu_title;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTn() {	
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getTn150() {
		return tn_150;
	}

	public void setTn150(String tn_150) {
		this.tn_150 = tn_150;
	}

	public String getTn300() {
		return tn_300;
	}

	public void setTn300(String tn_300) {
		this.tn_300 = tn_300;
	}

	public String getTn500() {
		return tn_500;
	}

	public void setTn500(String tn_500) {
		this.tn_500 = tn_500;
	}

	public String getTnHD() {
		return tn_hd;
	}

	public void setTnHD(String tn_hd) {
		this.tn_hd = tn_hd;
	}

	public String getTnM() {
		return tn_m;
	}

	public void setTnM(String tn_m) {
		this.tn_m = tn_m;
	}

	public String getTnSm() {
		return tnsm;
	}

	public void setTnSm(String tnsm) {
		this.tnsm = tnsm;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public ArrayList<DBImage> getDbImages() {
		return dbImages;
	}

	public void setDbImages(ArrayList<DBImage> dbImages) {
		this.dbImages = dbImages;
	}

	public long rowId;
    
    public static String GENRE_UNCLASSIFIED = "Unclassified";
    public static String GENRE_PHOTOGRAPHS = "PHOTOGRAPHS";
    public static String GENRE_MOTION = "MOTION";
    public static String GENRE_GIFS = "GIFS";
    /**
     * The array takes the four string references when the class is initialized, so a later
     * assignment to one of the non-final GENRE_ fields leaves its array entry unchanged. The order
     * is unclassified, photographs, motion, gifs, at indices 0 to 3.
     */
    public static final String ImageGenres[] = { GENRE_UNCLASSIFIED, GENRE_PHOTOGRAPHS, GENRE_MOTION, GENRE_GIFS };
    
    public static String getLogTag() {
		return LOG_TAG;
	}

	/**
	 * Reads densityDpi from the activity's default display and maps it. Low gives tn and medium
	 * gives tnsm. High, xhigh, xxhigh, xxxhigh and tv give tn_300. Any dpi not listed, for example
	 * 400, falls to the default and gives tn. The chosen field is returned as is, so the result is
	 * null if that field was never set.
	 */
	public static String getThumbnailUrlForDisplayMetrics(Activity activity, DBAlbum dbAlbum) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Every switch branch, the default included, overwrites this value, so this start value is
		// never what gets returned.
		String srcUrl = dbAlbum.tn;
		
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			srcUrl = dbAlbum.tn;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			srcUrl = dbAlbum.tnsm;
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XXXHIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_TV:
			srcUrl = dbAlbum.tn_300;
			break;
		default:
			srcUrl = dbAlbum.tn;
			break;
		}
		return srcUrl;
	}

	public void clear() {
		// A null list is left alone. Otherwise the list object is kept and emptied in place, so
		// anyone holding the reference from getDbImages sees it empty too.
		if (dbImages != null) {
			for (DBImage dbImage : dbImages) {
				dbImage.clear();
			}
			dbImages.clear();
		}
	}

	/**
	 * Return true if the album holds a single image and that image is a video.
	 */
	public boolean isVideoAlbum() {
		// dbImages must not be null here, or size() throws NullPointerException. An empty list
		// returns false, and so does a list of two or more entries, even when every entry is a
		// video.
		if (this.dbImages.size() == 1) {
			DBImage dbImage = this.dbImages.get(0);
			if (dbImage.isVideo()) {
				return true;
			}
		}
		return false;
	}
}
