/*
 * A LinearLayout that serves as the scrolling child of a RefreshViewLayout. It reports whether it
 * sits at its top or bottom, measured against its first child, and calls a bottom listener when
 * near the end. Its touch handlers catch exceptions thrown by the parent classes and report the
 * event as unhandled.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.refreshview.RefreshScrollView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;

public class RefreshLinearLayout extends LinearLayout implements RefreshViewLayout.IRefreshScrollView {
    private RefreshViewLayout.OnScrollToBottomListener scrollToBottomListener;

    public RefreshLinearLayout(Context context) {
        super(context);
        this.disableOverScroll();
    }

    public RefreshLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.disableOverScroll();
    }

    public RefreshLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.disableOverScroll();
    }

    private void disableOverScroll() {
        // Mode 2 is View.OVER_SCROLL_NEVER, so no overscroll effect is drawn.
        this.setOverScrollMode(2);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(this.scrollToBottomListener != null) {
            try {
                // Calls the listener when less than 50 dp of the first child remains below the
                // visible area, which is 150 px at density 3. It fires on every scroll change
                // inside that zone. With no child, the exception is caught and nothing is called.
                if((float)(this.getChildAt(0).getMeasuredHeight() - this.getScrollY() - this.getMeasuredHeight()) < getDensity(this.getContext()) * 50.0F) {
                    this.scrollToBottomListener.onScrollToBottom();
                }
            } catch (Exception e) {
                ;
            }
        }

        Log.e("traindetailpageactivityiii", l + "_" + t + "_" + oldl + "_" + oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            // If the parent handler throws, the event is reported as not intercepted.
            result = super.onInterceptTouchEvent(ev);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            // If the parent handler throws, the event counts as not handled.
            result = super.onTouchEvent(ev);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public boolean isReachTheTop() {
        return this.getScrollY() == 0;
    }

    public boolean isReachTheBottom() {
        boolean result = false;

        try {
            // Requires an exact pixel match with the first child's height; with no child, the
            // caught exception leaves the result false.
            result = this.getScrollY() + this.getMeasuredHeight() == this.getChildAt(0).getMeasuredHeight();
        } catch (Exception e) {
            ;
        }

        return result;
    }

    public void setOnScrollToBottomListener(RefreshViewLayout.OnScrollToBottomListener l) {
        this.scrollToBottomListener = l;
    }

    public void setOnRefreshScrollListner(RefreshScrollView.OnRefreshScrollListner listener) {
    }

    public void scrollToTop(boolean smooth) {
        this.scrollTo(0, 0);
    }

    public void scrollToBottom(boolean smooth) {
        this.scrollTo(0, this.getChildAt(0).getMeasuredHeight());
    }

    /**
     * density is the pixels-per-dp scale factor from DisplayMetrics.
     */
    public static float getDensity(Context context) {
        DisplayMetrics info = context.getResources().getDisplayMetrics();
        return info.density;
    }
}
