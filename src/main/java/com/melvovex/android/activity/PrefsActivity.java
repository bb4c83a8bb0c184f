/*
 * Shows the settings fragment as the activity's only content, through the single-fragment base.
 */
package com.melvovex.android.activity;

import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.PrefsFragment;

public class PrefsActivity extends SingleFragmentActivity
{
	@Override
	protected Fragment newFragment()
	{
		return PrefsFragment.newInstance();
	}
}
