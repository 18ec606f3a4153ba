/*
 * Chains effects on a bitmap: addSubFilter appends an Effect, and processFilter runs each in the
 * order added, feeding each result to the next; null comes back as null.
 */
package com.telnodor.stabirthdaysongname.subfilters;

import android.graphics.Bitmap;

import com.telnodor.stabirthdaysongname.effect.Effect;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private List<Effect> list = new ArrayList<>();

    public void addSubFilter(Effect effect) {
        this.list.add(effect);
    }

    public Bitmap processFilter(Bitmap result) {
        if (result != null) {
            Bitmap temp = result;
            for (Effect effect : this.list) {
                try {
                    temp = effect.ImageChange(temp);
                } catch (OutOfMemoryError e) {
                    // retry once after asking for a garbage collection
                    System.gc();
                    try {
                        // If the retry fails too, this effect is skipped and the next gets the
                        // previous bitmap.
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
