/*
 * Binds a shared list of albums to list or grid rows, and inflates a row only when the framework
 * passes no recycled view. Each row gets a network thumbnail through the shared Volley image
 * loader and a caption built from the menu title, plus the genre on a second line when that
 * preference is on. It also shows a play-head icon only for video albums. Entries are read under
 * the application-wide album monitor, the lock the app class holds while it clears or parses into
 * that list.
 */
package com.melvovex.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovex.android.R;
import com.melvovex.android.app.DBVolley;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.view.SquaredNetworkImageView;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    private final ArrayList<DBAlbum> albums;
    private int resourceId;
    private Activity activity;
    /**
     * Set only by the constructor, when the layout is the grid entry layout; only then is the
     * separate title view filled.
     */
    private boolean isGridView = false;

    public AlbumAdapter(Activity context, int resourceId, ArrayList<DBAlbum> albums) {
        this.albums = albums;
        this.resourceId = resourceId;
        activity = context;
        if ( resourceId == R.layout.album_grid_entry ) {
            isGridView = true;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent root. Recycled rows skip this and keep the old album's
            // contents, so the caption and play head are set on every pass.
            row = inflater.inflate(resourceId, null);
        }
        DBAlbum album;
        // Same lock the app class holds while clearing or parsing into this list.
        synchronized(Melvovex.DBAlbumsMonitor ) {
            album = albums.get(position);
        }

        SquaredNetworkImageView icon = (SquaredNetworkImageView) row.findViewById(R.id.albumIcon);
        if ((icon != null) && (album != null)) {
            String thumbnailUrl = DBAlbum.getThumbnailUrlForDisplayMetrics(activity, album);
            if (thumbnailUrl != null) {
                icon.setImageUrl(thumbnailUrl, DBVolley.getImageLoader());
            }
        }

        TextView firstLine = (TextView) row.findViewById(R.id.firstAlbumLine);
        if (firstLine != null) {
            // Example: title Summer and genre Travel with the preference on give Summer, then
            // (Travel) on a new line. A null title gives only the genre line, and with the
            // preference off the genre stays empty, so the title stands alone.
            String pattern = "%s%s";
            String genre = "";
            if ( Melvovex.dbSharedPrefs.getUseGenreNamesPreference() ) {
                if ( album.genre != null ) {
                    genre = String.format("\n(%s)", album.genre);
                }
            }
            if ( album.menu_title != null ) {
                String title = String.format(pattern, album.menu_title, genre);
                firstLine.setText(title);
            } else {
                firstLine.setText(genre);
            }
        }

          if ( isGridView ) {
            TextView title = (TextView) row.findViewById(R.id.album_title);
            if (title != null ) {
                String displayTitle = String.format("%s", album.menu_title);
                title.setText(displayTitle);
                title.setVisibility(View.VISIBLE);
            }
        }

        // Set to VISIBLE or GONE on each pass, so a recycled row never keeps another album's play
        // head.
        ImageView videoPlayHead = (ImageView)row.findViewById(R.id.videoplayhead);
        if (videoPlayHead != null) {
            if ( album.isVideoAlbum() ) {
                videoPlayHead.setVisibility(View.VISIBLE);
            } else {
                videoPlayHead.setVisibility(View.GONE);
            }
        }

        return row;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return albums.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public DBAlbum getItem(int position) {
        return albums.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the album.
        return position;
    }
}
