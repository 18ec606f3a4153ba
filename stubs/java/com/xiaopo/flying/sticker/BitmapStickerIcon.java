// Stand-in for the StickerView library (not served by any registry): an icon drawn on a corner of the current sticker
// (position 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom).
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    final Drawable drawable;
    final int position;
    final int radius;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
        radius = Math.max(Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), 60) / 2;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
