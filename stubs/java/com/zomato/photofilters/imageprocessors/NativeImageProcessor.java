// Stand-in for the photo filters library's native pixel routines, in pure Java. Each works in
// place on ARGB pixels, keeps alpha, clamps to 0..255 and returns the same array.
package com.zomato.photofilters.imageprocessors;

/**
 * Runs each filter as a plain Java loop over w*h packed ARGB pixels. Unlike the library, whose
 * methods are native, nothing here needs a native library loaded before the first call.
 */
public class NativeImageProcessor {

    public static int[] applyRGBCurve(int[] pixels, int[] rgb, int w, int h) {
        return applyChannelCurves(pixels, rgb, rgb, rgb, w, h);
    }

    /** Curves are 256-entry lookup tables; a null curve leaves its channel. */
    public static int[] applyChannelCurves(int[] pixels, int[] r, int[] g, int[] b, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pixels[i];
            int red = (p >> 16) & 0xFF;
            int green = (p >> 8) & 0xFF;
            int blue = p & 0xFF;
            pixels[i] = argb(p, r == null ? red : r[red], g == null ? green : g[green], b == null ? blue : b[blue]);
        }
        return pixels;
    }

    public static int[] doBrightness(int[] pixels, int value, int w, int h) {
        return doColorOverlay(pixels, value, 1f, 1f, 1f, w, h);
    }

    public static int[] doColorOverlay(int[] pixels, int depth, float red, float green, float blue, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, Math.round(((p >> 16) & 0xFF) + depth * red),
                    Math.round(((p >> 8) & 0xFF) + depth * green), Math.round((p & 0xFF) + depth * blue));
        }
        return pixels;
    }

    public static int[] doContrast(int[] pixels, float value, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, Math.round(128 + (((p >> 16) & 0xFF) - 128) * value),
                    Math.round(128 + (((p >> 8) & 0xFF) - 128) * value), Math.round(128 + ((p & 0xFF) - 128) * value));
        }
        return pixels;
    }

    public static int[] doSaturation(int[] pixels, float level, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pixels[i];
            int red = (p >> 16) & 0xFF;
            int green = (p >> 8) & 0xFF;
            int blue = p & 0xFF;
            float grey = 0.299f * red + 0.587f * green + 0.114f * blue;
            pixels[i] = argb(p, Math.round(grey + (red - grey) * level),
                    Math.round(grey + (green - grey) * level), Math.round(grey + (blue - grey) * level));
        }
        return pixels;
    }

    private static int argb(int p, int r, int g, int b) {
        return (p & 0xFF000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }
}
