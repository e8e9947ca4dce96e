/*
 * Stand-in for the shared UI library's WheelView: a column of its adapter's items, five rows high,
 * the current item in the middle row. setCurrentItem scrolls to an item; a user's scroll comes to
 * rest on the nearest item, which becomes the current one. Changes of the current item go to the
 * changing listeners, the start and end of a user's scroll to the scrolling listeners.
 */
package com.taobao.trip.commonui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.trip.commonui.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    private static final int ROWS = 5;
    private static final int PAD = ROWS / 2;

    private final LinearLayout column;
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private ArrayWheelAdapter<?> adapter;
    private int current;
    private boolean scrolling;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    private final Runnable settle = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            int index = Math.round(getScrollY() / (float) itemHeight);
            setCurrentItem(index);
            smoothScrollTo(0, current * itemHeight);
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingFinished(WheelView.this);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> wheelAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = wheelAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        column.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < PAD; i++) {
            addRow(adapter.getEmptyItem(column));
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            addRow(adapter.getItem(i, column));
        }
        for (int i = 0; i < PAD; i++) {
            addRow(adapter.getEmptyItem(column));
        }
        int count = adapter.getItemsCount();
        current = Math.max(0, Math.min(current, count - 1));
        showCurrent();
    }

    private void addRow(View row) {
        column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        int old = current;
        current = index;
        showCurrent();
        if (old != index) {
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void showCurrent() {
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setAlpha(i == current + PAD ? 1f : 0.4f);
        }
        if (!scrolling) {
            scrollTo(0, current * itemHeight);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ROWS * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!scrolling) {
            scrollTo(0, current * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && !scrolling) {
            scrolling = true;
            removeCallbacks(settle);
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(settle, 50);
        }
        return handled;
    }
}
