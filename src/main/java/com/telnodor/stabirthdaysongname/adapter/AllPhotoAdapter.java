/*
 * Displays saved photos in a RecyclerView grid. Each row shows an item's name in an asset font,
 * with a bitmap decoded from the file of that name in the SavedPhoto folder under the app's
 * external files directory. A tap passes the row's index to an ItemListener. onCreateViewHolder
 * inflates the row, and its ViewHolder sizes the views once through HelperResizer.
 * onBindViewHolder then fills in the text, the image and the click handler on every bind.
 */
package com.telnodor.stabirthdaysongname.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.frgment.PhotoFragment;
import com.telnodor.stabirthdaysongname.model.SongModel;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.util.List;

public class AllPhotoAdapter extends RecyclerView.Adapter<AllPhotoAdapter.ViewHolder> {
    private final List<SongModel> item;
    private int position = -1;
    /**
     * Static, so every instance and every ViewHolder reads whichever context was passed to the
     * most recent constructor call, including the call to setsize.
     */
    public static Context context = null;
    ItemListener listener;

    /**
     * The listener parameter is typed as PhotoFragment but stored as an ItemListener, so
     * PhotoFragment must implement ItemListener for this to compile.
     */
    public AllPhotoAdapter(FragmentActivity context, List<SongModel> item, PhotoFragment listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AllPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_photoitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllPhotoAdapter.ViewHolder holder, final int position) {
        holder.textView.setText(item.get(position).getName());
        // The typeface is created from the asset again on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        holder.textView.setTypeface(typeface);

        // The item's name is the file name, so a row only shows a picture when a file with exactly
        // that name exists in the SavedPhoto folder.
        String imgpath = context.getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto/"+ item.get(position).getName();
        File file = new File(imgpath);
        // decodeFile returns null when the file is missing or cannot be decoded, and the row is
        // then left without a bitmap.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        Log.d("imgpath", "onBindViewHolder: "+imgpath);
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index this row had when it was bound. A later rebind installs a new
                // handler carrying the new index.
                listener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.photolay);
            imageView = itemView.findViewById(R.id.photoimg);
            textView = itemView.findViewById(R.id.phototext);
            setsize();
        }

        /**
         * Runs from the constructor, so sizes are applied once per holder rather than on each
         * bind.
         */
        private void setsize() {
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(constraintLayout, 488, 476);
            HelperResizer.setSize(imageView, 476, 464);
            HelperResizer.setSize(textView, 452, 100);
        }
    }

    public interface ItemListener {
        void onItemClicked(int pos);
    }
}
