/*
 * Shows the login fragment as the activity's whole content, through the single-fragment base.
 */
package com.melvovex.android.activity;

import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.LoginFragment;

public class LoginActivity extends SingleFragmentActivity
{
	@Override
	protected Fragment newFragment()
	{
		return LoginFragment.newInstance();
	}
}
