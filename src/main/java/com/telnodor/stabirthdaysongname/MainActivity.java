/*
 * Entry menu. onCreate creates the SavedSong, SavedPhoto and SavedVideo folders under
 * BirthdaySongVideoMaker in the app's external files directory, then uses open to tie five buttons
 * to the screens they start.
 */
package com.telnodor.stabirthdaysongname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Home screen: makes the app's folders and opens each job's first screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The other screens save into and list these folders.
        for (String folder : new String[]{"SavedSong", "SavedPhoto", "SavedVideo"}) {
            // mkdirs also creates BirthdaySongVideoMaker. It returns false for a folder that
            // already exists, and that result is ignored, so each start can run this again without
            // effect.
            new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/" + folder).mkdirs();
        }

        open(R.id.songbtn, CreateSongActivity.class);
        open(R.id.cakebtn, CakeListActivity.class);
        open(R.id.photobtn, CreatePhotoActivity.class);
        open(R.id.savedbtn, SavedActivity.class);
        open(R.id.privacybtn, Privacy.class);
    }

    /**
     * screen is final so the anonymous listener can use it. Each call binds one button id to one
     * activity class.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
