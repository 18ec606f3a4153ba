/*
 * Shows a grid of frame images in a RecyclerView, reusing the cake item layout and its view ids,
 * with a check overlay on the selected frame. Glide loads each entry's image. The overlay shows
 * check_box on the index stored in the position field and uncheck on every other row. A tap stores
 * the index and then calls the frameItemListener. No rebind is requested here, so check marks
 * change only when rows are bound again.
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
import com.telnodor.stabirthdaysongname.FrameListActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.util.List;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.ViewHolder> {
    /**
     * Each Integer is passed to Glide's load, which treats it as a drawable resource id.
     */
    private final List<Integer> item;
    /**
     * Static, so ViewHolders and every instance use the context from the most recent constructor
     * call.
     */
    public static Context context = null;
    frameItemListener listener;
    /**
     * -1 means no frame is checked, so every row starts with uncheck.
     */
    private int position = -1;

    /**
     * FrameListActivity must implement FrameListAdapter.frameItemListener, which is separate from
     * the interface of the same name in PhotoFrameListAdapter.
     */
    public FrameListAdapter(List<Integer> item, Activity context, FrameListActivity listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FrameListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_cake_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameListAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(item.get(position)).into(holder.imageView);

        // The qualified name reads the field instead of the parameter. For example, after a tap on
        // index 1, row 1 gets check_box and the other rows get uncheck.
        if (FrameListAdapter.this.position == position) {
            holder.imageView1.setImageResource(R.drawable.check_box);
        } else {
            holder.imageView1.setImageResource(R.drawable.uncheck);
        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        ImageView imageView, imageView1;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.singlelay);
            imageView = itemView.findViewById(R.id.cakeimg);
            imageView1 = itemView.findViewById(R.id.checkimg);

            setsize();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks while the holder has no adapter position. The selection
                    // is stored before the listener runs.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                        // The index is stored without a notify call, so other rows keep their old
                        // check state until they are rebound.
                        position = getAdapterPosition();
                        listener.onFrameItemClicked(getAdapterPosition());
                    }
                }
            });
        }

        private void setsize() {
            // Runs once per holder from the constructor, with the same sizes CakeListAdapter uses
            // for this layout.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(constraintLayout, 488, 476);
            HelperResizer.setSize(imageView, 476, 464);
            HelperResizer.setHeightWidthAsWidth(context, imageView1, 80, 80);
        }
    }

    public interface frameItemListener {
        void onFrameItemClicked(int pos);
    }
}
