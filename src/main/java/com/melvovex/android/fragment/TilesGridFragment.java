/*
 * Shows the images of one album as a grid and opens a photo screen when a tile is tapped.
 * newInstance stores the album index in the fragment arguments, and onResume reads it back.
 * onResume then looks up the album in the shared album list while holding the shared monitor, and
 * builds a fresh adapter over that album's image list, which it also publishes in a static field
 * on Melvovex. A tap passes the album and image positions to PhotoActivity and records them
 * through saveAlbumState before the activity starts.
 */
package com.melvovex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvovex.android.R;
import com.melvovex.android.activity.PhotoActivity;
import com.melvovex.android.adapter.TileGridAdapter;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;

public class TilesGridFragment extends SherlockFragment {

	private static TilesGridFragment instance = null;
	/**
	 * Set again on each resume; the click listener reads this field when a tile is tapped, so it
	 * follows the album last loaded here.
	 */
	private int                      albumIndex;
	private GridView                 gridView;	
	
	public TilesGridFragment(){}

	/**
	 * The album index is stored as "album-index" in the arguments, so onResume can read it back
	 * after the fragment is recreated.
	 */
	public static TilesGridFragment newInstance(int albumIdx) {
		instance = new TilesGridFragment();
        Bundle args = new Bundle();
        args.putInt("album-index", albumIdx);
		instance.setArguments(args);
        return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, group, savedInstanceState);
		// Inflated without attaching; the grid inside this layout is looked up through the
		// activity later, in onResume.
		return inflater.inflate(R.layout.imagegrid, group, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Falls back to album 0 when the key is absent.
		albumIndex = getArguments().getInt("album-index", 0);
		
		DBAlbum album;
		synchronized(Melvovex.DBAlbumsMonitor){
			// An index past the end of the shared list makes get throw.
			album = Melvovex.dbAlbumsInfo.get(albumIndex);
		}
        // The image list is read after the monitor is released.
        ArrayList<DBImage> albumImages = album.dbImages;
        // Each resume builds a new adapter and stores it in the static field, replacing the one
        // set on any earlier resume.
        Melvovex.imageGridAdapter = new TileGridAdapter(getActivity(), R.layout.imagegrid_imageview, albumImages);
        
        // Searches the activity's view tree, so this fragment's view must already be attached to
        // it.
        gridView = (GridView) getActivity().findViewById(R.id.gridview);
		gridView.setAdapter(Melvovex.imageGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        Intent intent = new Intent(getActivity(), PhotoActivity.class);
                		intent.putExtra("album-index", albumIndex);
                		// position is the tapped tile's index in the adapter, e.g. 2 for the third
                		// tile.
                		intent.putExtra("image-index", position);
                		// The state is saved before the activity starts, so it is already set when
                		// PhotoActivity opens.
                		Melvovex.albumState = Melvovex.saveAlbumState(albumIndex, position);
                        startActivity(intent);
                }
        });
        
	}

}
