/*
 * Stand-in for the shared UI library's CalendarNavBarView, a day bar: "previous day", the date in the
 * middle (two text slots that take turns, one shown at a time) and "next day". The three parts report
 * their clicks to the onLeftRightClickListener; a side can be hidden (not available) or greyed out
 * (not enabled). Its views come from the layout trip_common_calendarnavbar, inflated into the bar
 * unless a subclass already did.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.trip.train.R;

public class CalendarNavBarView extends LinearLayout {

    public enum STYLE {
        THEME, WHITE
    }

    public interface onLeftRightClickListener {
        boolean onLeftClick();

        boolean onRightClick();

        void onMiddleClick();
    }

    private TextView pre;
    private TextView next;
    private ViewFlipper flipper;
    private onLeftRightClickListener listener;

    public CalendarNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        views();
    }

    private void views() {
        if (pre != null) {
            return;
        }
        if (findViewById(R.id.trip_common_calendarnavbar_pre) == null) {
            inflate(getContext(), R.layout.trip_common_calendarnavbar, this);
        }
        pre = (TextView) findViewById(R.id.trip_common_calendarnavbar_pre);
        next = (TextView) findViewById(R.id.trip_common_calendarnavbar_next);
        flipper = (ViewFlipper) findViewById(R.id.trip_common_calendarnavbar_flipper);
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        findViewById(R.id.trip_common_calendarnavbar_middle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMiddleClick();
                }
            }
        });
        setStyle(STYLE.THEME);
    }

    public void setStyle(STYLE style) {
        views();
        int text = style == STYLE.WHITE ? Color.parseColor("#333333") : Color.WHITE;
        setBackgroundColor(style == STYLE.WHITE ? Color.WHITE : Color.parseColor("#FF8C00"));
        pre.setTextColor(text);
        next.setTextColor(text);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            ((TextView) flipper.getChildAt(i)).setTextColor(text);
        }
    }

    public void setLeftRightClickListener(onLeftRightClickListener l) {
        views();
        listener = l;
    }

    public void setMiddleFirstText(String text) {
        views();
        ((TextView) flipper.getChildAt(0)).setText(text);
        flipper.setDisplayedChild(0);
    }

    public void setMiddleSecondText(String text) {
        views();
        ((TextView) flipper.getChildAt(1)).setText(text);
        flipper.setDisplayedChild(1);
    }

    public void setPreNavAvailable(boolean available) {
        views();
        pre.setVisibility(available ? VISIBLE : INVISIBLE);
    }

    public void setNextNavAvailable(boolean available) {
        views();
        next.setVisibility(available ? VISIBLE : INVISIBLE);
    }

    public void setPreNavEnabled(boolean enabled) {
        views();
        pre.setEnabled(enabled);
        pre.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setNextNavEnabled(boolean enabled) {
        views();
        next.setEnabled(enabled);
        next.setAlpha(enabled ? 1f : 0.4f);
    }
}
