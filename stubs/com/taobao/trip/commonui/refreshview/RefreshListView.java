/*
 * Stand-in for the shared UI library's RefreshListView: a ListView that can be a RefreshViewLayout's
 * content. It says when it is at its top, reports reaching the bottom, and hands each
 * scroll to an onRefreshScrollListener.
 */
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class RefreshListView extends ListView implements RefreshViewLayout.IRefreshView {

    public interface onRefreshScrollListener {
        void onRefreshScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private onRefreshScrollListener refreshScrollListener;
    private RefreshViewLayout.OnScrollToBottomListener bottomListener;
    private int lastFirst = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (refreshScrollListener != null) {
                    refreshScrollListener.onRefreshScroll(view, first, visible, total);
                }
                if (bottomListener != null && first > lastFirst && lastFirst >= 0 && total > 0 && first + visible >= total) {
                    bottomListener.onScrollToBottom();
                }
                lastFirst = first;
            }
        });
    }

    public void setOnRefreshScrollListener(onRefreshScrollListener listener) {
        refreshScrollListener = listener;
    }

    /** The flag (an animated first show in the library) is not used. */
    public void setAdapter(ListAdapter adapter, boolean animate) {
        setAdapter(adapter);
    }

    public void addFooterRefreshView(View footer) {
        addFooterView(footer);
    }

    public boolean isReachTheTop() {
        return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    public void setOnScrollToBottomListener(RefreshViewLayout.OnScrollToBottomListener l) {
        bottomListener = l;
    }

    public void scrollToTop(boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(0);
        } else {
            setSelection(0);
        }
    }

    public void scrollToBottom(boolean smooth) {
        int last = Math.max(0, getCount() - 1);
        if (smooth) {
            smoothScrollToPosition(last);
        } else {
            setSelection(last);
        }
    }
}
