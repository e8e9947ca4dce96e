/*
 * Stand-in for the shared UI library's RefreshScrollView: a scroll view that can be a
 * RefreshViewLayout's content; it reports its scroll changes and reaching its bottom.
 */
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RefreshScrollView extends ScrollView implements RefreshViewLayout.IRefreshScrollView {

    public interface OnRefreshScrollListner {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnRefreshScrollListner refreshScrollListener;
    private RefreshViewLayout.OnScrollToBottomListener bottomListener;

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (refreshScrollListener != null) {
            refreshScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (bottomListener != null && t > oldt && isReachTheBottom()) {
            bottomListener.onScrollToBottom();
        }
    }

    public boolean isReachTheTop() {
        return getScrollY() == 0;
    }

    public boolean isReachTheBottom() {
        return getChildCount() > 0 && getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    public void setOnScrollToBottomListener(RefreshViewLayout.OnScrollToBottomListener l) {
        bottomListener = l;
    }

    public void setOnRefreshScrollListner(OnRefreshScrollListner listener) {
        refreshScrollListener = listener;
    }

    public void scrollToTop(boolean smooth) {
        if (smooth) {
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    public void scrollToBottom(boolean smooth) {
        fullScroll(FOCUS_DOWN);
    }
}
