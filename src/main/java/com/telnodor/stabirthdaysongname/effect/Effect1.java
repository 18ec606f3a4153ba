package com.telnodor.stabirthdaysongname.effect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Effect1 {
    private List<Effect> list = new ArrayList<>();

    public void effects(Effect effect) {
        this.list.add(effect);
    }

    /**
     * Applies the effects in the order they were added; null input comes back as null. If a step
     * runs out of memory twice, it is skipped and the chain carries on with the previous bitmap.
     */
    public Bitmap size(Bitmap result) {
        if (result != null) {
            Bitmap temp = result;
            for (Effect effect : this.list) {
                try {
                    temp = effect.ImageChange(temp);
                } catch (OutOfMemoryError e) {
                    // retry once after asking for a garbage collection
                    System.gc();
                    try {
                        temp = effect.ImageChange(temp);
                    } catch (OutOfMemoryError e1) {
                    }
                }
            }
            result = temp;
        }
        return result;
    }
}
