/*
 * Pages through one album's images with a ViewPager and shows a position-and-caption line for the
 * current image. The album and image indices come from the arguments unless Melvovex.albumState
 * holds a saved pair. onDestroyView writes that pair so a recreated view returns to the same
 * image, and page changes update imageIndex and the caption.
 */
package com.melvovex.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvovex.android.R;
import com.melvovex.android.adapter.PhotoPagerAdapter;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;

import java.util.Locale;

public class PhotoFragment extends SherlockFragment 
{
	private static PhotoFragment instance = null;	
	private ViewPager pager;
	private PhotoPagerAdapter pagerAdapter;
	private int albumIndex, imageIndex;
	private Bundle savedState = null;
	
  public static PhotoFragment newInstance(int albumIdx, int imageIdx)
  {
		instance = new PhotoFragment();
		Bundle args = new Bundle();
		args.putInt("album-index", albumIdx);
		args.putInt("image-index", imageIdx);		
		instance.setArguments(args);	
		return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    // The fragment object is kept across configuration changes, but its indices are still reloaded
    // in onCreateView.
    setRetainInstance(true); 
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) 
  {  
  	super.onCreateView(inflater, container, savedInstanceState);
  	ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.photo_pager, container, false);
		albumIndex = getArguments().getInt("album-index", 0);  											
		imageIndex = getArguments().getInt("image-index", 0);
		// A saved state, whenever present, overrides the indices taken from the arguments.
		savedState = Melvovex.albumState;
		if (savedState != null) 
		{
			albumIndex = savedState.getInt("album-index"); 											
			imageIndex = savedState.getInt("image-index"); 											
		}  	
    return layout;
  }
  
  @Override
  public void onPause() 
  { 
    super.onPause();
  }
  
  @Override
  public void onDestroyView() 
  {
    super.onDestroyView();
    // Saves the indices under the keys onCreateView reads back; imageIndex is current because
    // onPageSelected updates it.
    Melvovex.albumState = Melvovex.saveAlbumState(albumIndex, imageIndex);
  }
   
  @Override
  public void onResume()
  {
  	super.onResume();    	
		final DBAlbum album;
		synchronized(Melvovex.DBAlbumsMonitor)
		{
			album = Melvovex.dbAlbumsInfo.get(albumIndex);
		}
    // The chosen album's dbImages backs the pager, so albumIndex must be a valid position in
    // dbAlbumsInfo.
    pagerAdapter = new PhotoPagerAdapter(getSherlockActivity(), R.layout.photo_pager, album.dbImages);
   	pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
		pager.setAdapter(pagerAdapter);    
		pager.setCurrentItem(imageIndex);				
		pager.setOffscreenPageLimit(3);	// Keep three pages on either side
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
    {
        public void onPageScrollStateChanged(int arg0) {}  // SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING, SCROLL_STATE_IDLE
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
    	  public void onPageSelected(int pos) 
    	  {
    			imageIndex = pos;
    	  	setCaption(album, pos);
    	  }
    });    
  	// setCurrentItem ran before the listener was set, so this explicit call is what shows the
  	// first caption.
  	setCaption(album, imageIndex);    
  }	
  
	private void setCaption(DBAlbum album, int pos)
	{		
		// For example, pos 0 in a 12-image album captioned Sunset gives "1 of 12  |  Sunset", and
		// an empty caption gives "1 of 12" with trailing spaces. The caption must not be null, and
		// nothing changes when the caption view is absent.
		DBImage dbImage = album.dbImages.get(pos);
		TextView captionView = (TextView) getActivity().findViewById(R.id.photo_view_caption);
		if (captionView != null)
		{			
			String caption = String.format(Locale.getDefault(), "%d of %d %s %s", 
					pos+1, album.dbImages.size(), 
					dbImage.caption.length() > 0 ? " | " : "", dbImage.caption);
			captionView.setText(caption);
			getActivity().setTitle(album.menu_title);
		}
	}
}
