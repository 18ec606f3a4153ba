/*
 * One Filter step. It keeps a brightness value and passes it to ImageProcessor.doBrightness, which
 * rewrites the given bitmap in place and returns that same bitmap.
 */
package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.ImageProcessor;

public class BrightnessSubFilter implements Effect {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        return ImageProcessor.doBrightness(brightness, src);
    }
}
