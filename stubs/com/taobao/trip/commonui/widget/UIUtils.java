/*
 * Stand-in for the shared UI library's widget UIUtils: dp to pixels and the screen height, read from
 * the display metrics.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;

public class UIUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
