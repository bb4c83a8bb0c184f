/*
 * Lets the parent measure the view first, then replaces the height with the measured width, so
 * grid cells come out square.
 */
package com.melvovex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image view as high as it is wide.
 */
public class SquaredNetworkImageView extends NetworkImageView {

	public SquaredNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 120-pixel-wide column gives a 120 by 120 view, whatever height the spec
		// allowed.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
