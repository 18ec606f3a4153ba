/*
 * Shows one saved image full width under a styled header, with a share button, a banner ad and a
 * preloaded interstitial. onCreate reads the file path and a return flag from the launching
 * intent, sizes the views, decodes the file into the preview if it exists, and wires the back and
 * share buttons. Back either opens MainActivity when the flag is set, or offers the interstitial
 * and finishes once it is closed, or at once if none has loaded.
 */
package com.telnodor.stabirthdaysongname;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

import java.io.File;
import java.net.URLConnection;

public class PhotoPreviewActivity extends AppCompatActivity {
    ImageView imageView, share, back;
    TextView textView;
    View view;
    ConstraintLayout constraintLayout;
    String path;
    /**
     * Set from the "boolean" intent extra; when true, back opens MainActivity instead of offering
     * the interstitial.
     */
    boolean returnToMain=false;
    public final Context context=this;

    private FrameLayout adContainerView;
    com.google.android.gms.ads.AdView adView;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        // Both ad loads start as soon as the layout is set; loadBanner looks up its own container,
        // so it only needs setContentView to have run.
        loadBanner();
        loadInterstitial();
        view=findViewById(R.id.header);
        textView=findViewById(R.id.headertext);
        back=findViewById(R.id.back);
        share=findViewById(R.id.share);
        imageView=findViewById(R.id.imgpreview);

        textView.setText("Photo Preview");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textView.setTypeface(typeface);
        // The "photopath" extra is required: new File(path) throws NullPointerException when it is
        // missing.
        path=getIntent().getStringExtra("photopath");
        returnToMain=getIntent().getBooleanExtra("boolean",false);

        File f=new File(path);

        setsize();

        // A missing file leaves the preview empty instead of failing; decodeFile returns null for
        // data it cannot decode, which also leaves the view blank.
        if (f.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            imageView.setImageBitmap(bmp);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File f=new File(path);

               Intent intentShare=new Intent(Intent.ACTION_SEND);

                // The package name is used as the FileProvider authority, so a provider registered
                // under that authority must cover the file's directory, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI=FileProvider.getUriForFile(context,context.getPackageName(),f);
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type is guessed from the file extension, so "card.jpg" gives
                // "image/jpeg"; an unknown extension yields null.
                intentShare.setType(URLConnection.guessContentTypeFromName(f.getName()));
                intentShare.putExtra(Intent.EXTRA_STREAM,photoURI);
                startActivity(Intent.createChooser(intentShare, "Share File"));
            }
        });

    }

    private void setsize() {
        // getheightandwidth runs before every setSize, setHeight and setMargin call below.
        HelperResizer.getheightandwidth(context);


        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setSize(share, 76, 76);
        HelperResizer.setHeight(context,view,150);
        HelperResizer.setSize(imageView, 1080, 1052);

        HelperResizer.setMargin(back, 40, 0, 0, 0);
        HelperResizer.setMargin(share, 0, 0, 40, 0);
        HelperResizer.setMargin(imageView, 0, 50, 0, 0);

    }


    @Override
    public void onBackPressed() {

         // When the flag is set, the ad is skipped entirely: MainActivity is started and then this
         // screen finishes.
         if(returnToMain)
        {
            Intent intent = new Intent(PhotoPreviewActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else
        {
            if (interstitialAd.isLoaded()) {
                // finish is deferred to onAdClosed, so this screen stays underneath while the ad
                // shows; if the ad has not loaded yet, the screen closes at once.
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
        }

    }


    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_photo_preview_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Anchored adaptive banners take their width in dp, so pixels are divided by density: a
        // 1080 px wide screen at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_photo_preview_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
