package com.telnodor.stabirthdaysongname.effect;

import android.graphics.Bitmap;

/**
 * One step in a Filter chain. Its returned bitmap is the input to the next step.
 */
public interface Effect {
    Bitmap ImageChange(Bitmap src);
}
