package com.telnodor.stabirthdaysongname.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes given in pixels of a 1080 x 1920 design to the screen read by getheightandwidth:
 * widths and horizontal margins by the screen width, heights and vertical margins by its height.
 */
public class HelperResizer {
    public static int width = 1080;
    public static int height = 1920;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    private static int w(int px) {
        return width * px / 1080;
    }

    private static int h(int px) {
        return height * px / 1920;
    }

    public static void setSize(View view, int w, int h) {
        view.getLayoutParams().width = w(w);
        view.getLayoutParams().height = h(h);
    }

    /**
     * Both sides follow the screen width, so the view keeps the design's aspect ratio.
     */
    public static void setHeightWidthAsWidth(Context context, View view, int w, int h) {
        view.getLayoutParams().width = w(w);
        view.getLayoutParams().height = w(h);
    }

    public static void setHeight(Context context, View view, int h) {
        view.getLayoutParams().height = h(h);
    }

    public static void setWidth(Context context, View view, int w) {
        view.getLayoutParams().width = w(w);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(w(left), h(top), w(right), h(bottom));
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(w(left), h(top), w(right), h(bottom));
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
