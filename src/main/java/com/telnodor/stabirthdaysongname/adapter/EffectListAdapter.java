/*
 * Shows a row of effect thumbnails in a RecyclerView, marking the selected one with a color_done
 * overlay. Glide loads each entry's image. The adapter's position field holds the selection, which
 * a tap sets before calling the effectItemListener, and clearSelection resets it to -1 and rebinds
 * everything. Each ViewHolder sizes its views in its constructor through HelperResizer. Because
 * tapping does not notify the adapter, overlays change only when rows are next bound.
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

public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.ViewHolder> {
    /**
     * Each Integer is passed to Glide's load, which treats it as a drawable resource id.
     */
    private final List<Integer> item;
    /**
     * -1 means no effect is selected. Clicks set it, and clearSelection resets it.
     */
    private int position = -1;
    /**
     * Static, so ViewHolders and every instance use the context from the most recent constructor
     * call.
     */
    public static Context context = null;
    effectItemListener listener;


    /**
     * PhotoFrameActivity must implement effectItemListener. PhotoFrameListAdapter also takes that
     * activity as its own listener type.
     */
    public EffectListAdapter(List<Integer> item, Activity context, PhotoFrameActivity listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    /**
     * After the full rebind, no row index matches -1, so every overlay is cleared.
     */
    public void clearSelection(){
        position = -1;
        notifyDataSetChanged();
    }

    @Override
    public EffectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_effect_item, parent, false);
        return new EffectListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectListAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(item.get(position)).into(holder.imageView);

        // The qualified name reads the field instead of the parameter. For example, after a tap on
        // index 4 the field holds 4, and only row 4 shows color_done.
        if (EffectListAdapter.this.position == position) {
            holder.imageView1.setImageResource(R.drawable.color_done);
        } else {
            // A resource id of 0 leaves the overlay with no drawable.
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
            imageView = itemView.findViewById(R.id.effectimg);
            imageView1 = itemView.findViewById(R.id.effectdone);
            constraintLayout = itemView.findViewById(R.id.effectlayout);

            // Sizing is done here in the constructor, once per holder, and is not repeated on
            // bind.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setHeightWidthAsWidth(context, constraintLayout, 174, 174);
            HelperResizer.setHeightWidthAsWidth(context, imageView, 160, 160);
            HelperResizer.setHeightWidthAsWidth(context, imageView1, 72, 72);
            HelperResizer.setMargin(constraintLayout, 30, 0, 0, 0);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks on holders without an adapter position. The selection is
                    // stored before the listener is told.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                        // No notify call follows, so other rows keep their overlays until they are
                        // rebound.
                        position = getAdapterPosition();
                        listener.onEffectItemClicked(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface effectItemListener {
        void onEffectItemClicked(int pos);
    }
}
