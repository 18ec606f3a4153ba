/*
 * One Filter step. It passes the bitmap first and its stored level second to
 * ImageProcessor.doSaturation, which edits the bitmap in place and returns it.
 */
package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.ImageProcessor;

public class SaturationSubFilter implements Effect {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        return ImageProcessor.doSaturation(src, level);
    }
}
