/*
 * Holds one image or video entry: caption and title, the full-size src, thumbnail URLs in several
 * sizes, a GIF flag, a small and an HD video id with their sizes, and two long fields rowId and
 * albumId. Three static helpers each read the screen density of an Activity's default display and
 * return one of these fields: a full image, a thumbnail or a video id. equals and hashCode compare
 * the same set of content fields and leave rowId and albumId out, so two copies that differ only
 * in those two compare equal.
 */
package com.melvovex.android.entity;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DBImage {
	
	public String asid;
    public String caption;
    public String id;
    public int it_h;
    public int it_w;
    public String src;
    public String title;
    public String tn;
    public String tn_150;
    public String tn_300;
    public String tn_500;
    public String tn_hd;
    public String tn_m;
    public String tnsm;
    /**
     * Read through isGif() and written through setGif. It is part of equals, hashCode and
     * toString.
     */
    public boolean isGif;
    
    // Video Additions
    public int hdv_h;
    /**
     * hdvid and smvid hold the HD and small video ids. isVideo looks only at smvid, while
     * getVideoUrlForDisplayMetrics returns either one depending on density.
     */
    public String hdvid;
    public int hdv_w;
    public int smv_h;
    public String smvid;
    public int smv_w;
    
    /**
     * rowId and albumId are left out of equals, hashCode and toString.
     */
    public long rowId;
    public long albumId;
    public String vidpreview;
    
	public String getAsid() {
		return asid;
	}

	public void setAsid(String asid) {
		this.asid = asid;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public boolean isGif() {
		return isGif;
	}

	public void setGif(boolean isGif) {
		this.isGif = isGif;
	}

	public int getHdvH() {
		return hdv_h;
	}

	public void setHdvH(int hdv_h) {
		this.hdv_h = hdv_h;
	}

	public String getHdvId() {
		return hdvid;
	}

	public void setHdvId(String hdvid) {
		this.hdvid = hdvid;
	}

	public int getHdvW() {
		return hdv_w;
	}

	public void setHdvW(int hdv_w) {
		this.hdv_w = hdv_w;
	}

	public int getSmvH() {
		return smv_h;
	}

	public void setSmvH(int smv_h) {
		this.smv_h = smv_h;
	}

	public String getSmvId() {
		return smvid;
	}

	public void setSmvId(String smvid) {
		this.smvid = smvid;
	}

	public int getSmvW() {
		return smv_w;
	}

	public void setSmvW(int smv_w) {
		this.smv_w = smv_w;
	}

	public String getVidpreview() {
		return vidpreview;
	}

	public void setVidpreview(String vidpreview) {
		this.vidpreview = vidpreview;
	}
    
    /**
     * Returns the same field as getSrc.
     */
    public String getSrcUrl() {
		return src;
	}

	/**
	 * An image counts as a video only when smvid is non-null. An image with only hdvid set is not
	 * a video here, and DBAlbum.isVideoAlbum relies on this same test.
	 */
	public boolean isVideo() {
		if (smvid != null) {
			return true;
		}
		return false;
	}
	
    
	@Override
	public String toString() {
		// Lists every content field except rowId and albumId. Null fields print as null.
		return "DBImage [asid=" + asid + ", caption=" + caption + ", id=" + id
				+ ", itH=" + it_h + ", itW=" + it_w + ", src=" + src
				+ ", title=" + title + ", tn=" + tn + ", tn150=" + tn_150
				+ ", tn300=" + tn_300 + ", tn500=" + tn_500 + ", tnHD="
				+ tn_hd + ", tnM=" + tn_m + ", tnSm=" + tnsm + ", isGif="
				+ isGif + ", hdvH=" + hdv_h + ", hdvW=" + hdv_w + ", hdvId="
				+ hdvid + ", smvH=" + smv_h + ", smvW=" + smv_w + ", smvId="
				+ smvid + ", vidpreview=" + vidpreview + "]";
	}

	@Override
	public int hashCode() {
		// A 31-based fold over the same fields that equals compares, in a fixed order. Each step
		// is result = 31 * result + fieldHash, where null counts as 0, ints are added as they are,
		// and booleans count as 1231 for true and 1237 for false. For example, with asid and
		// caption both null, the first two steps give 31 * 1 + 0 = 31 and then 31 * 31 + 0 = 961.
		// Overflow wraps silently. A field added to equals must be added here as well.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((asid == null) ? 0 : asid.hashCode());
		result = prime * result + ((caption == null) ? 0 : caption.hashCode());
		result = prime * result + hdv_h;
		result = prime * result + ((hdvid == null) ? 0 : hdvid.hashCode());
		result = prime * result + hdv_w;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + (isGif ? 1231 : 1237);
		result = prime * result + it_h;
		result = prime * result + it_w;
		result = prime * result + smv_h;
		result = prime * result + ((smvid == null) ? 0 : smvid.hashCode());
		result = prime * result + smv_w;
		result = prime * result + ((src == null) ? 0 : src.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((tn == null) ? 0 : tn.hashCode());
		result = prime * result + ((tn_150 == null) ? 0 : tn_150.hashCode());
		result = prime * result + ((tn_300 == null) ? 0 : tn_300.hashCode());
		result = prime * result + ((tn_500 == null) ? 0 : tn_500.hashCode());
		result = prime * result + ((tn_hd == null) ? 0 : tn_hd.hashCode());
		result = prime * result + ((tn_m == null) ? 0 : tn_m.hashCode());
		result = prime * result + ((tnsm == null) ? 0 : tnsm.hashCode());
		result = prime * result + ((vidpreview == null) ? 0 : vidpreview.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an exact class match, so an instance of a subclass is never equal to a DBImage,
		// even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		DBImage other = (DBImage) obj;
		// Each object field below follows the same pattern: two nulls match, a null and a non-null
		// do not, and otherwise String.equals decides.
		if (asid == null) {
			if (other.asid != null)
				return false;
		} else if (!asid.equals(other.asid))
			return false;
		if (caption == null) {
			if (other.caption != null)
				return false;
		} else if (!caption.equals(other.caption))
			return false;
		if (hdv_h != other.hdv_h)
			return false;
		if (hdvid == null) {
			if (other.hdvid != null)
				return false;
		} else if (!hdvid.equals(other.hdvid))
			return false;
		if (hdv_w != other.hdv_w)
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (isGif != other.isGif)
			return false;
		if (it_h != other.it_h)
			return false;
		if (it_w != other.it_w)
			return false;
		if (smv_h != other.smv_h)
			return false;
		if (smvid == null) {
			if (other.smvid != null)
				return false;
		} else if (!smvid.equals(other.smvid))
			return false;
		if (smv_w != other.smv_w)
			return false;
		if (src == null) {
			if (other.src != null)
				return false;
		} else if (!src.equals(other.src))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (tn == null) {
			if (other.tn != null)
				return false;
		} else if (!tn.equals(other.tn))
			return false;
		if (tn_150 == null) {
			if (other.tn_150 != null)
				return false;
		} else if (!tn_150.equals(other.tn_150))
			return false;
		if (tn_300 == null) {
			if (other.tn_300 != null)
				return false;
		} else if (!tn_300.equals(other.tn_300))
			return false;
		if (tn_500 == null) {
			if (other.tn_500 != null)
				return false;
		} else if (!tn_500.equals(other.tn_500))
			return false;
		if (tn_hd == null) {
			if (other.tn_hd != null)
				return false;
		} else if (!tn_hd.equals(other.tn_hd))
			return false;
		if (tn_m == null) {
			if (other.tn_m != null)
				return false;
		} else if (!tn_m.equals(other.tn_m))
			return false;
		if (tnsm == null) {
			if (other.tnsm != null)
				return false;
		} else if (!tnsm.equals(other.tnsm))
			return false;
		if (vidpreview == null) {
			if (other.vidpreview != null)
				return false;
		} else if (!vidpreview.equals(other.vidpreview))
			return false;
		return true;
	}

    public void clear() {
	}
    
	/**
     * Decide which image to get based on the screen density.
     */
    public static String getPhotoImageUrlForDisplayMetrics(Activity activity, DBImage cimage) {
		// retImageSrc starts null, but every branch, the default included, assigns it.
		String largeImageSrc, retImageSrc = null;
		
		/*
		 * Use the Large image URL for the medium and high densities
		 */
		largeImageSrc = cimage.getSrc();
		// Fills a fresh DisplayMetrics from the activity's default display. Only densityDpi is
		// used below.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		/*
		 * ldpi 	: 120 (.75) 
		 * mdpi 	: 160 (1x) 
		 * tvdpi 	: 213
		 * hdpi 	: 240 (1.5x) 
		 * xhdpi 	: 320 (2x) 
		 * xxhdpi 	: 480 (3x)
		 * xxxhdpi 	: 640 (4x)
		 */
		switch(metrics.densityDpi){
		// Low density gets tn_300. Medium, tv and high get the full src. Xhigh, xxhigh and xxxhigh
		// get tn_hd. A dpi not listed, for example 400, which sits between xhigh at 320 and xxhigh
		// at 480, falls to the default and gets tn_500. The chosen field may be null if it was
		// never set, and no other field is tried instead.
		case (DisplayMetrics.DENSITY_LOW):
			retImageSrc = cimage.getTn300();
			break;
		case (DisplayMetrics.DENSITY_MEDIUM):
		case (DisplayMetrics.DENSITY_TV):
		case (DisplayMetrics.DENSITY_HIGH):
			retImageSrc = largeImageSrc;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_XXXHIGH:
			retImageSrc = cimage.getTnHD();
			break;
		default:
			retImageSrc = cimage.getTn500();
		}
		
		return retImageSrc;
	}
    
    /**
     * Decide which thumbnail to get based on the screen density.
     */
    public static String getThumbnailUrlForDisplayMetrics(Activity activity, DBImage cimage) {
		String smallImageSrc = null;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		/*
		 * use the smaller URLs for the smaller resolutions
		 */
		switch(metrics.densityDpi) {
		// Low gets tn, medium gets tnsm, and high, xhigh, xxhigh, xxxhigh and tv get tn_300. An
		// unlisted dpi such as 400 gets tn. A null field is returned as null.
		case (DisplayMetrics.DENSITY_LOW):
			smallImageSrc = cimage.getTn();
			break;
		case (DisplayMetrics.DENSITY_MEDIUM):
			smallImageSrc = cimage.getTnSm();
			break;
		// High density has its own case, but it returns the same tn_300 as the group below.
		case (DisplayMetrics.DENSITY_HIGH):
			smallImageSrc = cimage.getTn300();
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_TV:
			smallImageSrc = cimage.getTn300();
			break;
		default:
			smallImageSrc = cimage.getTn();
		}

		return smallImageSrc;
	}
    
    /**
     * Decide which video to get based on the screen density.
     */
    public static String getVideoUrlForDisplayMetrics(Activity activity, DBImage cimage) {
		String retVideoSrc = null;
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		/*
		 * ldpi 	: 120 (.75) 
		 * mdpi 	: 160 (1x) 
		 * tvdpi 	: 213
		 * hdpi 	: 240 (1.5x) 
		 * xhdpi 	: 320 (2x) 
		 * xxhdpi 	: 480 (3x)
		 * xxxhdpi 	: 640 (4x)
		 */
		switch(metrics.densityDpi){
		// Low, medium, tv and high get smvid, and xhigh and above get hdvid. An unlisted dpi such
		// as 400 gets smvid. On a dense screen the result is null whenever hdvid is unset, even if
		// smvid is set, because no other field is tried.
		case (DisplayMetrics.DENSITY_LOW):
		case (DisplayMetrics.DENSITY_MEDIUM):
		case (DisplayMetrics.DENSITY_TV):
		case (DisplayMetrics.DENSITY_HIGH):
			retVideoSrc = cimage.getSmvId();
			break;
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_XXXHIGH:
			retVideoSrc = cimage.getHdvId();
			break;
		default:
			retVideoSrc = cimage.getSmvId();
		}
		
		return retVideoSrc;
	}
}
