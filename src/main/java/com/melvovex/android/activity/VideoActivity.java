/*
 * Opens a full-screen video fragment at the intent's album and image indexes, each zero when the
 * extra is missing.
 */
package com.melvovex.android.activity;

import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.VideoFragment;

public class VideoActivity extends FullScreenActivity
{
	@Override
	protected Fragment newFragment()
	{
		return VideoFragment.newInstance(getIntent().getIntExtra("album-index", 0), getIntent().getIntExtra("image-index", 0));
	}
}
