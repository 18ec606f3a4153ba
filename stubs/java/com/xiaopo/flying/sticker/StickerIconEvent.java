// Stand-in for the StickerView library (not served by any registry): what a drag on a sticker icon does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionMove(StickerView view, MotionEvent event);
}
