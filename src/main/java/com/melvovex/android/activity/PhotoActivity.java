/*
 * Opens a full-screen photo fragment at the intent's album and image indexes, each zero when the
 * extra is missing.
 */
package com.melvovex.android.activity;

import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.PhotoFragment;

public class PhotoActivity extends FullScreenActivity
{
	@Override
	protected Fragment newFragment()
	{
		return PhotoFragment.newInstance(getIntent().getIntExtra("album-index", 0), getIntent().getIntExtra("image-index", 0));
	}
}
