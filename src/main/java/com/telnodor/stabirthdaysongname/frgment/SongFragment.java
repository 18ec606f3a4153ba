/*
 * Lists the files of SavedSong, newest first through SongModel.list, in a ListView and starts
 * PlaySongActivity for the tapped row. folder and songs are final locals that the click listener
 * captures. Every tap therefore reads the list built when this view was created, in the same order
 * as the rows.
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

import com.telnodor.stabirthdaysongname.PlaySongActivity;
import com.telnodor.stabirthdaysongname.R;
import com.telnodor.stabirthdaysongname.adapter.AllSongAdapter;
import com.telnodor.stabirthdaysongname.model.SongModel;

import java.io.File;
import java.util.List;

/**
 * The saved songs; a tap plays one in PlaySongActivity.
 */
public class SongFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        final File folder = new File(getActivity().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedSong");
        final List<SongModel> songs = SongModel.list(folder);
        ListView listView = view.findViewById(R.id.songlist);
        listView.setAdapter(new AllSongAdapter(getActivity(), songs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The same extras as CreateSongActivity passes.
                String filename = songs.get(position).getName();
                Intent intent = new Intent(getActivity(), PlaySongActivity.class);
                // The full file name, extension included.
                intent.putExtra("personname", filename);
                // Drops only a trailing ".mp3" and is case-sensitive. "party.mp3" becomes "party",
                // while "party.MP3" and "party.wav" stay whole.
                intent.putExtra("personname1", filename.replaceFirst("\\.mp3$", ""));
                // The full path of the tapped file under SavedSong.
                intent.putExtra("musicpath", folder + "/" + filename);
                startActivity(intent);
            }
        });
        return view;
    }
}
