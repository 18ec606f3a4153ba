/*
 * Lets the user crop and rotate a picture, saves the result as a PNG and passes its path on to
 * FrameListActivity. The image URI comes from the "imgeuri" extra and loads asynchronously into a
 * CropImageView. Tapping done requests an asynchronous crop, and onCropImageComplete receives the
 * bitmap, writes ABCD.png to the external storage root and moves on. Back opens
 * CreatePhotoActivity instead. On both exits an interstitial is shown first when one has loaded,
 * and navigation happens in onAdClosed.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.util.HelperResizer;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImgActivity extends AppCompatActivity implements CropImageView.OnCropImageCompleteListener {

    ImageView back, rotate;
    ImageView done;
    CropImageView cropImageView;
    public final Activity context = CropImgActivity.this;
    ConstraintLayout headrelay;
    TextView textView;
    String path;
    boolean flag;
    Uri imageUri;
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        loadBanner();
        loadInterstitial();

        cropImageView = findViewById(R.id.cropimgview);
        back = findViewById(R.id.back);
        rotate = findViewById(R.id.refresh);
        done = findViewById(R.id.done);
        headrelay = findViewById(R.id.headerlay);
        textView = findViewById(R.id.headertext);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textView.setTypeface(typeface);

        setsize();

        // The "imgeuri" extra is required, because Uri.parse throws on null.
        final String path1 =  getIntent().getStringExtra("imgeuri");
        imageUri=Uri.parse(path1);
        Log.d("TAG", "onCreate: "+imageUri);

        flag = getIntent().getBooleanExtra("boolean", false);
        // The image loads off the UI thread. Registering this activity as the listener routes the
        // result of getCroppedImageAsync to onCropImageComplete.
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.setOnCropImageCompleteListener(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop runs asynchronously; nothing happens here until onCropImageComplete is
                // called.
                cropImageView.getCroppedImageAsync();
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the image inside the cropper by 90 degrees a tap, so the cropped result
                // is turned too.
                cropImageView.rotateImage(90);
            }
        });
        // The header back button goes through onBackPressed, so it takes the same
        // ad-then-CreatePhotoActivity path as the system back key.
        back.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Fixed sizes and margins for the header, its three buttons and the crop view, passed to
     * HelperResizer after getheightandwidth.
     */
    private void setsize() {
        HelperResizer.getheightandwidth(this);
        HelperResizer.setHeight(this, headrelay,150);
        HelperResizer.setSize(back, 76,76);
        HelperResizer.setSize(rotate, 76,76);
        HelperResizer.setSize(done, 76,76);
        HelperResizer.setSize(cropImageView, 1000,1200);

        HelperResizer.setMargin(back, 40,0,0,0);
        HelperResizer.setMargin(rotate, 0,0,40,0);
        HelperResizer.setMargin(done, 0,0,40,0);
    }

    @Override
    public void onBackPressed() {
        // Back starts a new CreatePhotoActivity and finishes this screen, rather than just
        // returning to the previous one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(CropImgActivity.this, CreatePhotoActivity.class));
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(CropImgActivity.this, CreatePhotoActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Bitmap bitmap = result.getBitmap();
        if (bitmap == null) {
            // The image could not be read or cropped, so there is nothing to frame.
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file goes in the external storage root under a fixed name, so each crop overwrites
        // the one before.
        File file = Environment.getExternalStorageDirectory();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(file,"ABCD.png"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            return;
        }


        // PNG is lossless, so the quality value 80 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        try {
            fos.close();
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rebuilds the same path the PNG was written to, for passing as the "KEY" extra.
        path = Environment.getExternalStorageDirectory()+"/ABCD.png";

        // When an ad is ready, FrameListActivity opens only once the ad is closed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(CropImgActivity.this, FrameListActivity.class);
                    intent.putExtra("KEY", path);
                    startActivity(intent);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(CropImgActivity.this, FrameListActivity.class);
            intent.putExtra("KEY", path);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Creates the banner in code, adds it to the container, sizes it adaptively and loads it with
     * a ConsentSDK-built request.
     */
    private void loadBanner() {
        // Create an ad request.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_crop_img_id));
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

        // Width in dp: 1440 px at density 3.5 gives 411.4, cast down to 411.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * A new interstitial is made and loaded once in onCreate; this screen does not reload it after
     * it is shown.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_crop_img_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared AppOpenManager.needToShow flag every time this screen comes to the
        // front.
        AppOpenManager.needToShow=false;
    }
}
