/*
 * Feeds saved songs to a list view through BaseAdapter. Each row shows an item's name, date and
 * time in an asset font, with its views sized through HelperResizer. getView inflates a new row on
 * every call and stores that row's views in the adapter's fields. It then calls setsize, which
 * works on those same fields. No click handling is set up here.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.model.SongModel;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.util.List;

public class AllSongAdapter extends BaseAdapter {
    private final List<SongModel> item;
    Activity context = null;

    /**
     * These always hold the views of the row that getView built last, and each call overwrites
     * them.
     */
    TextView textView, date, time;
    ImageView songimg,lineimg;
    ConstraintLayout songLayout;

    public AllSongAdapter(FragmentActivity context, List<SongModel> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows the position, not the song.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated every time, and the recycled view passed in is discarded.
        view = context.getLayoutInflater().inflate(R.layout.single_song_item, parent, false);
        songLayout = view.findViewById(R.id.songlayout);
        songimg = view.findViewById(R.id.songimg);
        textView = view.findViewById(R.id.songname);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        lineimg = view.findViewById(R.id.line);

        textView.setText(item.get(position).getName());
        date.setText(item.get(position).getDate());
        time.setText(item.get(position).getTime());

        // The same typeface is applied to all three text views and is rebuilt from the asset on
        // each call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textView.setTypeface(typeface);
        date.setTypeface(typeface);
        time.setTypeface(typeface);

        // Must stay after the findViewById calls above, because setsize sizes whatever views the
        // fields currently hold.
        setsize();
        return view;
    }

    private void setsize() {
        HelperResizer.getheightandwidth(context);
        HelperResizer.setHeight(context, songLayout, 180);
        // Only the song icon is sized with setHeightWidthAsWidth here. The row gets only a height,
        // and the divider gets a fixed size.
        HelperResizer.setHeightWidthAsWidth(context, songimg, 110, 110);
        HelperResizer.setSize(lineimg, 982, 4);
        HelperResizer.setMargin(songimg, 50, 0, 0, 0);
        HelperResizer.setMargin(textView, 35, 0, 0, 0);

    }
}
