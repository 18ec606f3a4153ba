/*
 * Shows a horizontal row of circular color swatches, each with a check overlay on the selected
 * one. The selection lives in the adapter's position field. A tap sets it before calling the
 * colorItemListener, and clearSelection sets it to -1. onBindViewHolder compares each row's index
 * with that field to draw or clear the check. Tapping alone does not rebind rows, so the check
 * moves only when rows are bound again.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.NameOnCakeListActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    /**
     * Each Integer is used as a drawable resource id and set directly on the swatch image.
     */
    private final List<Integer> item;
    /**
     * Starts at 0, so the first swatch shows as selected before any tap. clearSelection sets it to
     * -1 to clear it.
     */
    private int position=0;
    int index = 0;
    /**
     * Holds the holder bound most recently, and each bind overwrites it.
     */
    ColorAdapter.ViewHolder holder;
    int selectedPosition;
    /**
     * Static, so every instance and ViewHolder uses the context from the most recent constructor
     * call.
     */
    public static Context context = null;
    colorItemListener listener;

    /**
     * NameOnCakeListActivity must implement colorItemListener, since it is stored in that field.
     */
    public ColorAdapter(List<Integer> item, Activity context, NameOnCakeListActivity listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * No row index equals -1, so after the full rebind every row's check overlay is cleared.
     */
    public void clearSelection() {
        position = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ViewHolder holder, int position) {
        // Within this method, this.holder and the holder parameter are the same object.
        this.holder = holder;
        holder.imageView.setImageResource(item.get(position));
        // The qualified name reads the field instead of the shadowing parameter. For example, with
        // the starting value 0, row 0 gets color_done and rows 1 and up are cleared.
        if (ColorAdapter.this.position == position) {
            this.holder.imageView1.setImageResource(R.drawable.color_done);
        } else {
            // A resource id of 0 leaves the check view with no drawable.
            this.holder.imageView1.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imageView, imageView1;
        ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.circlelay);
            imageView = itemView.findViewById(R.id.colorname);
            imageView1 = itemView.findViewById(R.id.check);

            setsize();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks while the holder has no adapter position. The selection
                    // is stored before the listener runs.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                        // The index is stored without a notify call, so the check marks update
                        // when the rows are next bound.
                        position = getAdapterPosition();
                        listener.onItemClicked(getAdapterPosition());
                    }
                }
            });
        }

        private void setsize() {
            HelperResizer.getheightandwidth(context);
            // The layout is sized with setHeightWidthAsWidth, while both circle images use setSize
            // with the same 70 by 70 values.
            HelperResizer.setHeightWidthAsWidth(context, layout, 84, 84);
            HelperResizer.setSize(imageView, 70, 70);
            HelperResizer.setSize(imageView1, 70, 70);
            HelperResizer.setMargin(layout, 30, 0, 0, 0);
        }
    }

    public interface colorItemListener {
        void onItemClicked(int pos);
    }
}
