/*
 * Pairs a preview bitmap with a Filter. The image is null and the filter is a fresh Filter
 * instance until they are set.
 */
package com.telnodor.stabirthdaysongname.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image = null;
    public Filter filter = new Filter();
}
