/*
 * Plays the video file named by the "videopath" extra with its own play/pause button, seek bar and
 * elapsed and total time labels, and shares that file through a FileProvider. Playback state lives
 * in the VideoView: onPrepared sets the bar's range in milliseconds and starts playing, and the
 * onEverySecond runnable keeps the bar and elapsed time in step once a second while the video
 * plays. The seek bar's progress doubles as the resume point, since the play button seeks there
 * before starting. Back shows an interstitial only when PagerViewAdapter.loadAds is 1.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.adapter.PagerViewAdapter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class VideoWithSongActivity extends AppCompatActivity {
ImageView back,control,share,sharebtn;
Thread updateseekbar;
TextView headertext,starttime,endtime;
SeekBar seekBar;
VideoView videoView;
/**
 * Both values are in milliseconds, the same unit as the seek bar.
 */
int currentposition = 0 , totalDuration;
String path;
View view;
    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;
    private final Activity context = this;
/**
 * Created on the UI thread, so runnables posted to it run there and may touch views.
 */
Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_with_song);
        loadBanner();
        loadInterstitial();
        view=findViewById(R.id.header);
        back=findViewById(R.id.back);
        share= findViewById(R.id.share);
        control= findViewById(R.id.control);
        sharebtn= findViewById(R.id.share1);
        headertext= findViewById(R.id.headertext);
        starttime= findViewById(R.id.starttime);
        endtime= findViewById(R.id.endtime);
        seekBar= findViewById(R.id.app_video_seekBar);
        path=getIntent().getStringExtra("videopath");
        share.setVisibility(View.GONE);
        headertext.setText("Video Preview");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        headertext.setTypeface(typeface);
        videoView=findViewById(R.id.videoView);
        videoView.setVideoPath(path);
        // With no media controller, only the custom button and seek bar control playback.
        videoView.setMediaController(null);
        setsize();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's range is the duration in ms, so progress maps straight to a seek
                // position.
                totalDuration = mp.getDuration();
                seekBar.setMax(totalDuration);
                endtime.setText(convertFormat(totalDuration));
                // Progress is still 0 on first preparation, so playback starts from the beginning.
                videoView.seekTo(seekBar.getProgress());
                videoView.start();
                control.setImageResource(R.drawable.pause_button1);

                // Make sure you update Seekbar on UI thread
                handler.postDelayed(onEverySecond, 1000);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds the bar and label; onEverySecond stops rescheduling itself because the
                // view is no longer playing.
                seekBar.setProgress(0);
                videoView.seekTo(0);
                control.setImageResource(R.drawable.play_button1);
                starttime.setText("00:00");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from onEverySecond just refresh the
                // label.
                if (fromUser)
                    videoView.seekTo(progress);
                starttime.setText(convertFormat(videoView.getCurrentPosition()));
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing removes pending ticks posted on handler; playing seeks to the bar
                // position first, so the video resumes where the bar shows, then restarts the
                // tick.
                if (videoView.isPlaying()){
                    videoView.pause();
                    handler.removeCallbacks(onEverySecond);
                    control.setImageResource(R.drawable.play_button1);
                }else{
                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    handler.postDelayed(onEverySecond, 1000);
                    control.setImageResource(R.drawable.pause_button1);

                }
            }
        });
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file=new File(path);
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // The authority passed is the package name, which must match the provider declared
                // in the manifest; the read flag lets the receiving app open the content URI.
                Uri fileparth = FileProvider.getUriForFile(context,context.getPackageName(), file);
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type is guessed from the file name's extension.
                intentShareFile.setType(URLConnection.guessContentTypeFromName(file.getName()));
                intentShareFile.putExtra(Intent.EXTRA_STREAM, fileparth);
                startActivity(Intent.createChooser(intentShareFile, "Share File"));
            }
        });
    }


    private  void setsize(){
        HelperResizer.getheightandwidth(context);

        HelperResizer.setSize(back,76,76);
        HelperResizer.setHeight(context,view,150);

        // framelay holds the video and timelayout the control, seek bar and two time labels below
        // it.
        HelperResizer.setSize(findViewById(R.id.framelay),1080,900);
        HelperResizer.setSize(findViewById(R.id.timelayout),1080,172);
        HelperResizer.setSize(control,56,56);
        HelperResizer.setSize(sharebtn,792,172);

        HelperResizer.setMargin(back,40,0,0,0);
        HelperResizer.setMargin(findViewById(R.id.framelay),0,50,0,0);
        HelperResizer.setMargin(control,35,0,0,0);
        HelperResizer.setMargin(starttime,30,0,0,0);
        HelperResizer.setWidth(context,seekBar,702);
        HelperResizer.setMargin(endtime,0,0,30,0);

    }



private void changseekbar(){
    videoView.start();
    updateseekbar=new Thread(){
        @Override
        public void run() {
            seekBar.setMax(totalDuration);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    while (currentposition<totalDuration){
                        if (videoView.isPlaying()){
                            currentposition= videoView.getCurrentPosition();
                            seekBar.setProgress(currentposition);
                            Log.d("checkprogress", "run: "+totalDuration);
                        }
                    }
                }
            });
        }
    };
    updateseekbar.start();
    endtime.setText(convertFormat(videoView.getDuration()));
}
    /**
     * Minutes are not capped at 59: 68500 ms gives "01:08", and 3725000 ms gives "62:05".
     */
    private String convertFormat(int duration) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }




    /**
     * Re-runs every second while the video is playing.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            // The try keeps a failed label update from stopping the rescheduling below.
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
                try {
                    starttime.setText(convertFormat(videoView.getCurrentPosition()));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Reposts only while playing, so the ticks stop after a pause or the end of the video;
            // onPrepared and the play button start them again.
            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000); // 1s
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Playback does not resume on its own; the user taps play, which seeks to the bar's
        // position.
        if (videoView.isPlaying()) {
            videoView.pause();
            control.setImageResource(R.drawable.play_button1);
        }
    }

    @Override
    public void onBackPressed() {
        // VideoListActivity sets loadAds to 0 before it opens this screen, so in that case back
        // closes at once.
        if (PagerViewAdapter.loadAds==1){
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
finish();
            }
        }else{
            finish();
        }
    }
    /**
     * Unlike VideoListActivity, the holder height is not set here, so the container sizes itself
     * when the ad arrives.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView=new AdView(VideoWithSongActivity.this);
        adView.setAdUnitId(getString(R.string.admob_banner_video_with_song_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
       AdRequest adRequest = ConsentSDK.getAdRequest(VideoWithSongActivity.this);
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in dp: pixel width divided by density, truncated.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoWithSongActivity.this, adWidth);
    }
    /**
     * Loaded at create so that it may be ready by the time back is pressed.
     */
    private void loadInterstitial() {
        interstitialAd =new InterstitialAd(VideoWithSongActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_video_with_song_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(VideoWithSongActivity.this);
        interstitialAd.loadAd(adRequest);
    }

}
