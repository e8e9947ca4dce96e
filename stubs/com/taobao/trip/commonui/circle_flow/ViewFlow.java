/*
 * Stand-in for the shared UI library's ViewFlow: shows one page (a view of its adapter) at a time; a
 * horizontal swipe or the auto-flow timer moves to the next or previous position. The indicator shows
 * position modulo the side buffer (the number of real pages) among that many dots.
 */
package com.taobao.trip.commonui.circle_flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

    private Adapter adapter;
    private CircleFlowIndicator indicator;
    private int sideBuffer = 1;
    private int position;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private float downX = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(position);
        }
    };

    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            if (autoFlow) {
                show(position + 1);
                postDelayed(this, timeSpan);
            }
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter flowAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = flowAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        show(0);
    }

    public void setmSideBuffer(int buffer) {
        sideBuffer = Math.max(1, buffer);
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        updateIndicator();
    }

    public void setTimeSpan(long span) {
        timeSpan = span;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        removeCallbacks(flow);
        postDelayed(flow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        removeCallbacks(flow);
    }

    public void setSelection(int newPosition) {
        show(newPosition);
    }

    private void show(int newPosition) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        position = Math.max(0, Math.min(newPosition, count - 1));
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View page = adapter.getView(position, old, this);
        if (page != old) {
            removeAllViews();
            if (page != null) {
                addView(page);
            }
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.onSwitched(sideBuffer, position % sideBuffer);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0 && Math.abs(ev.getX() - downX) > slop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP && downX >= 0) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > slop()) {
                show(dx < 0 ? position + 1 : position - 1);
            }
            downX = -1;
        }
        return true;
    }

    private float slop() {
        return 24 * getResources().getDisplayMetrics().density;
    }
}
