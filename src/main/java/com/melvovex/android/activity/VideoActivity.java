package com.melvovex.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.VideoFragment;

public class VideoActivity extends SingleFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();	// Full screen; a tap shows it
	}

	@Override
	protected Fragment newFragment()
	{
		return VideoFragment.newInstance(getIntent().getIntExtra("album-index", 0), getIntent().getIntExtra("image-index", 0));
	}
}
