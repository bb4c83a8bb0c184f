/*
 * Plays one video from an album, from a local cache file when one exists and after downloading it
 * otherwise. newInstance puts the album and image indexes in the arguments; onResume looks up the
 * album under the shared monitor, takes the image's smvid URL and asks Melvovex for a cached path.
 * With a path, playVideo starts at once; without one, DBDownloadVideoTask fetches the file and
 * calls playVideo from its onPostExecute. Tapping the view toggles the action bar, and the host
 * activity finishes when playback completes.
 */
package com.melvovex.android.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvovex.android.R;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;
import com.melvovex.android.task.DBDownloadVideoTask;

public class VideoFragment extends SherlockFragment {

	private static VideoFragment     instance = null;
	
	VideoView   videoView;
	/**
	 * Set in onResume and read by setCaption for the activity title.
	 */
	DBAlbum     album;
	DBImage     dbImage;
	int         imageIndex;
	int         albumIndex;
	String      url;
	
	public VideoFragment(){}

	public static VideoFragment newInstance(int albumIdx, int imageIdx) {
		instance = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("album-index", albumIdx);
        args.putInt("image-index", imageIdx);
		instance.setArguments(args);
        return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, group, savedInstanceState);
		// The click listener sits on the root of the inflated layout and drives the caption
		// toggle.
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.videoview, group, false);
		vg.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					setCaption();
				}
			});
		return vg;
	}
	
	/**
	 * Starts false, so the first tap shows the action bar and the second hides it again.
	 */
	boolean toggleCaption = false;
	private void setCaption(){
		toggleCaption = !toggleCaption;
		if(toggleCaption){
			getSherlockActivity().getSupportActionBar().show();
		}
		else {
			getSherlockActivity().getSupportActionBar().hide();
		}
		// The title is set on both show and hide.
		getActivity().setTitle(album.menu_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		albumIndex = getArguments().getInt("album-index", 0);
		// Both indexes default to 0 when their key is missing.
		imageIndex = getArguments().getInt("image-index", 0);
		
		synchronized(Melvovex.DBAlbumsMonitor){
			album = Melvovex.dbAlbumsInfo.get(albumIndex);
		}
        // get throws if imageIndex is past the end of this album's image list.
        dbImage = album.dbImages.get(imageIndex);
        url = dbImage.smvid;
        // A null result means no cached file; any other value is passed straight to playVideo.
        String filePath = Melvovex.getCachedVideoPath(url);
        if(filePath != null){
        	playVideo(filePath);
        }
        else {
    		// The directory is created before the task runs because the task opens its output file
    		// inside VIDEO_CACHE_DIR, and opening a file in a missing directory throws
    		// FileNotFoundException.
    		Melvovex.createVideoCacheDirectory();
        	new DBDownloadVideoTask(this, url).execute();
        }
	}
	
	/**
	 * Called on the UI thread, either from onResume or from the download task's onPostExecute,
	 * with the path of a local file.
	 */
	public void playVideo(final String filePath){
		try {
			final MediaController mediaController = new MediaController(
				getActivity());
			// Found through the activity, so this fragment's view must be attached by the time
			// this runs.
			videoView = (VideoView) getActivity().findViewById(R.id.video_view);
			mediaController.setAnchorView(videoView);
			videoView.setOnCompletionListener(
			    new MediaPlayer.OnCompletionListener() {
			        @Override
			        public void onCompletion(MediaPlayer mediaPlayer) {
			        	// When the video ends, the whole host activity is finished, not just this
			        	// fragment.
			        	getActivity().finish();
			        }
			    });
			videoView.setOnPreparedListener(
			    new MediaPlayer.OnPreparedListener() {
			        @Override
			        public void onPrepared(MediaPlayer mediaPlayer) {
			        }
			    });

			// playVideo runs on the UI thread, so the view is set up, given its path and started here,
			// in that order.
			videoView.setMediaController(mediaController);
			videoView.requestFocus();
			videoView.setVideoPath(filePath);
			videoView.start();

		} catch (IllegalStateException e) {
			// Failures are only printed; nothing is shown to the user and the view is left as it
			// was.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}
	
}
