/*
 * Stand-in for the shared UI library's RefreshScrollView; only its scroll listener type is used.
 */
package com.taobao.trip.commonui.refreshview;

public class RefreshScrollView {

    public interface OnRefreshScrollListner {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
