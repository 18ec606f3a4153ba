/*
 * Shows video thumbnails whose Integer items are loaded through Glide. Each row has a thumbnail, a
 * play icon and a check box. Tapping a thumbnail first moves the check to that row through
 * updateSelectedPosition, which rebinds the old and new rows. It then passes the position to the
 * listener. The selection is kept only in selectedPosition. Both holder sizing and Glide read the
 * static context set by the constructor.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.VideoListActivity;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
     videoItemListener listener;
      public static Context context;
      private final List<Integer> item ;
      /**
       * -1 matches no position, so every row binds with the uncheck image until the first tap.
       */
      int selectedPosition = -1;

    /**
     * The context is stored in a static field, and holder sizing and Glide both read it.
     */
    public VideoListAdapter(VideoListActivity listener, List<Integer> itemList, Context context) {
           this.item = itemList;
          this.listener = listener;
          this.context = context;
      }

        @Override
        public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            return new ViewHolder(v);
        }

    /**
     * Finds the row's views and sizes them once when the holder is created. Later binds only
     * change the images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout constraintLayout;
        ImageView imageView, playimg, unchecking;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.videolistlayout);
            imageView = itemView.findViewById(R.id.videoimg);
            playimg = itemView.findViewById(R.id.play);
            unchecking = itemView.findViewById(R.id.uncheckimg);

            setsize();
        }

        private void setsize() {

            // This runs inside the holder constructor, so the static context must already have
            // been set by the adapter's constructor.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(constraintLayout, 982, 546);
            HelperResizer.setSize(imageView, 972, 536);
            HelperResizer.setSize(playimg, 174, 174);
            HelperResizer.setSize(unchecking, 80, 80);

            HelperResizer.setMargin(constraintLayout, 0, 30, 0, 0);
            HelperResizer.setMargin(unchecking, 0, 30, 35, 0);

        }
    }


        @Override
        public void onBindViewHolder (final ViewHolder holder,final int position){

            // Glide treats an Integer passed to load as a resource id. It loads the image
            // asynchronously into the recycled thumbnail view.
            Glide.with(context).load(item.get(position)).into(holder.imageView);
            // The check image is set on every bind because recycled holders would otherwise keep
            // another row's state.
            holder.unchecking.setImageResource(position == selectedPosition ? R.drawable.check_box : R.drawable.uncheck);


          // Moves the tick to this row, then reports the position captured at bind time.
          holder.imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  updateSelectedPosition(position);
                  listener.onItemClicked(position);
              }
          });
        }

        @Override
        public int getItemCount () {

            return item.size();

        }

    /**
     * Refreshes both the previously selected row and the newly selected row. The position starts
     * at -1, so no row is ticked before the first tap.
     */
    public void updateSelectedPosition(int selectedPosition) {
        final int previouslySelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previouslySelectedPosition);
        notifyItemChanged(selectedPosition);
    }


    /**
     * The host activity implements this and receives the tapped row's position, as captured when
     * that row was bound.
     */
    public interface videoItemListener {
            public void onItemClicked(int position);
        }

    }
