// Stand-in for the StickerView library (not served by any registry): a FrameLayout drawing stickers over its
// children; a drag moves the current sticker, a drag from an icon runs the icon's event.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws every sticker over the child views, then the corner icons of the current one, and lets a
 * single-finger drag either move the current sticker or run an icon's event. Unlike the library's
 * StickerView, it ignores a second pointer, so there is no two-finger pinch to zoom or rotate.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplaced = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker current;
    private BitmapStickerIcon activeIcon;
    private boolean locked, constrained, showIcons = true;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        current = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    public void replace(Sticker sticker) {
        if (current == null) {
            return;
        }
        sticker.matrix.set(current.matrix);
        stickers.set(stickers.indexOf(current), sticker);
        if (unplaced.remove(current)) {
            unplaced.add(sticker);
        }
        current = sticker;
        constrain();
        invalidate();
    }

    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        showIcons = false;
        draw(new Canvas(bitmap));
        showIcons = true;
        String name = file.getName().toLowerCase();
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (showIcons && !locked && current != null) {
            for (BitmapStickerIcon icon : icons) {
                float[] p = corner(icon);
                icon.drawable.setBounds((int) p[0] - icon.radius, (int) p[1] - icon.radius,
                        (int) p[0] + icon.radius, (int) p[1] + icon.radius);
                icon.drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeIcon = null;
            if (current != null) {
                for (BitmapStickerIcon icon : icons) {
                    float[] p = corner(icon);
                    if (Math.hypot(p[0] - x, p[1] - y) <= icon.radius) {
                        activeIcon = icon;
                    }
                }
            }
            if (activeIcon == null) {
                Sticker hit = null;
                for (Sticker sticker : stickers) {
                    Matrix inverse = new Matrix();
                    sticker.matrix.invert(inverse);
                    float[] p = {x, y};
                    inverse.mapPoints(p);
                    if (p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight()) {
                        hit = sticker;
                    }
                }
                if (hit == null) {
                    return false;
                }
                current = hit;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            if (activeIcon == null) {
                current.matrix.postTranslate(x - lastX, y - lastY);
            } else if (activeIcon.iconEvent != null) {
                activeIcon.iconEvent.onActionMove(this, event);
            }
            constrain();
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Only scales the sticker about its centre, by the ratio of the new finger distance to the old
     * one. The library's zoom icon also rotates the sticker by the change in angle.
     */
    void zoomCurrentSticker(MotionEvent event) {
        float[] c = {current.getWidth() / 2f, current.getHeight() / 2f};
        current.matrix.mapPoints(c);
        float from = (float) Math.hypot(lastX - c[0], lastY - c[1]);
        float to = (float) Math.hypot(event.getX() - c[0], event.getY() - c[1]);
        if (from > 0 && to > 0) {
            current.matrix.postScale(to / from, to / from, c[0], c[1]);
        }
    }

    private float[] corner(BitmapStickerIcon icon) {
        float[] p = {(icon.position & 1) * current.getWidth(), (icon.position >> 1) * current.getHeight()};
        current.matrix.mapPoints(p);
        return p;
    }

    /**
     * Centres the sticker at its own intrinsic size. The library also scales a new sticker so that
     * it fills about half the view.
     */
    private void place(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
    }

    private void constrain() {
        if (!constrained || getWidth() == 0) {
            return;
        }
        RectF r = new RectF(0, 0, current.getWidth(), current.getHeight());
        current.matrix.mapRect(r);
        current.matrix.postTranslate(fit(r.left, r.right, getWidth()), fit(r.top, r.bottom, getHeight()));
    }

    private static float fit(float lo, float hi, float max) {
        if (lo < 0 && hi < max) {
            return Math.min(-lo, max - hi);
        }
        if (lo > 0 && hi > max) {
            return -Math.min(lo, hi - max);
        }
        return 0;
    }
}
