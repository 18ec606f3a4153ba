/*
 * Feeds saved videos to a list view through BaseAdapter. Each row shows an item's name, date and
 * time in an asset font, plus a thumbnail that Glide loads from the file of that name in the
 * SavedVideo folder. getView inflates a new row on every call and stores its views in the
 * adapter's fields. setsize then sizes those views through HelperResizer, so it has to run after
 * they are looked up. Rows have no click handling here.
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

import com.bumptech.glide.Glide;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.model.SongModel;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.util.List;

public class AllVideoAdapter extends BaseAdapter {
    private final List<SongModel> item;
    Activity context = null;
    /**
     * These always hold the views of the row that getView built last, and each call overwrites
     * them.
     */
    TextView textView, date, time;
    ImageView videoimg, videoicon, lineimg;
    ConstraintLayout videoLayout;

    public AllVideoAdapter(FragmentActivity context, List<SongModel> item) {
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
        // The id is the row index, so it follows the position, not the video.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated every time, and the recycled view passed in is discarded.
        view = context.getLayoutInflater().inflate(R.layout.single_video_item, parent, false);

        videoLayout = view.findViewById(R.id.videoLayout);
        lineimg = view.findViewById(R.id.line);
        textView = view.findViewById(R.id.singletext);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        videoimg = view.findViewById(R.id.videoimg);
        videoicon = view.findViewById(R.id.videoicon);

        // The item's name is used as the file name inside the SavedVideo folder under the app's
        // external files directory.
        String path = context.getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedVideo/" + item.get(position).getName();
        File file = new File(path);
        textView.setText(item.get(position).getName());
        date.setText(item.get(position).getDate());
        time.setText(item.get(position).getTime());

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textView.setTypeface(typeface);
        date.setTypeface(typeface);
        time.setTypeface(typeface);

        // Glide loads the file at this path into the thumbnail view asynchronously, so the row is
        // returned before the image arrives.
        Glide.with(context).load(path).into(videoimg);

        // Must stay after the findViewById calls above, because setsize sizes the views the fields
        // currently hold.
        setsize();
        return view;
    }

    private void setsize() {
        HelperResizer.getheightandwidth(context);
        HelperResizer.setHeight(context, videoLayout, 220);
        HelperResizer.setSize(videoimg, 130, 130);
        HelperResizer.setSize(lineimg, 982, 4);
        // videoicon is only sized. This adapter never sets an image on it.
        HelperResizer.setSize(videoicon, 102, 102);
        HelperResizer.setMargin(videoimg, 50, 0, 0, 0);
        HelperResizer.setMargin(textView, 35, 0, 0, 0);
    }
}
