/*
 * Stand-in for the shared UI library's OnSingleClickListener: a click listener that passes on one
 * click and drops the clicks that follow it within 500 ms (a double tap opens a page once).
 */
package com.taobao.trip.commonui;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick > INTERVAL) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
