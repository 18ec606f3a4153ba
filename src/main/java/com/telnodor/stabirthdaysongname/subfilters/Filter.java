package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.effect.Effect1;

/**
 * The Effect1 chain under the names the photo frame screen calls.
 */
public class Filter extends Effect1 {

    public void addSubFilter(Effect subFilter) {
        effects(subFilter);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        return size(inputImage);
    }
}
