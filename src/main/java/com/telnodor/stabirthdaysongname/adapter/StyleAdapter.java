/*
 * Lists font previews in a RecyclerView, where every row shows the same name text drawn in one
 * font file from the assets "fonts/" folder. The row at selectedPosition shows a tick image.
 * Tapping a row only reports its position to the listener. The tick moves only when
 * updateSelectedPosition is called, which rebinds the old and new rows. The context is static, so
 * ViewHolder sizing depends on an adapter having been constructed first.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.NameOnCakeListActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {
    StyleItemListener listener;
    public static Context context;
    String[] item;
    /**
     * Starts at 0, so the first row shows the tick before any selection is made.
     */
    int selectedPosition;
 String name;

    /**
     * The context goes into a static field shared by every instance, and ViewHolder sizing reads
     * it.
     */
    public StyleAdapter(String[] item, Activity context, NameOnCakeListActivity listener,String name) {
        this.item = item;
        this.context = context;
        this.listener = listener;
        this.name=name;
    }

    /**
     * Rebinds the previous row and the new row so that onBindViewHolder moves the tick. If both
     * positions are the same, that row is simply refreshed twice.
     */
    public void updateSelectedPosition(int selectedPosition) {
        final int previouslySelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previouslySelectedPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Typeface tf ;

             // The font is loaded from assets again on every bind. An entry at position 2 is read
             // from "fonts/" followed by item[2].
             tf   = Typeface.createFromAsset(context.getAssets(), "fonts/" + item[position]);

        holder.textView.setText(name);
        holder.textView.setTypeface(tf);

        // Visibility is set in both branches because holders are recycled, and a reused view would
        // otherwise keep a stale tick.
        if (position == selectedPosition) {
            holder.doneImageView.setVisibility(View.VISIBLE);

        } else {
            holder.doneImageView.setVisibility(View.GONE);
        }

        // The listener gets the position captured at bind time, not the holder's current adapter
        // position.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStyleItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout constraintLayout;
        ImageView imageView, doneImageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.stylellay);
            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.stylename);
            doneImageView = itemView.findViewById(R.id.doneimg);
            setsize();
        }

        private void setsize() {

            // Called with the shared static context before any setSize call, so that context must
            // already be set.
            HelperResizer.getheightandwidth(context);

            HelperResizer.setSize(constraintLayout, 880, 116);
            HelperResizer.setSize(imageView, 880, 116);

            HelperResizer.setHeightWidthAsWidth(context, doneImageView, 66, 66);
            HelperResizer.setMargin(doneImageView, 0, 0, 35, 0);


        }
    }

    /**
     * Implemented by the host activity that is passed to the constructor, and it is told which row
     * was tapped.
     */
    public interface StyleItemListener {
        public void onStyleItemClicked(int position);
    }

}
