/*
 * Plays one audio file named by the launching intent, with a play/pause button, a seek bar, and
 * elapsed and total times. It also offers sharing, a move to the video screen and an interstitial
 * on back. onCreate loads the interstitial, reads the extras, sizes the views and calls playSong,
 * which starts playback and a thread that copies the player's position into the seek bar. The
 * listeners, that thread and the lifecycle methods all share the one player: onPause pauses it,
 * and onDestroy stops the thread before releasing it.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.adapter.PagerViewAdapter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class PlaySongActivity extends AppCompatActivity {
    ImageView img, MusicControl, Video, back, share;
    TextView textView, currentTime, totalTime, title;
    /**
     * Created with the field, so playSong and every listener use the same instance; it is reset
     * before its data source is set and released only in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    SeekBar seekBar;
    View view;
    private final Activity context = this;
    ConstraintLayout constraintLayout;
    InterstitialAd interstitialAd;
    /**
     * name appears in the heading text, onlyname is only passed on to the video screen, and path
     * is the audio file that is played and shared.
     */
    String name, path, onlyname;
    AudioManager mAudioManager;
    /**
     * Written by the seek-bar thread and read in its loop condition; polling stops once it reaches
     * the duration, or when the screen is destroyed.
     */
    int currentposition = 0;
    Thread updateseekbar;
    boolean returnToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);

        loadInterstitial();

        name = getIntent().getStringExtra("personname");
        onlyname = getIntent().getStringExtra("personname1");
        path = getIntent().getStringExtra("musicpath");
        returnToMain = getIntent().getBooleanExtra("var", false);
        share = findViewById(R.id.share);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        constraintLayout = findViewById(R.id.toplay);

        view = findViewById(R.id.header);
        back = findViewById(R.id.back);
        img = findViewById(R.id.img);
        seekBar = findViewById(R.id.seekbar);
        MusicControl = findViewById(R.id.music_control);
        Video = findViewById(R.id.video);
        textView = findViewById(R.id.textview);
        currentTime = findViewById(R.id.currenttime);
        totalTime = findViewById(R.id.lasttime);
        title = findViewById(R.id.headertext);

        textView.setText("Happy Birthday " + name);

        setsize();
        // playSong runs before the listeners below are attached, so playback is already under way
        // when the completion and seek listeners are set.
        playSong();

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        title.setTypeface(typeface);
        textView.setTypeface(typeface);

        // At the end of the track the player is rewound to 0 but left stopped, so the next tap on
        // the control starts from the beginning; the icon switches back to play.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                seekBar.setProgress(0);
                mediaPlayer.seekTo(0);
                currentTime.setText("00:00");
                MusicControl.setImageResource(R.drawable.play_button);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the player. Progress set by the polling thread also fires
                // this callback, but then it only refreshes the elapsed label from the player's
                // position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                currentTime.setText(convertFormat(mediaPlayer.getCurrentPosition()));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        MusicControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the player's own isPlaying state, so the icon matches the state the
                // tap leaves the player in.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    MusicControl.setImageResource(R.drawable.play_button);
                } else {
                    mediaPlayer.start();
                    MusicControl.setImageResource(R.drawable.pause_button);
                }
            }
        });

        Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video screen gets the short name and the audio path; this screen then
                // finishes, so it is no longer on the back stack.
                Intent intent = new Intent(PlaySongActivity.this, VideoListActivity.class);
                intent.putExtra("name", onlyname);
                intent.putExtra("path", path);
                startActivity(intent);
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File f = new File(path);

                Intent intentShare = new Intent(Intent.ACTION_SEND);

                // Sharing works as on the preview screen: the package name is the FileProvider
                // authority, the receiver gets temporary read access, and the MIME type comes from
                // the file extension.
                Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName(), f);
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.setType(URLConnection.guessContentTypeFromName(f.getName()));
                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(intentShare, "Share File"));

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly, so this button never reaches the interstitial that the
                // system back key may show through onBackPressed.
                finish();
            }
        });
    }

    private void setsize() {
        HelperResizer.getheightandwidth(context);


        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setSize(share, 76, 76);
        HelperResizer.setHeight(context, view, 150);
        HelperResizer.setSize(img, 840, 848);
        HelperResizer.setWidth(context, seekBar, 900);
        HelperResizer.setHeightWidthAsWidth(context, MusicControl, 194, 194);
        HelperResizer.setSize(Video, 792, 172);

        HelperResizer.setMargin(back, 40, 0, 0, 0);
        HelperResizer.setMargin(share, 0, 0, 40, 0);
        HelperResizer.setMargin(img, 0, 103, 0, 0);
        HelperResizer.setMargin(textView, 0, 65, 0, 0);
        HelperResizer.setMargin(currentTime, 0, 10, 0, 0);
        HelperResizer.setMargin(seekBar, 0, 105, 0, 0);
        HelperResizer.setMargin(Video, 0, 0, 0, 95);

    }


    private void delete() {
        String saved_path = Environment.getExternalStorageDirectory().toString() + "/" + name;
        File f = new File(saved_path);
        boolean todelete = f.delete();
        Log.d("checkdelete", "delete item: " + todelete);
    }

    /**
     * reset clears any earlier player state so setDataSource is accepted. prepare is synchronous,
     * so start and getDuration see a ready player. If opening, setting or preparing throws
     * IOException, a toast is shown and no polling thread starts.
     */
    private void playSong() {
        File f = new File(path);
        // The player keeps its own copy of the descriptor, so the stream is closed once set up.
        try (FileInputStream fs = new FileInputStream(f)) {

            mediaPlayer.reset();
            mediaPlayer.setDataSource(fs.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();

            updateseekbar = new Thread() {
                @Override
                public void run() {
                    int duration = mediaPlayer.getDuration();
                    seekBar.setMax(duration);
                    // The loop spins without sleeping and writes progress only while the player is
                    // playing. It ends when the last read position reaches the duration, or when
                    // onDestroy interrupts the thread.
                    while (currentposition < duration && !isInterrupted()) {
                        if (mediaPlayer.isPlaying()) {
                            currentposition = mediaPlayer.getCurrentPosition();
                            seekBar.setProgress(currentposition);
                            Log.d("checkprogress", "run: " + duration);
                        }
                    }
                }
            };
            updateseekbar.start();
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Cannot Play Song!", Toast.LENGTH_SHORT).show();
            Log.d("error123", "playSong: " + e.getMessage());
        }
        // Runs after the try block whether or not loading succeeded.
        totalTime.setText(convertFormat(mediaPlayer.getDuration()));
    }

    private String convertFormat(int duration) {
        // Formats milliseconds as minutes and leftover seconds: 125000 ms gives 2 minutes and 125
        // − 120 = 5 seconds, printed as "02:05"; minutes are not capped at 59.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                .toMinutes(duration)));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if playing and resets the icon, so returning to the screen needs a tap to
        // resume.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MusicControl.setImageResource(R.drawable.play_button);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The seek-bar thread reads the player, so it is stopped before the player is released.
        if (updateseekbar != null) {
            updateseekbar.interrupt();
            try {
                updateseekbar.join();
            } catch (InterruptedException e) {
                // join was cut short, and catching the exception clears the interrupt flag, so it
                // is set again for the calling thread.
                Thread.currentThread().interrupt();
            }
        }
        mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is offered only when PagerViewAdapter.loadAds equals 1 and the ad has
        // loaded; every other case finishes at once.
        if (PagerViewAdapter.loadAds == 1) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_play_song_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
