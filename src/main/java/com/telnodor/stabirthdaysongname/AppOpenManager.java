package com.telnodor.stabirthdaysongname;

/**
 * Holds whether the app-open ad may show; CropImgActivity turns it off while cropping.
 */
public class AppOpenManager {
    public static boolean needToShow = true;
}
