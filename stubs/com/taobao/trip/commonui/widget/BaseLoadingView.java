/*
 * Stand-in for the shared UI library's BaseLoadingView: the spinner a page shows while it loads;
 * its callers show and hide it through its visibility. SMALL mode draws a small spinner.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BaseLoadingView extends FrameLayout {

    public enum LoadingMode {
        SMALL, NORMAL
    }

    private LoadingMode mode;

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadingMode(LoadingMode.NORMAL);
    }

    public void setLoadingMode(LoadingMode loadingMode) {
        if (loadingMode == mode) {
            return;
        }
        mode = loadingMode;
        removeAllViews();
        int style = loadingMode == LoadingMode.SMALL ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyle;
        addView(new ProgressBar(getContext(), null, style), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
