/*
 * Stand-in for the PhotoView library's view, written for this project: the served PhotoView is a
 * plain ImageView without the members the app calls. This one is a Volley network image view that
 * reports single taps on the photo; it does not zoom.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

public class PhotoView extends NetworkImageView {

	private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

	public PhotoView(Context context) {
		super(context);
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (photoTapListener != null) {
					// Here these are fractions of the view; the library uses the shown drawable
					// and skips taps outside it.
					photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
				}
				return true;
			}
		});
		// Like the library, the view takes its touches itself: a tap is a photo tap, not a click.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});
	}

	/**
	 * The background shown behind the photo, and alone while it loads.
	 */
	public void setDefaultBackgroundResId(int resId) {
		setBackgroundResource(resId);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		photoTapListener = listener;
	}
}
