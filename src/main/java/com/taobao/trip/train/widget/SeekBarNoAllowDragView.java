/*
 * Refuses every touch, so progress changes only through code.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that shows progress only: touches do not move it.
 */
public class SeekBarNoAllowDragView extends SeekBar {

    public SeekBarNoAllowDragView(Context context) {
        super(context);
    }

    public SeekBarNoAllowDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes nothing, so the thumb never moves and the touch stays with the
        // parent.
        return false;
    }
}
