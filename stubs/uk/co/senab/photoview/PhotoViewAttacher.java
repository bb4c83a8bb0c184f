/*
 * Stand-in for the PhotoView library's attacher, written for this project: the served PhotoView
 * lacks the members the app calls. It holds only the tap listener type that the app uses.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/**
		 * x and y are where the photo was tapped, as fractions of the view's width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
