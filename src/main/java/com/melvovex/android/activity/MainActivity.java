package com.melvovex.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.task.DBSplashTask;

/**
 * The launcher: logs in on the first start, otherwise loads the albums and opens the album screen.
 */
public class MainActivity extends SherlockFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Melvovex.isFirstTime())
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// A missing extra means no refresh. The flag is kept app-wide because the album screen
		// reads it as its default.
		Melvovex.setCurrentAlbumRefreshFlag(getIntent().getBooleanExtra("album-refresh", false));
		new DBSplashTask(this).execute();
	}
}
