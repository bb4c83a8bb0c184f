package com.melvovex.android.activity;

import android.os.Bundle;

/**
 * A single-fragment activity that starts without its action bar; its fragment's taps show it.
 */
public abstract class FullScreenActivity extends SingleFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Hidden on every creation, including after a restore.
		getSupportActionBar().hide();
	}
}
