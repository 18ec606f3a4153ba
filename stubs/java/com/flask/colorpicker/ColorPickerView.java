// Stand-in for the ColorPicker library (not served by any registry): a wheel of colour circles, hue by angle
// (0 at the right, growing clockwise), saturation by ring (white centre); a touch selects the nearest circle.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private static final int RINGS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private final OnColorSelectedListener listener;
    private int selected;

    /**
     * Only FLOWER exists in this stub; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    public ColorPickerView(Context context, int density, int selected, OnColorSelectedListener listener) {
        super(context);
        this.density = density;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        walk(canvas, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            selected = walk(null, event.getX(), event.getY());
            listener.onColorSelected(selected);
            invalidate();
        }
        return true;
    }

    private int walk(Canvas canvas, float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = Math.min(cx, cy) / (RINGS + 1);
        int nearest = Color.WHITE;
        double best = Double.MAX_VALUE;
        for (int r = 0; r <= RINGS; r++) {
            for (int i = 0; i < (r == 0 ? 1 : density); i++) {
                double angle = 2 * Math.PI * i / density;
                float px = cx + (float) (r * step * Math.cos(angle)), py = cy + (float) (r * step * Math.sin(angle));
                int color = Color.HSVToColor(new float[]{360f * i / density, (float) r / RINGS, 1});
                if (canvas != null) {
                    float radius = step * (r == 0 ? .45f : Math.min(.45f, 2.8f * r / density));
                    if (color == selected) {
                        paint.setColor(Color.DKGRAY);
                        canvas.drawCircle(px, py, radius + 4, paint);
                    }
                    paint.setColor(color);
                    canvas.drawCircle(px, py, radius, paint);
                }
                double d = Math.hypot(px - x, py - y);
                if (d < best) {
                    best = d;
                    nearest = color;
                }
            }
        }
        return nearest;
    }
}
