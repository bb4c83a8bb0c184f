/*
 * Fills a grid with one cell per image of an album. Each cell is inflated from the given layout or
 * reused, then handed the image's thumbnail URL, so the app-wide Volley image loader fetches it or
 * serves it from memory.
 */
package com.melvovex.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBImage;

import java.util.ArrayList;

/**
 * Grid adapter for the images of one album; each cell is the layout's network image view showing
 * the image's thumbnail.
 */
public class TileGridAdapter extends BaseAdapter {

    private final ArrayList<DBImage> images;
    private int resourceId;
    private Activity activity;

    public TileGridAdapter(Activity context, int resourceId, ArrayList<DBImage> images) {
        this.images = images;
        this.resourceId = resourceId;
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new cell; parent supplies the layout params, but the
        // cell isn't attached to it.
        NetworkImageView tile = (NetworkImageView) convertView;
        if (tile == null) {
            tile = (NetworkImageView) activity.getLayoutInflater().inflate(resourceId, parent, false);
        }
        DBImage image;
        // Takes the app-wide albums monitor for this read, so the read waits while another thread
        // holds it.
        synchronized(Melvovex.DBAlbumsMonitor ) {
            image = images.get(position);
        }
        String thumbnailUrl = DBImage.getThumbnailUrlForDisplayMetrics(activity, image);
        // Only a found URL is set; a null one leaves the cell's current image request as it was.
        if (thumbnailUrl != null) {
            tile.setImageUrl(thumbnailUrl, DBVolley.getImageLoader());
        }
        return tile;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public DBImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
