// Stand-in for the StickerView library (not served by any registry): text centred over a background drawable.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Draws one line of text over an optional drawable. Unlike the library's TextSticker, which starts
 * on a transparent default background, this one starts with no drawable and measures 0 by 0 until
 * setDrawable is called. Its resizeText fits one unwrapped line into 90% of the drawable rather
 * than wrapping.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";

    public TextSticker(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker resizeText() {
        paint.setTextSize(100);
        float width = paint.measureText(text);
        float size = 90f * getHeight() / (paint.descent() - paint.ascent());
        if (width > 0) {
            size = Math.min(size, 90f * getWidth() / width);
        }
        paint.setTextSize(Math.max(size, 1));
        return this;
    }

    @Override
    int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
