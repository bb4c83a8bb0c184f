package com.melvovex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base of the album list and grid: holds the album screen's views and shows the loaders' progress,
 * which arrives on background threads, in its caption on the UI thread.
 */
public abstract class AlbumFragment extends SherlockFragment implements ProgressCallbacks
{
	protected static AlbumFragment instance = null;
	protected boolean albumRefresh;
	protected ImageView emptyAlbum;
	protected ViewGroup captionContainer;
	protected TextView caption;

	public abstract void setRefresh(boolean refresh);

	/**
	 * Later support libraries call onViewStateRestored once the view is made and the activity
	 * created; this one (r7) has no such call, so it is made here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		onViewStateRestored(savedInstanceState);
	}

	/**
	 * Empty by default; subclasses restore their state here.
	 */
	public void onViewStateRestored(Bundle savedInstanceState) {}

	@Override
	public void onProgressStart() {}

	@Override
	public void onProgressUpdate(final String msg)
	{
		showCaption(View.VISIBLE, msg);
	}

	@Override
	public void onProgressComplete()
	{
		// Hides the caption and empties its text. The tests take an empty last caption as the end
		// of loading.
		showCaption(View.GONE, "");
	}

	/**
	 * Progress can arrive on loader threads, so the views are only touched inside runOnUiThread.
	 */
	private void showCaption(final int visibility, final String msg)
	{
		Activity activity = getActivity();
		if (activity == null || captionContainer == null)	// Not shown yet, or gone
			return;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				captionContainer.setVisibility(visibility);
				caption.setText(msg);
			}
		});
	}
}
