/*
 * Lists the files of SavedVideo, newest first through SongModel.list, in a ListView. A tap starts
 * VideoWithSongActivity and passes the file's full path as "videopath". The list is built once
 * when the view is created, and the listener captures it, so a tap's position indexes the same
 * list the adapter shows.
 */
package com.telnodor.stabirthdaysongname.frgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.VideoWithSongActivity;
import com.telnodor.stabirthdaysongname.adapter.AllVideoAdapter;
import com.telnodor.stabirthdaysongname.model.SongModel;

import java.io.File;
import java.util.List;

/**
 * The saved videos; a tap plays one in VideoWithSongActivity.
 */
public class VideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        final File folder = new File(getActivity().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedVideo");
        // An empty or missing folder gives an empty list, so no rows show.
        final List<SongModel> videos = SongModel.list(folder);
        ListView listView = view.findViewById(R.id.savedvideolist);
        listView.setAdapter(new AllVideoAdapter(getActivity(), videos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoWithSongActivity.class);
                intent.putExtra("videopath", folder + "/" + videos.get(position).getName());
                startActivity(intent);
            }
        });
        return view;
    }
}
