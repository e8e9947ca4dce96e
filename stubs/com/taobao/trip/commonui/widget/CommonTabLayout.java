/*
 * Stand-in for the shared UI library's CommonTabLayout, a strip of tabs (each with a custom view and
 * a tag) of which one is selected. A tap on a tab selects it; the OnTabSelectedListeners hear of the
 * tab that is selected, unselected or tapped again, and two taps within 300 ms on the selected tab
 * go to the OnTabDoubleTapListener. In MODE_FIXED (1) the tabs share the width.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface OnTabDoubleTapListener {
        void onTabDoubleTap(Tab tab);
    }

    public class Tab {
        private final FrameLayout view;
        private View customView;
        private Object tag;

        Tab() {
            view = new FrameLayout(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapped(Tab.this);
                }
            });
        }

        public Tab setCustomView(View custom) {
            customView = custom;
            view.removeAllViews();
            if (custom != null) {
                view.addView(custom);
            }
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId, view, false));
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private OnTabDoubleTapListener doubleTapListener;
    private Tab selected;
    private int mode = MODE_SCROLLABLE;
    private long lastTap;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int tabMode) {
        mode = tabMode;
        setFillViewport(mode == MODE_FIXED);
        strip.setLayoutParams(new LayoutParams(mode == MODE_FIXED ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (setSelected) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setDoubleTapListener(OnTabDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (tab != null) {
                for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        if (tab != null) {
            tab.view.setSelected(true);
            for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    private void tapped(Tab tab) {
        long now = System.currentTimeMillis();
        if (tab == selected && doubleTapListener != null && now - lastTap < 300) {
            lastTap = 0;
            doubleTapListener.onTabDoubleTap(tab);
            return;
        }
        lastTap = now;
        selectTab(tab);
    }
}
