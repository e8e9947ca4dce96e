/*
 * Process-wide singleton, created eagerly, that holds the train calendar bar and bottom filter
 * views so other code can show or hide them. setCalendarBar and linkScroll store the views.
 * setCalendarVisible and showBottomFilter act on them and do nothing while the matching view is
 * null. The references stay until replaced.
 */
package com.taobao.trip.train.utils;

import android.content.Context;

import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.train.widget.TrainCalendarBarView;
import com.taobao.trip.train.widget.filter.TrainBottomFilterView;

public class ScrollLinkEffectHelper {

    private TrainCalendarBarView calendarBar;
    private TrainBottomFilterView bottomFilter;
    private static ScrollLinkEffectHelper instance = new ScrollLinkEffectHelper();

    private ScrollLinkEffectHelper() {

    }

    public static ScrollLinkEffectHelper getInstance() {
        return instance;
    }

    public void setCalendarBar(TrainCalendarBarView calendarBar) {
        this.calendarBar = calendarBar;
    }


    /**
     * 滚动联动效果，目前不做任何处理
     */
    public void linkScroll(Context context, RefreshListView listview, TrainBottomFilterView bottomFilter) {
        // Stores the filter before the null checks, so it is kept even when the context or
        // calendar bar is missing.
        this.bottomFilter = bottomFilter;
        if ((context==null)||(calendarBar==null)||(bottomFilter==null)) {
            return;
        }

    }

    public void setCalendarVisible(boolean visible) {
        if (calendarBar != null) {
            if (visible) {
                calendarBar.show();
            } else {
                calendarBar.hide();
            }
        }
    }

    public void showBottomFilter() {
        // Calls show only when the filter is not already visible.
        if (bottomFilter != null && !bottomFilter.isVisible()) {
            bottomFilter.show();
        }
    }

}
