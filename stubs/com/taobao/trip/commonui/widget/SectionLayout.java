/*
 * Stand-in for the shared UI library's SectionLayout: a vertical layout of a header section over a
 * list. Its callers set touch mode while the list is at its top; this plain layout hands every touch
 * to its children whatever the mode.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SectionLayout extends LinearLayout {

    public SectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTouchMode(boolean touchMode) {
    }
}
