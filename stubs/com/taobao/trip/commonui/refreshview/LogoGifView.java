/*
 * Stand-in for the shared UI library's LogoGifView: the animated logo a page shows while it loads,
 * here a spinner.
 */
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LogoGifView extends ProgressBar {

    public LogoGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
