/*
 * The oval is filled through ShapeDrawable's own paint. draw then paints the text with a second
 * paint, centred on the bounds. The builder carries only the text colour and size; the text and
 * fill colour are passed to buildRound.
 */
package com.taobao.trip.train.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round drawable filled with a colour, with a short text centred on it (the refund time line's
 * marks). Built as TextDrawable.builder().beginConfig().textColor(c).fontSize(px).endConfig()
 * .buildRound(text, colour).
 */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default fontSize of -1, or any value of zero or less, keeps the paint's default text
        // size.
        if (builder.fontSize > 0) {
            textPaint.setTextSize(builder.fontSize);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // With a null text, only the filled oval is drawn.
        if (text != null) {
            // Ascent is negative and descent positive, so subtracting their half-sum centres the
            // glyphs vertically. For example, with ascent -30 and descent 8, y is centreY plus 11.
            float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, r.exactCenterX(), y, textPaint);
        }
    }

    public static class Builder {
        /**
         * The default text colour is opaque white.
         */
        private int textColor = 0xffffffff;
        private int fontSize = -1;

        /**
         * beginConfig and endConfig return the same builder and change nothing; they only let the
         * calls chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
