package com.melvovex.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvovex.android.R;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.fragment.AlbumFragment;
import com.melvovex.android.fragment.AlbumGridViewFragment;
import com.melvovex.android.fragment.AlbumListViewFragment;
import com.melvovex.android.task.DBClearCacheTask;

/**
 * Shows the albums as a grid on large screens and as a list otherwise. When the settings asked
 * for it, the cache is cleared first and the albums then load with refresh.
 */
public class AlbumActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Integer>
{
	/**
	 * Taken back from the fragment manager on recreation; otherwise made new in onCreate and added
	 * once the albums may show.
	 */
	private AlbumFragment albumFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)	// The fragment manager brings the fragment back
		{
			albumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
			return;
		}
		// Without the extra, the app-wide flag that MainActivity set from its own intent decides.
		boolean refresh = getIntent().getBooleanExtra("album-refresh", Melvovex.getCurrentAlbumRefreshFlag());
		if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE))
			albumFragment = AlbumGridViewFragment.newInstance(refresh);
		else
			albumFragment = AlbumListViewFragment.newInstance(refresh);
		// The fragment is added only after the cache clear finishes, in onLoadFinished, so the
		// albums never show during the clear.
		if (Melvovex.dbSharedPrefs.dbSettings.isClearCache())
			getSupportLoaderManager().initLoader(Melvovex.DBClearCacheTask_ID, null, this);
		else
			showAlbums();
	}

	private void showAlbums()
	{
		// Also called from onLoadFinished, where the support library refuses a plain commit.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, albumFragment).commitAllowingStateLoss();
	}

	@Override
	public Loader<Integer> onCreateLoader(int loaderId, Bundle b)
	{
		DBClearCacheTask task = new DBClearCacheTask(this, albumFragment);
		task.forceLoad();
		return task;
	}

	@Override
	public void onLoadFinished(Loader<Integer> loader, Integer result)
	{
		// Cleared so later starts of this screen skip the cache clear.
		Melvovex.dbSharedPrefs.setClearCachePreference(false);
		// The refresh argument the fragment was made with, taken from the intent, is replaced by
		// the app-wide flag.
		albumFragment.getArguments().putBoolean("album-refresh", Melvovex.getCurrentAlbumRefreshFlag());
		showAlbums();
	}

	@Override
	public void onLoaderReset(Loader<Integer> loader) {}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.album, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_refresh)
		{
			// The refresh empties and refills the album list in the background: the view lets go
			// of it (the loader sets this adapter) until the load is done.
			Melvovex.albumArrayAdapter = null;
			// The view must have let go of the shared adapter before this starts the refresh.
			albumFragment.setRefresh(true);
		}
		else if (item.getItemId() == R.id.menu_settings)
		{
			startActivity(new Intent(this, PrefsActivity.class));
			finish();	// Settings come back to a new album screen
		}
		else
			return super.onOptionsItemSelected(item);
		return true;
	}
}
