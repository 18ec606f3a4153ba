/*
 * Crops a bitmap to a circle. It draws the source into a new ARGB_8888 bitmap of the same size
 * through a circular clip, so the pixels outside the circle stay transparent.
 */
package com.telnodor.stabirthdaysongname.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class GeneralUtils {
    private GeneralUtils() {
    }

    public static Bitmap generateCircularBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Path path = new Path();
        // Integer division picks the centre and radius. For a 300x200 source the centre is
        // (150,100) and the radius is 100, so the left and right edges are cut away.
        path.addCircle(
                width / 2,
                height / 2,
                Math.min(width, height) / 2,
                Path.Direction.CCW);

        Canvas canvas = new Canvas(output);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return output;
    }
}
