// Stand-in for Google Mobile Ads (no ad is ever served): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {
}
