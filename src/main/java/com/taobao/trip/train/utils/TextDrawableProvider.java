/*
 * Builds round text badges with the TextDrawable builder, turning the font size from dp into
 * pixels through the held Context's display metrics.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextDrawableProvider {

    Context context;

    public TextDrawableProvider(Context context) {
        this.context = context;
    }

    public TextDrawable buildTextDrawable(final String text, final int color, int textColor, final int textSizeDp) {
        return TextDrawable.builder().beginConfig().textColor(textColor)
                .fontSize(dipToPixels(textSizeDp)).endConfig()
                .buildRound(text, color);
    }

    public int dipToPixels(int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension scales by screen density, e.g. 12dp at density 2.0 gives 24.0, and the
        // int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
