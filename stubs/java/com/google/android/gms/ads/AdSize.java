// Stand-in for Google Mobile Ads (no ad is ever served): a banner size with a fixed height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }

    /** Height in dp. */
    public int getHeight() {
        return 50;
    }
}
