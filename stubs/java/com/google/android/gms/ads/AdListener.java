// Stand-in for Google Mobile Ads (no ad is ever served): ad events, all ignored by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
