/*
 * Draws a filled rounded rectangle with centred white text over the whole of its bounds. The text
 * size comes from those bounds at each draw call, so the text scales with the size it is given.
 * The Builder's width and height only set the intrinsic size that layouts ask for. Alpha and
 * colour filters apply to both paints so the box and the letter fade together.
 */
package com.elrevik.diypi.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle in one colour with a text (a letter) in its middle.
 */
public class TextDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final String text;
    private final float radius;
    /**
     * Stays at -1 unless the Builder set it, which tells callers the drawable has no intrinsic
     * size of its own.
     */
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color, int radius) {
        this.text = text;
        this.radius = radius;
        this.width = builder.width;
        this.height = builder.height;
        paint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Half of the shorter side: bounds of 100 by 60 give a 30 pixel text size.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs' middle sits on the centre line rather than their baseline.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints take the alpha, or the letter would stay opaque over a faded box.
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable cannot report itself as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
