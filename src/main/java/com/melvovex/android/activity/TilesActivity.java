/*
 * Shows the tile grid for one album, picked by the intent's album index, which is zero when
 * absent.
 */
package com.melvovex.android.activity;

import android.support.v4.app.Fragment;

import com.melvovex.android.fragment.TilesGridFragment;

public class TilesActivity extends SingleFragmentActivity
{
	@Override
	protected Fragment newFragment()
	{
		return TilesGridFragment.newInstance(getIntent().getIntExtra("album-index", 0));
	}
}
