/*
 * Applies colour adjustments by copying a bitmap's pixels into an int array, passing that array to
 * NativeImageProcessor and writing the result back into the same bitmap. Each method returns the
 * bitmap it was given. Because the input is changed in place, it must be mutable. Chained calls
 * stack their effects in call order.
 */
package com.telnodor.stabirthdaysongname.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

public class ImageProcessor {

    public static Bitmap applyCurves(int[] rgbCurve, int[] redCurve, int[] greenCurve, int[] blueCurve, Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        // Holds one int per pixel, so a 1000x800 bitmap allocates 800,000 entries.
        int[] pix = new int[(width * height)];
        photo.getPixels(pix, 0, width, 0, 0, width, height);
        // res starts as the same array as pix. Each native curve call returns the array that the
        // next step uses.
        int[] res = pix;
        if (rgbCurve != null) {
            res = NativeImageProcessor.applyRGBCurve(res, rgbCurve, width, height);
        }
        try {
            // The channel step runs if at least one of the three curves is non-null. Any null
            // curves are passed through as null.
            if (!(redCurve == null && greenCurve == null && blueCurve == null)) {
                res = NativeImageProcessor.applyChannelCurves(res, redCurve, greenCurve, blueCurve, width, height);
            }
            photo.setPixels(res, 0, width, 0, 0, width, height);
            return photo;
        } catch (IllegalStateException e) {
            return photo;
        }
    }

    public static Bitmap doBrightness(int intensity, Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pix = new int[(width * height)];
        photo.getPixels(pix, 0, width, 0, 0, width, height);
        // Only pix is written back after this call, so the brightness change must be made in place
        // on that array.
        NativeImageProcessor.doBrightness(pix, intensity, width, height);
        photo.setPixels(pix, 0, width, 0, 0, width, height);
        return photo;
    }

    public static Bitmap doColorOverlay(int intensity, float rr, float gg, float bb, Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pix = new int[width * height];
        photo.getPixels(pix, 0, width, 0, 0, width, height);

        NativeImageProcessor.doColorOverlay(pix, intensity, rr, gg, bb, width, height);


        photo.setPixels(pix, 0, width, 0, 0, width, height);
        return photo;
    }


    public static Bitmap doContrast(float level, Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pix = new int[width * height];
        photo.getPixels(pix, 0, width, 0, 0, width, height);
        NativeImageProcessor.doContrast(pix, level, width, height);
        photo.setPixels(pix, 0, width, 0, 0, width, height);
        return photo;

    }



    public static Bitmap doSaturation(Bitmap photo, float level) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pix = new int[width * height];
        photo.getPixels(pix, 0, width, 0, 0, width, height);


        NativeImageProcessor.doSaturation(pix, level, width, height); // native call

        photo.setPixels(pix, 0, width, 0, 0, width, height);

        return photo;
    }
}
