/*
 * One Filter step. It keeps an overlay depth and red, green and blue factors, then passes them,
 * depth first, to ImageProcessor.doColorOverlay, which edits the given bitmap in place and returns
 * it.
 */
package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.ImageProcessor;

public class ColorOverlaySubFilter implements Effect {
    private final int depth;
    private final float red, green, blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        return ImageProcessor.doColorOverlay(depth, red, green, blue, src);
    }
}
