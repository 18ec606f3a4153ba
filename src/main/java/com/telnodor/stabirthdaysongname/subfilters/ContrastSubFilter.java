package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.Effect2;

public class ContrastSubFilter implements Effect {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        return Effect2.change4(contrast, src);
    }
}
