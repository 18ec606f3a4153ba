/*
 * Shows a grid of cake images in a RecyclerView, each with a check mark overlay. Glide loads each
 * entry's image, and the overlay shows check_box on the selected index and uncheck on every other
 * row. A tap stores the tapped index in the adapter's position field and then calls the
 * cakeItemListener with that index. The adapter itself never asks for a rebind, so check marks
 * only change when rows are bound again.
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
import com.telnodor.stabirthdaysongname.CakeListActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.util.List;

public class CakeListAdapter extends RecyclerView.Adapter<CakeListAdapter.ViewHolder> {
    /**
     * Each Integer is passed straight to Glide's load, which treats it as a drawable resource id.
     */
    private final List<Integer> item;
    /**
     * Static, so ViewHolders and every instance use the context from the most recent constructor
     * call.
     */
    public static Context context = null;
    cakeItemListener listener;
    /**
     * -1 means no cake is checked, so every row shows uncheck until a tap stores an index.
     */
    private int position = -1;

    /**
     * The listener parameter is a CakeListActivity stored as a cakeItemListener, so that activity
     * must implement this adapter's interface.
     */
    public CakeListAdapter(List<Integer> item, Activity context, CakeListActivity listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public CakeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_cake_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CakeListAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(item.get(position)).into(holder.imageView);

        // The parameter shadows the field, so the qualified name is needed to read the stored
        // selection. For example, after a tap on index 2 the field holds 2, row 2 gets check_box
        // and rows 0, 1 and 3 get uncheck.
        if (CakeListAdapter.this.position == position) {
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
                    // getAdapterPosition returns NO_POSITION while a holder is removed or waiting
                    // for layout. Such clicks are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                        // The index is stored without any notify call, so other rows keep their
                        // old check state until they are rebound.
                        position = getAdapterPosition();
                        listener.onItemClicked(getAdapterPosition());
                    }
                }
            });
        }

        private void setsize() {
            // Runs once per holder from the constructor, before the click handler is attached.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(constraintLayout, 488, 476);
            HelperResizer.setSize(imageView, 476, 464);
            HelperResizer.setHeightWidthAsWidth(context, imageView1, 80, 80);
        }
    }

    public interface cakeItemListener {
        void onItemClicked(int pos);
    }
}
