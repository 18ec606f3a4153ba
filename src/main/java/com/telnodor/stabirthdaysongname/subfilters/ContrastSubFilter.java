/*
 * One Filter step. It keeps a contrast level and passes it to ImageProcessor.doContrast, which
 * rewrites the given bitmap in place and returns that same bitmap.
 */
package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.ImageProcessor;

public class ContrastSubFilter implements Effect {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        return ImageProcessor.doContrast(contrast, src);
    }
}
