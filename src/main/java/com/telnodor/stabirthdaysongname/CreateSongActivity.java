/*
 * Turns a typed first name into a birthday song file and then opens PlaySongActivity for it.
 * onCreate sizes the views, builds a modal download dialog and creates the BirthdaySongVideoMaker
 * folder tree under the app's external files directory. The download button checks the network and
 * validates the name. If a song is already saved as Name.mp3 it is reused; otherwise the
 * downloadsong task fetches it on a worker thread through downsong and, back on the UI thread,
 * opens the player if the file now exists. The task reads the fields name and checkfile, so the
 * click handler must set them before it starts the task.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class CreateSongActivity extends AppCompatActivity {
    /**
     * The activity itself, kept as a field so inner listeners and the worker can use it wherever
     * an Activity or Context is needed.
     */
    private final Activity context = CreateSongActivity.this;
    ImageView header;
    ConstraintLayout namelayout;
    ConstraintLayout dialogConstraint;
    EditText editText;
    ImageView download;
    ImageView back;
    String filename;
    String checkfile;

    File direct;
    File direct1;
    File direct2;
    File direct3;

    Dialog dialog;
    ImageView gif;

    /**
     * Base address of the song files, read from the system property songs.url with a built-in
     * default. The capitalised name plus ".mp3" is appended to it.
     */
    String URL = System.getProperty("songs.url", "https://songs.example/");

    File yourFile;

    private String dirPath;
    private String fileN = null;
    private String name;

    int total, downloadId;
    long per;
    /**
     * Static, so it holds the address built by the most recent valid click, whichever instance
     * made it.
     */
    public static String URL1;
    TextView text;
    TextView TitleText;
    String VIDEOPATH;
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_song);

        SplashActivity.checkAds=0;
        PagerViewAdapter.loadAds=0;

        loadBanner();
        loadInterstitial();

        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        text = findViewById(R.id.titletext);
        namelayout = findViewById(R.id.layout);
        editText = findViewById(R.id.nametext);
        download = findViewById(R.id.download);

        // The dialog cannot be cancelled by touch or back, so it stays up for the whole download;
        // only onPostExecute dismisses it.
        dialog = new Dialog(CreateSongActivity.this);
        dialog.setContentView(R.layout.dialog_downloading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        gif = dialog.findViewById(R.id.downloadgif);
        dialogConstraint = dialog.findViewById(R.id.downloadlay);

        // Glide loads the drawable into the ImageView, which lets an animated image play in the
        // dialog.
        Glide.with(context).load(R.drawable.download).into(gif);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        text.setTypeface(typeface);
        // Runs after the dialog is built, because setsize also resizes the dialog's gif and
        // dialogConstraint views.
        setsize();
        // Each of the four folders is checked and created with mkdirs, which also makes missing
        // parents; the boolean result is only logged, not checked.
        direct = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker");
        if (!direct.exists()){
            File wallpaperDirectory = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/");
            wallpaperDirectory.mkdirs();
            Log.d("checkfolder", "onCreate: BirthdaySongVideoMaker folder create successful");
        }
        direct1 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedSong");
        if (!direct1.exists()){
            File wallpaperDirectory1 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedSong/");
            wallpaperDirectory1.mkdirs();
            Log.d("checkfolder", "onCreate: SavedSong folder create successful");
        }
        direct2 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto");
        if (!direct2.exists()){
            File wallpaperDirectory1 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto/");
            wallpaperDirectory1.mkdirs();
            Log.d("checkfolder", "onCreate: SavedPhoto folder create successful");
        }
        direct3 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedVideo");
        if (!direct3.exists()){
            File wallpaperDirectory1 = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedVideo/");
            wallpaperDirectory1.mkdirs();
            Log.d("checkfolder", "onCreate: SavedVideo folder create successful");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateSongActivity.this.finish();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the name, so with no connection nothing else
                // happens, even if the song is already saved locally.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if ((activeNetwork != null) && (activeNetwork.isConnected())) {
                    name = editText.getText().toString();
                    if (name.equals("")){
                        Toast.makeText(CreateSongActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                    }else if (!name.matches("[a-zA-Z]+")){
                        Toast.makeText(CreateSongActivity.this, "Only Alphabetical Character Allowed",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        // Only the first character is upper-cased and the rest is kept as typed:
                        // "john" gives "John" and "sARA" gives "SARA". doInBackground repeats the
                        // same expression so its file name matches.
                        String letter = name.substring(0, 1).toUpperCase() + name.substring(1);
                        Log.d("letter", "onClick: " + letter);

                        // For "John" this is the base address followed by "John.mp3".
                        URL1 = URL + letter + ".mp3";
                        String myDir = getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedSong";
                        File dir = new File(myDir);
                        if (!dir.exists()) {
                            File wallpaperDirectory = new File(myDir);
                            wallpaperDirectory.mkdirs();
                        }
                        filename = letter + ".mp3";
                        dirPath = getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedSong";
                        // Full target path, for example
                        // .../BirthdaySongVideoMaker/SavedSong/John.mp3. downsong writes here and
                        // onPostExecute checks this same path.
                        checkfile = dir + "/" + letter + ".mp3";
                        yourFile = new File(checkfile);
                        // A missing file starts a download; an existing one skips straight to the
                        // player. Names differing only in later letters' case ("JOhn" vs "John")
                        // give different files.
                        if (!yourFile.exists()) {
                            Log.d("checkexits", "exists or not: " + yourFile);
                            downloadsong ds = new downloadsong();
                            ds.execute();
                        }
                        else{
                            // When an ad is ready, navigation waits for onAdClosed. That listener
                            // also loads a fresh interstitial, since one instance is shown only
                            // once.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent mainActivityIntent = new Intent(CreateSongActivity.this, PlaySongActivity.class);
                                        // personname is the file name with extension, personname1
                                        // is the name as typed, and musicpath is the full path of
                                        // the song.
                                        mainActivityIntent.putExtra("personname", filename);
                                        mainActivityIntent.putExtra("personname1", name);
                                        mainActivityIntent.putExtra("musicpath", checkfile);
                                        mainActivityIntent.putExtra("var1", true);
                                        startActivity(mainActivityIntent);
                                        finish();
                                        loadInterstitial();
                                    }
                                });
                                interstitialAd.show();
                            } else {
                                Intent mainActivityIntent = new Intent(CreateSongActivity.this, PlaySongActivity.class);
                                mainActivityIntent.putExtra("personname", filename);
                                mainActivityIntent.putExtra("personname1", name);
                                mainActivityIntent.putExtra("musicpath", checkfile);
                                mainActivityIntent.putExtra("var1", true);
                                startActivity(mainActivityIntent);
                                // finish removes this screen, so pressing back in the player does
                                // not return here.
                                finish();
                            }

                        }
                    }
                }else {
                    Toast.makeText(CreateSongActivity.this , "Network Not Available" ,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sizes and margins are given as fixed numbers handed to HelperResizer, after
     * getheightandwidth has been called on this activity.
     */
    private void setsize() {
        HelperResizer.getheightandwidth(context);
        //header
        HelperResizer.setSize(header, 1080, 450);
        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setHeightWidthAsWidth(context, namelayout, 930, 614);
        HelperResizer.setSize(editText, 790, 148);

        HelperResizer.setSize(download,926,148);

        //Margin
        HelperResizer.setMargin(back,40,40,0,0);
        HelperResizer.setMargin(namelayout, 0 ,176,0,0);
        HelperResizer.setMargin(editText, 0, 0, 0, 75);
        HelperResizer.setMargin(download, 0,60,0,0);

        //Padding
        HelperResizer.setPadding(editText, 50, 0,0,0);

        //dialog view
        HelperResizer.setSize(dialogConstraint, 596, 530);
        HelperResizer.setSize(gif, 300, 300);
    }

    /**
     * Runs on the AsyncTask worker thread through doInBackground. Any exception is logged and
     * removes what was written, and onPostExecute then decides success by whether the file exists.
     */
    public void downsong(String s) {
        // Rebuilds the same address as URL1 from the capitalised name passed in by doInBackground.
        String s1 = URL + s + ".mp3";
        Log.e("Link: ", s1);
        try {
            URL url = new URL(s1);
            // A buffered stream of 8192 bytes wraps the connection. Try-with-resources closes both
            // streams even when the copy throws.
            try (InputStream input = new BufferedInputStream(url.openStream(),
                    8192)) {
                // VIDEOPATH is the same file name at the external storage root; delete() later
                // removes the file at this path.
                VIDEOPATH = Environment.getExternalStorageDirectory().toString()
                        + "/" + s + ".mp3";
                // Writes to checkfile, so the click handler must have set it before the task
                // started.
                try (OutputStream output = new FileOutputStream(checkfile)) {
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                    // stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            }

            // Posted to the UI thread because this method runs on the AsyncTask worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            // A download cut off part way must not stay behind as the saved song.
            new File(checkfile).delete();
        }

    }

    /**
     * Runs the FFmpeg argument array asynchronously. The callback sorts the return code into
     * success, user cancel or anything else, and only that last case shows a "Failed" toast.
     */
    private void createaudio(String[] split) {
        FFmpeg.executeAsync(split, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Log.d("ffmpeg", "SUCCESS with output : " + returnCode);
                    Log.i(Config.TAG, "Async command execution completed successfully.");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    Log.i(Config.TAG, "Async command execution cancelled by user.");
                } else {
                    Log.d("ffmpeg", "FAILED with output : " + returnCode);
                    Toast.makeText(CreateSongActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));

                }
            }
        });
    }

    /**
     * Deletes the file at VIDEOPATH and logs whether delete returned true. VIDEOPATH must already
     * be set by downsong, since new File(null) throws NullPointerException.
     */
    private void delete() {
        Log.d("checkdelete","delete item: " + new File(VIDEOPATH).delete());

    }

    /**
     * Back leaves without showing an ad, unlike the navigation paths.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The task's parameter, progress and result types are unused. It reads the field name and
     * writes to checkfile, both set by the click handler.
     */
    public class downloadsong extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            downsong(name.substring(0, 1).toUpperCase() + name.substring(1));
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            dialog.dismiss();
            File file = new File(checkfile);
            // The file's existence is the only success signal. Any exception in downsong, such as
            // no song at that address, leaves no file and leads to the "valid name" toast.
            if (file.exists()) {
                if (interstitialAd.isLoaded()) {
                    // Unlike the click handler's listener, this one does not reload an
                    // interstitial after the ad closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent mainActivityIntent = new Intent(CreateSongActivity.this, PlaySongActivity.class);
                            mainActivityIntent.putExtra("personname", filename);
                            mainActivityIntent.putExtra("personname1", name);
                            mainActivityIntent.putExtra("musicpath", checkfile);
                            mainActivityIntent.putExtra("var1", true);
                            startActivity(mainActivityIntent);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent mainActivityIntent = new Intent(CreateSongActivity.this, PlaySongActivity.class);
                    mainActivityIntent.putExtra("personname", filename);
                    mainActivityIntent.putExtra("personname1", name);
                    mainActivityIntent.putExtra("musicpath", checkfile);
                    mainActivityIntent.putExtra("var1", true);
                    startActivity(mainActivityIntent);
                    finish();
                }
            }else {
                Toast.makeText(context,"Please Enter Valid Name", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the banner in code, adds it to the container, sets an adaptive size, then loads it
     * with a request built by ConsentSDK.
     */
    private void loadBanner() {
        // Create an ad request.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_create_song_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts pixels to dp: 1080 px at density 2.75 gives 392.7, cast down to 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each call makes a new InterstitialAd and replaces the field, so any listener set on the
     * previous one is dropped with it.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_create_song_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
