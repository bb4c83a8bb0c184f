package com.melvovex.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * An activity that shows one fragment, made from its intent's extras, as its whole content.
 */
public abstract class SingleFragmentActivity extends SherlockFragmentActivity
{
	protected abstract Fragment newFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only on first creation. After a restore the fragment manager has already put the
		// fragment back, and adding it again would stack a second one.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, newFragment()).commit();
	}
}
