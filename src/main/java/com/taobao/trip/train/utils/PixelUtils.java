package com.taobao.trip.train.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels, under the names the callers use. The result is rounded:
 * 10dp at density 1.5 is 15px, 1dp at 0.75 is 1px.
 */
public class PixelUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
