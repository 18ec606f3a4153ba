/*
 * Shows a row of frame thumbnails in a RecyclerView, outlining the selected one with a
 * frame_press_border overlay. Glide loads each entry's image. The adapter's position field holds
 * the selection: a tap stores it before calling frameItemListener, and clearSelection resets it to
 * -1 and rebinds every row. onBindViewHolder draws the border only on the row whose index matches.
 * A tap does not request a rebind, so the border moves only when rows are bound again.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnodor.stabirthdaysongname.PhotoFrameActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.util.List;

public class PhotoFrameListAdapter extends RecyclerView.Adapter<PhotoFrameListAdapter.ViewHolder> {
    /**
     * Each Integer is passed to Glide's load, which treats it as a drawable resource id.
     */
    private final List<Integer> item;
    /**
     * -1 means no frame is selected. Clicks set it, and clearSelection resets it.
     */
    private int position = -1;
    /**
     * Static, so ViewHolders and every instance use the context from the most recent constructor
     * call.
     */
    public static Context context = null;
    frameItemListener listener;


    /**
     * PhotoFrameActivity must implement PhotoFrameListAdapter.frameItemListener. This is a
     * separate type from the interface in FrameListAdapter.
     */
    public PhotoFrameListAdapter(List<Integer> item, Activity context, PhotoFrameActivity listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    /**
     * No row index equals -1, so after the full rebind no row shows the border.
     */
    public void clearSelection(){
        position = -1;
        notifyDataSetChanged();
    }

    @Override
    public PhotoFrameListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_frame_item, parent, false);
        return new PhotoFrameListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoFrameListAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(item.get(position)).into(holder.imageView);

        // The qualified name reads the field instead of the parameter. For example, after a tap on
        // index 0, only row 0 gets frame_press_border.
        if (PhotoFrameListAdapter.this.position == position) {
            holder.imageView1.setImageResource(R.drawable.frame_press_border);
        } else {
            // A resource id of 0 leaves the overlay view with no drawable.
            holder.imageView1.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageView1;
        ConstraintLayout constraintLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.frameitemlay);
            imageView = itemView.findViewById(R.id.cakeimg);
            imageView1 = itemView.findViewById(R.id.checking);

            setsize();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks on holders without an adapter position. The selection is
                    // stored before the listener runs.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                        // The stored index is not followed by a notify call, so the border changes
                        // only when rows are next bound.
                        position = getAdapterPosition();
                        listener.onFrameItemClicked(getAdapterPosition());
                    }
                }
            });
        }

        private void setsize(){
            HelperResizer.getheightandwidth(context);
            // The overlay is given the same 174 by 174 size as the layout, and the image gets 160
            // by 160, so the border drawable can surround the image.
            HelperResizer.setSize(constraintLayout, 174, 174);
            HelperResizer.setSize(imageView1,174,174);
            HelperResizer.setSize(imageView,160,160);
            HelperResizer.setMargin(constraintLayout, 30, 0, 0, 0);
        }
    }

    public interface frameItemListener {
        void onFrameItemClicked(int pos);
    }
}
