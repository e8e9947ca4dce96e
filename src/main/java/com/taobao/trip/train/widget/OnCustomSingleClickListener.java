/*
 * Passes a click on to onSingleClick only if more than the set interval, in milliseconds, has
 * passed since the last accepted click.
 */
package com.taobao.trip.train.widget;

import android.view.View;

/**
 * 防止用户狂戳点击事件，自定义距离上次点击的间隔值
 */
public abstract class OnCustomSingleClickListener implements
        View.OnClickListener {
    private long mInterval = 200;

    public OnCustomSingleClickListener(long interval) {
        mInterval = interval;
    }

    private long mClickTimeRecord;

    @Override
    public final void onClick(View v) {
        long time = System.currentTimeMillis();
        // With interval 200 and a click accepted at 1000, a click at 1150 is dropped and does not
        // reset the record, so a click at 1201 passes.
        if (time - mClickTimeRecord > mInterval) {
            mClickTimeRecord = time;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

}
