/*
 * Pages through a list of images, building one zoomable photo view per page on demand and removing
 * it when the pager destroys that page. Each page reads its image under the app-wide album monitor
 * and loads its URL through the shared Volley loader. A single static flag tracks whether the
 * hosting activity's caption view is showing. Taps and long presses flip it, and a photo tap also
 * shows or hides the action bar to match. Asking for a page title also sets the activity title.
 */
package com.melvovex.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melvovex.android.R;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Static, so the caption state carries across pages and adapter instances; false means hidden.
     */
    private static boolean toggleCaption = false;
    private ArrayList<DBImage> images;
    private SherlockFragmentActivity activity;
    private int resourceId;
    /**
     * Filled once from the default display in the constructor.
     */
    private DisplayMetrics metrics;

    public PhotoPagerAdapter(SherlockFragmentActivity activity, int resourceId, ArrayList<DBImage> images) {

        this.activity = activity;
        this.resourceId = resourceId;
        this.images = images;

        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view per page; nothing is recycled, and destroyItem removes it from the pager.
        final PhotoView imageView = new PhotoView(activity);
        imageView.setAdjustViewBounds(true);
        DBImage image;
        synchronized(Melvovex.DBAlbumsMonitor ) {
            image = images.get(position);
        }
        String imageUrl = DBImage.getPhotoImageUrlForDisplayMetrics(activity, image);
        if (imageUrl != null) {
            imageView.setDefaultBackgroundResId(R.drawable.tile_background);
            imageView.setImageUrl(imageUrl, DBVolley.getImageLoader());
        }

        // A long press and a click each flip the flag and switch the caption between VISIBLE and
        // INVISIBLE, keeping its space. Returning true consumes the long press, so no click
        // follows it.
        imageView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleCaption = !toggleCaption;
                TextView tv = (TextView) activity.findViewById(R.id.photo_view_caption);
                if (null != tv) {
                    tv.setVisibility((toggleCaption) ? View.VISIBLE : View.INVISIBLE);
                }
                return true;
            }
        });
        imageView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCaption = !toggleCaption;
                TextView tv = (TextView) activity.findViewById(R.id.photo_view_caption);
                if (null != tv) {
                    tv.setVisibility((toggleCaption) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        imageView.setOnPhotoTapListener( new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                toggleCaption = !toggleCaption;
                TextView tv = (TextView) PhotoPagerAdapter.this.activity.findViewById(R.id.photo_view_caption);
                if (null != tv) {
                    tv.setVisibility((toggleCaption) ? View.VISIBLE : View.GONE);
                }
                // Example: with the flag false, a tap sets it true, makes the caption VISIBLE and
                // shows the bar. A second tap makes the caption GONE and hides the bar.
                ActionBar aBar = activity.getSupportActionBar();
                if ( toggleCaption ) {
                    aBar.show();
                } else {
                    aBar.hide();
                }
            }
        });
        ViewPager vp = (ViewPager) container;
        // The same view is returned as the page key, which isViewFromObject compares by identity.
        vp.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // The key is the view added in instantiateItem, so it can be removed directly.
        ImageView view = (ImageView) object;
        vp.removeView(view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Besides returning the title, this sets it on the activity each time the pager asks.
        String title = images.get(position).title;
        activity.setTitle(title);
        return title;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }
}
