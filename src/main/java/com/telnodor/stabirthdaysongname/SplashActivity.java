/*
 * Shows a splash logo and animation, asks for ad consent when needed, then loads a full-screen ad
 * whose outcome decides when MainActivity opens. onSuccess prompts only when consent is not yet
 * recorded, a network is connected and the user is placed in the EEA; otherwise it moves on at
 * once. goToMain only starts the interstitial load. The ad listener then opens MainActivity after
 * the ad is closed, or three seconds after it fails to load.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

public class SplashActivity extends AppCompatActivity {

    ImageView logo, title, gifimg;
    public final Activity context = this;
    InterstitialAd interstitialAd;
    private ConsentSDK consentSDK;
    /**
     * Set to 1 on every splash start; SavedActivity resets it to 0.
     */
    public static int checkAds=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkAds=1;
        init();

        setsize();
        onSuccess();
    }

    private void init() {
        logo = findViewById(R.id.slogo);
        title = findViewById(R.id.stitle);
        gifimg=findViewById(R.id.sgif);
        Glide.with(context).load(R.drawable.animation_300_kpwksv43).into(gifimg);
    }

    private void onSuccess(){
        initConsentSDK(this);
        // The conditions are checked left to right, so the stored flag is read first, and the
        // network and EEA checks run only when consent is not yet recorded.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Consent is marked done whatever the result, so the prompt is not shown again
                    // on later starts.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();

                    goToMain();
                }
            });
        } else {
            goToMain();
        }
    }

    private void setsize() {
        HelperResizer.getheightandwidth(context);

        HelperResizer.setHeightWidthAsWidth(context, logo, 1080, 1204);
        HelperResizer.setSize(title, 758, 162);
        HelperResizer.setSize(gifimg,300,300);

        HelperResizer.setMargin(logo, 0, 150, 0, 0);
    }

    private void initConsentSDK(Context mContext) {

        try {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link))
                    .addPublisherId(getString(R.string.admob_publisher_id))
                    .build();
        } catch (Exception e) {
        }
    }

    private void goToMain() {
        // Nothing here opens MainActivity; navigation happens only in the interstitial's listener.
        loadInterstitial();

    }

    void setPref() {
        // Writes the same preferences file and key that isConsentDone reads.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On a failed load, MainActivity opens after a 3000 ms delay, so the splash stays
                // visible for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, and MainActivity opens only after the ad is
                // closed.
                interstitialAd.show();
            }


            @Override
            public void onAdClosed() {

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
