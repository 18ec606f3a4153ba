/*
 * Lists the files of SavedPhoto, newest first through SongModel.list, in a two-column grid. A tap
 * opens the file in PhotoPreviewActivity under "photopath". folder and photos are kept as fields
 * so that onItemClicked indexes the same list the adapter shows.
 */
package com.telnodor.stabirthdaysongname.frgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.PhotoPreviewActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.adapter.AllPhotoAdapter;
import com.telnodor.stabirthdaysongname.model.SongModel;

import java.io.File;
import java.util.List;

/**
 * The saved photos in a grid; a tap opens one in PhotoPreviewActivity.
 */
public class PhotoFragment extends Fragment implements AllPhotoAdapter.ItemListener {
    File folder;
    List<SongModel> photos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        folder = new File(getActivity().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto");
        // Read once each time the view is created, so files saved later show up only when the view
        // is made again. A missing folder gives an empty list.
        photos = SongModel.list(folder);
        RecyclerView recyclerView = view.findViewById(R.id.photolist);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new AllPhotoAdapter(getActivity(), photos, this));
        return view;
    }

    @Override
    public void onItemClicked(int pos) {
        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
        // pos indexes photos, the same list the adapter was given, so the tapped row and the
        // opened file match.
        intent.putExtra("photopath", folder + "/" + photos.get(pos).getName());
        startActivity(intent);
    }
}
