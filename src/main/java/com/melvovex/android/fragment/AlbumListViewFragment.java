/*
 * Shows the albums in a scrolling list, loading them the same way as the grid variant but with the
 * album_entry row layout. It also keeps the list's scroll state: onSaveInstanceState stores it in
 * the bundle, onViewStateRestored reads it back, and onResume reapplies it after the adapter is
 * set. The refresh flag moves from the arguments into albumRefresh before the loader starts, and a
 * failed load returns the user to login.
 */
package com.melvovex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovex.android.R;
import com.melvovex.android.activity.LoginActivity;
import com.melvovex.android.activity.TilesActivity;
import com.melvovex.android.activity.VideoActivity;
import com.melvovex.android.adapter.AlbumAdapter;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.task.DBLoadAlbumInfoTask;

public class AlbumListViewFragment extends AlbumFragment implements LoaderManager.LoaderCallbacks<Integer>
{
	private static final String TAG = "AlbumListViewFragment";
	private ListView albumView;
  /**
   * Holds the last saved list state, which onResume applies after onViewStateRestored has filled
   * it.
   */
  private Parcelable mListState = null;
  private static final String LIST_STATE = "listState";
  
	public static AlbumFragment newInstance(boolean refresh)
	{
		return newInstanceWithRefresh(refresh);
	}
	
	public static AlbumListViewFragment newInstanceWithRefresh(boolean refresh)
	{
		// instance is a single static, so it holds only the most recently created fragment. The
		// flag is stored both in the arguments and globally.
		instance = new AlbumListViewFragment();
		Bundle args = new Bundle();
		args.putBoolean("album-refresh", refresh);
		Melvovex.setCurrentAlbumRefreshFlag(refresh);
		instance.setArguments(args);				
		return (AlbumListViewFragment) instance;
	}
	
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
  	super.onCreateView(inflater, container, savedInstanceState);
  	ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.album_list, container, false);
  	albumView = (ListView) layout.findViewById(R.id.albums_view);
  	albumView.setEmptyView(layout.findViewById(android.R.id.empty));
		emptyAlbum = (ImageView) layout.findViewById(android.R.id.empty);		
		captionContainer = (ViewGroup) layout.findViewById(R.id.albumlist_caption_container);
		caption = (TextView) layout.findViewById(R.id.albumlist_caption);		
    return layout;
  }
  
	@Override
	public void onResume()
	{
		super.onResume();		
		Melvovex.albumArrayAdapter = new AlbumAdapter(getActivity(), R.layout.album_entry, Melvovex.dbAlbumsInfo);
		albumView.setAdapter(Melvovex.albumArrayAdapter);		
		albumView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
      {
      	Intent nextIntent;
      	DBAlbum album = null;      
				// The read holds Melvovex.DBAlbumsMonitor, the same lock PhotoFragment takes, and
				// position indexes dbAlbumsInfo directly.
				synchronized(Melvovex.DBAlbumsMonitor)
				{
					album = Melvovex.dbAlbumsInfo.get(position);					
				}
				if (album.isVideoAlbum())	// Video-type album
					nextIntent = new Intent(getActivity(), VideoActivity.class);							
				else
      		nextIntent = new Intent(getActivity(), TilesActivity.class);	      	

				// The position is passed instead of the album, so it names the right album only
				// while dbAlbumsInfo keeps the same order.
				nextIntent.putExtra("album-index", position);
				startActivity(nextIntent);
      }
    }); 
  	// This must be set before initLoader, because onCreateLoader passes albumRefresh to the task.
  	// It is reread from the arguments on each resume, which replaces any value from setRefresh.
  	albumRefresh = getArguments().getBoolean("album-refresh");				
		// An existing loader with this activity-wide ID is reused, so onCreateLoader runs only
		// when none exists.
		getActivity().getSupportLoaderManager().initLoader(Melvovex.DBLoadAlbumInfoTask_ID, null, this);  
		if (mListState != null)	// After the adapters are set, which reset the list
			albumView.onRestoreInstanceState(mListState);
	}
	
  @Override
  public void setRefresh(boolean refresh)
  {
  	albumRefresh = refresh;
  	// restartLoader discards the old loader and calls onCreateLoader again with the new flag.
  	getActivity().getSupportLoaderManager().restartLoader(Melvovex.DBLoadAlbumInfoTask_ID, null, this);
  }
  
	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		// A null bundle means a fresh start, so mListState keeps whatever the field already holds.
		if (savedInstanceState != null) 
			mListState = savedInstanceState.getParcelable(LIST_STATE);			
	}
	
	// Save list view state
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The field is updated too, so a later onResume of the same instance can restore the
		// position without a bundle.
		mListState = albumView.onSaveInstanceState();
	  outState.putParcelable(LIST_STATE, mListState);
	}
	
	@Override
	public Loader<Integer> onCreateLoader(int loaderId, Bundle b) 			
	{
		Log.d(TAG, "onCreateLoader, loaderId: " + loaderId);			
		albumView.setAdapter(Melvovex.albumArrayAdapter);		
		DBLoadAlbumInfoTask task = new DBLoadAlbumInfoTask(getActivity(), albumRefresh, this);					  	
		// forceLoad begins the load immediately rather than waiting for the loader to start.
		task.forceLoad();						
		return task;
	}
	
	@Override
	public void onLoaderReset(Loader<Integer> loader) {}
	
	@Override
	public void onLoadFinished(Loader<Integer> loader, Integer result)
	{
		Log.d(TAG, "onLoadFinished, loaderId: " + loader.getId());		
    onProgressComplete();    
		Integer error = -1;
		// A result of -1 marks a failed load. The current activity is finished so it is not left
		// on the back stack under login.
		if (result == error)	// Load failed, return to login
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}			
		else
		{
  		getActivity().setTitle(Melvovex.dbSharedPrefs.getPortfolioTitlePreference());  		
  		// The adapter is rebuilt over the current dbAlbumsInfo reference and replaces the shared
  		// Melvovex.albumArrayAdapter.
  		Melvovex.albumArrayAdapter = new AlbumAdapter(getActivity(), R.layout.album_entry, Melvovex.dbAlbumsInfo);		  					
  		albumView.setAdapter(Melvovex.albumArrayAdapter);
  		if (Melvovex.albumArrayAdapter != null)
  		{
  			albumView.setAdapter(Melvovex.albumArrayAdapter);
  			Melvovex.albumArrayAdapter.notifyDataSetChanged();
  		}
		}
  }
}
