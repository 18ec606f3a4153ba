// Stand-in for Google Mobile Ads (no ad is ever served): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String text;

    public LoadAdError(int code, String message) {
        text = code + ": " + message;
    }

    @Override
    public String toString() {
        return text;
    }
}
