/*
 * Lets the user pick one of four bundled birthday clips and turns it into a video that plays the
 * song from the launching intent, saved under the intent's name. onCreate copies the clips from
 * the "video" asset folder to the root of external storage and lists their preview drawables. A
 * click picks a free output file name, then starts a chain of two async FFmpeg passes: first the
 * clip is looped to a 68-second video.mp4, then that video is muxed with the song into the output
 * file. After that the temporaries are deleted and VideoWithSongActivity opens, after an
 * interstitial if one is loaded. The path fields set in onItemClicked are shared state that the
 * later callbacks read, and the progress dialog stays up from the click until a pass fails or the
 * chain ends.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.adapter.PagerViewAdapter;
import com.telnodor.stabirthdaysongname.adapter.VideoListAdapter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class VideoListActivity extends AppCompatActivity implements VideoListAdapter.videoItemListener {
    private FrameLayout adContainerView;
    RecyclerView videolist;
    VideoListAdapter videoListAdapter;
    ImageView  back,gif,share;
    Context mContext;
    TextView headerText;
    public final Activity context = this;
    /**
     * path is the song file and name the base output file name, both from the intent; savedpath is
     * the output folder and ends in a slash so names can be appended.
     */
    String path ,savedpath,name;
    String[] vpath ;
    Dialog dialog;
    /**
     * Drawable ids in list order; index i here matches pos i in onItemClicked and the clip
     * bdayvid(i+1).mp4.
     */
    Integer[] VideoList;
    /**
     * video is the copied clip for the chosen position, videoMp4Path holds the looped clip between
     * the two passes, and output is the final file.
     */
    String concatPrefix,hbdPath,intermediatePath,outputTempPath,tempVideoPath,input,output,video, videoMp4Path;
    FFmpeg fFmpeg;
    AdView adView;
    ConstraintLayout dialogConstraint;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Both ads start loading first; loadBanner looks up its own container, so it needs
        // setContentView but none of the fields below.
        loadInterstitial();
        loadBanner();

        mContext=this;
        name=getIntent().getStringExtra("name");
        path= getIntent().getStringExtra("path");

        videolist=findViewById(R.id.videolist);
        back=findViewById(R.id.back);
        headerText=findViewById(R.id.headertext);
        share=findViewById(R.id.share);
        headerText.setText("Select Video");
        share.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        headerText.setTypeface(typeface);
        dialog = new Dialog(VideoListActivity.this);
        dialog.setContentView(R.layout.dialog_downloading);
        // The user cannot dismiss the dialog; only the FFmpeg callbacks close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        gif = dialog.findViewById(R.id.downloadgif);
        dialogConstraint = dialog.findViewById(R.id.downloadlay);

        Glide.with(mContext).asGif().load(R.drawable.download).into(gif);
        // Must run after the dialog views are found, because it resizes gif and dialogConstraint.
        setsize();
        VideoList= new Integer[]{
                R.drawable.bdayvid1,
                R.drawable.bdayvid2,
                R.drawable.bdayvid3,
                R.drawable.bdayvid4,
        };
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(VideoListActivity.this,LinearLayoutManager.VERTICAL,false);
        videolist.setLayoutManager(linearLayoutManager);
        // The activity is passed as the item listener, so a tap on a row arrives in onItemClicked
        // with that row's position.
        videoListAdapter=new VideoListAdapter(VideoListActivity.this, Arrays.asList(VideoList),mContext);
        videolist.setAdapter(videoListAdapter);
        // Runs on every create and blocks until all clips are copied, so the files exist before
        // any click uses them.
        copyAssets();
    }
    private void setsize(){
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(back,76,76);
        HelperResizer.setHeight(mContext,findViewById(R.id.header),150);
        HelperResizer.setMargin(back,40,0,0,0);

        HelperResizer.setSize(dialogConstraint,596,530);
        HelperResizer.setSize(gif,300,300);

    }

    @Override
    public void onItemClicked(int pos) {
        // Shown before any file work; it stays up through both FFmpeg passes.
        dialog.show();
        savedpath = getApplicationContext().getExternalFilesDir("")+ "/BirthdaySongVideoMaker/"+"SavedVideo"+"/" ;
        File videowallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/BirthdaySongVideoMaker"+"/SavedVideo");
        File videofile = new File(savedpath);
        // mkdirs also creates the missing BirthdaySongVideoMaker parent.
        if (!videofile.exists()) {
            videofile.mkdirs();
        }

        // pick the first file name that does not exist yet
        int i=0;
        String fname = savedpath + name + ".mp4";
        File imagefile = new File(fname);
        // With name "Ann", if Ann.mp4 and Ann1.mp4 both exist, the loop stops at i = 2 and fname
        // is Ann2.mp4.
        while(imagefile.exists())
        {
            i++;
            fname = savedpath + name + i + ".mp4";
            imagefile = new File(fname);
        }
        // Rebuilds the same name the loop ended on.
        if (i==0)
            fname = savedpath + name + ".mp4";
        else
            fname = savedpath + name + i + ".mp4";



        concatPrefix = "concat:";
        hbdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Saved Videos/.hbd.mp4";
        intermediatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Saved Videos/.intermediate1.ts";
        outputTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Saved Videos/.output.mp4";
        tempVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Saved Videos/.tmpvid.mkv";
        input = Environment.getExternalStorageDirectory() + "/input.ts";
        videoMp4Path = Environment.getExternalStorageDirectory() + "/video.mp4";

        output = fname;

        // These paths must match file names copied from the "video" asset folder by copyAssets;
        // positions outside 0 to 3 start no pass and leave the dialog shown.
        if (pos == 0) {
             video = Environment.getExternalStorageDirectory() + "/bdayvid1.mp4";
            videosong();
        } else if (pos == 1) {
             video = Environment.getExternalStorageDirectory() + "/bdayvid2.mp4";
            videosong();
        } else if (pos == 2) {
             video = Environment.getExternalStorageDirectory() + "/bdayvid3.mp4";
            videosong();
        } else if (pos == 3) {
             video = Environment.getExternalStorageDirectory() + "/bdayvid4.mp4";
            videosong();
        }
    }
    /**
     * Builds the first pass from the clip path set in onItemClicked; with -re FFmpeg reads the
     * input at its native frame rate, so this pass takes about the 68 seconds it produces.
     */
    private void videosong() {
        // -stream_loop -1 repeats the clip endlessly, and -t 00:01:08 cuts the copy at 68 seconds.
        // -c copy avoids re-encoding, and -y overwrites an earlier video.mp4.
        // Each path is one argument, so a path may contain spaces.
        String[] cmdli = {"-re", "-stream_loop", "-1", "-i", video, "-c", "copy", "-strict", "-2",
                "-bsf:a", "aac_adtstoasc", "-y", "-t", "00:01:08", videoMp4Path};
        videocreate(cmdli);

    }

    private void videocreate(String[] cmdli) {
        // executeAsync returns at once, so onItemClicked ends while the dialog stays up; the
        // result arrives later in apply.
        FFmpeg.executeAsync(cmdli, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // On success the dialog stays open, because the second pass starts here from the
                // file this pass wrote.
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // Second pass: the video stream comes from the looped clip and the first audio
                    // stream from the song at path. Both are copied into output without
                    // re-encoding. path and output, which includes name, are one argument each.
                    String[] cmdli = {"-i", videoMp4Path, "-i", path, "-c", "copy", "-map", "0:v:0",
                            "-map", "1:a:0", output};
                    createvideo2(cmdli);
                    Log.i(Config.TAG, "Async command execution completed successfully.");

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    dialog.dismiss();
                    Log.i(Config.TAG, "Async command execution cancelled by user.");


                } else {
                    dialog.dismiss();
                    Log.d("ffmpeg", "FAILED with output : " + returnCode);
                    Toast.makeText(VideoListActivity.this, "Failed", Toast.LENGTH_SHORT).show();

                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));

                }

            }
        });
    }
    /**
     * Runs the mux pass; only its success completes the chain and leaves this screen.
     */
    private void createvideo2(String[] cmdli) {
        FFmpeg.executeAsync(cmdli, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    dialog.dismiss();

                    Log.d("ffmpeg", "SUCCESS with output : " + returnCode);
                    // Temporaries are removed before navigating, so only the output file is kept.
                    delete();
                    // With loadAds at 0, back on VideoWithSongActivity closes it without an
                    // interstitial.
                    PagerViewAdapter.loadAds=0;
                    // If an interstitial is ready, navigation waits until it is closed; otherwise
                    // the preview opens at once, and finish keeps back on the preview from
                    // returning here.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(VideoListActivity.this, VideoWithSongActivity.class);
                                // The key "videopath" must match what VideoWithSongActivity reads
                                // in onCreate.
                                intent.putExtra("videopath", output);
                                startActivity(intent);
                                finish();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(VideoListActivity.this, VideoWithSongActivity.class);
                        intent.putExtra("videopath", output);
                        startActivity(intent);
                        finish();
                    }
                    Log.i(Config.TAG, "Async command execution completed successfully.");


                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    dialog.dismiss();

                    Log.i(Config.TAG, "Async command execution cancelled by user.");

                } else {
                    dialog.dismiss();
                    Log.d("ffmpeg", "FAILED with output : " + returnCode);
                    Toast.makeText(VideoListActivity.this, "Failed", Toast.LENGTH_SHORT).show();

                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));

                }

            }
        });
    }

    /**
     * Deletes all four copied clips whichever one was used; copyAssets copies them again on the
     * next onCreate. delete returns false when the file is absent, which is what the two logs
     * show.
     */
    private void delete(){
        File file = new File(input);
        boolean deleted = file.delete();

        File video = new File(videoMp4Path);
        boolean deletedvideo = video.delete();

        File bdayvid1 = new File(Environment.getExternalStorageDirectory() + "/bdayvid1.mp4");
        bdayvid1.delete();

        File bdayvid2 = new File(Environment.getExternalStorageDirectory() + "/bdayvid2.mp4");
        bdayvid2.delete();

        File bdayvid3 = new File(Environment.getExternalStorageDirectory() + "/bdayvid3.mp4");
        bdayvid3.delete();

        File bdayvid4 = new File(Environment.getExternalStorageDirectory() + "/bdayvid4.mp4");
        bdayvid4.delete();

        Log.d("checkdelete", "delete item: "+deleted);
        Log.d("checkdelete", "delete item: "+deletedvideo);

    }

    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("video");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        // Each asset under "video" is written to the external storage root under its own name.
        for (String filename : files) {
            String outDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File outFile = new File(outDir, filename);
            // try-with-resources closes both streams even when the copy fails; a failed file is
            // logged and the loop goes on to the next one. FileOutputStream overwrites a file left
            // from an earlier run.
            try (InputStream in = assetManager.open("video/" + filename);
                 OutputStream out = new FileOutputStream(outFile)) {
                copyFile(in, out);
                out.flush();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks and writes only the count read, so a 2500-byte file goes out
        // as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves without showing an ad.
        finish();
    }
    /**
     * Builds an adaptive banner as wide as the screen, and sets the layADs holder to the banner
     * height converted to pixels so the space is reserved before the ad loads.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
       adView=new AdView(VideoListActivity.this);
        adView.setAdUnitId(getString(R.string.admob_banner_video_list_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        View linearLayout = findViewById(R.id.layADs);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(),this);
        AdRequest adRequest = ConsentSDK.getAdRequest(VideoListActivity.this);
        adView.loadAd(adRequest);
    }
    /**
     * Converts the screen width to dp for the adaptive size: 1080 px at density 2.625 is 411.43,
     * cast down to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoListActivity.this, adWidth);
    }
    /**
     * Loaded at create so that it may be ready when createvideo2 checks isLoaded.
     */
    private void loadInterstitial() {
        interstitialAd =new InterstitialAd(VideoListActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_video_list_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(VideoListActivity.this);
        interstitialAd.loadAd(adRequest);
    }
}
