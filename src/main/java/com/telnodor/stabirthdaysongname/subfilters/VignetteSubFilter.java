package com.telnodor.stabirthdaysongname.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.telnodor.stabirthdaysongname.effect.Effect;

/**
 * Darkens the edges: black, at the given alpha (0 to 255) at the corners, fading to nothing in the
 * middle. The bitmap must be mutable; it is drawn on in place.
 */
public class VignetteSubFilter implements Effect {
    private final int alpha;

    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap ImageChange(Bitmap src) {
        float cx = src.getWidth() / 2f, cy = src.getHeight() / 2f;
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy),
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(alpha, 0, 0, 0)},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(src).drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
        return src;
    }
}
