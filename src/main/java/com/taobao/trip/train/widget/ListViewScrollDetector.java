/*
 * Turns list scroll callbacks into up and down events for subclasses. While the same item stays
 * first, the direction comes from how far that item's top edge moved, and an event fires only past
 * the threshold. When the first visible item changes, the index change alone decides, with no
 * threshold. setListView must be called, or the edge offsets always read 0.
 */
package com.taobao.trip.train.widget;

import android.widget.AbsListView;
import android.widget.ListView;

public abstract class ListViewScrollDetector implements AbsListView.OnScrollListener {

    private int lastChildTop;
    private int lastFirstVisibleItem;
    private int scrollThreshold;
    private ListView listView;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0){
            return;
        }
        if (isFirstVisibleItem(firstVisibleItem)) {
            final int childTop = getFirstChildTop();
            // The comparison is strict: with a threshold of 10, a top moving from -20 to -35 (15
            // px) calls onScrollDown, while a move from -20 to -30 calls nothing.
            final boolean isMovedEnough = Math.abs(lastChildTop - childTop) > scrollThreshold ? true : false;
            if (isMovedEnough) {
                if (lastChildTop > childTop) {
                    onScrollDown();
                }
                else {
                    onScrollUp();
                }
            }
            // Updated even when the move is below the threshold, so a slow drag that moves a few
            // pixels per callback may never fire.
            lastChildTop = childTop;
        }
        else {
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrollDown();
            }
            else {
                onScrollUp();
            }
            lastChildTop = getFirstChildTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }
    private boolean isFirstVisibleItem(int firstVisibleItem){
        return firstVisibleItem == lastFirstVisibleItem;
    }
    private int getFirstChildTop(){
        return (listView == null || listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop();
    }
    protected abstract void onScrollUp();
    protected abstract void onScrollDown();

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }
}
