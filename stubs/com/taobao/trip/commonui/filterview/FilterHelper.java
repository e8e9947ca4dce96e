/*
 * Stand-in for the shared UI library's FilterHelper: fills a FilterView from a FilterAdapter, shows
 * it (with the page's dimming view, if given) and dismisses it. A page may build it before its data
 * has come, so each time the panel opens it reads the adapter again: where the tabs or items differ
 * from those it shows, it fills the panel anew, else the panel keeps its checks.
 */
package com.taobao.trip.commonui.filterview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {

    public interface FilterAdapter {
        int getTabCount();

        int getItemCount(int tab);

        FilterView.TabInfo getTabInfo(int tab);

        FilterView.ItemInfo getItemInfo(int tab, int position);

        List<Integer> getDisableItemList(int tab);
    }

    private final FilterView filterView;
    private final FilterAdapter adapter;
    private List<String> shown;
    private View maskView;

    private FilterHelper(FilterView filterView, FilterAdapter adapter) {
        this.filterView = filterView;
        this.adapter = adapter;
        filterView.setAdapter(adapter);
        shown = contents();
    }

    /** The adapter's tab titles and item names as they stand. */
    private List<String> contents() {
        List<String> names = new ArrayList<String>();
        for (int t = 0; t < adapter.getTabCount(); t++) {
            FilterView.TabInfo tab = adapter.getTabInfo(t);
            names.add("\n" + (tab == null ? "" : tab.title));
            for (int i = 0; i < adapter.getItemCount(t); i++) {
                FilterView.ItemInfo item = adapter.getItemInfo(t, i);
                names.add(item == null ? "" : item.name);
            }
        }
        return names;
    }

    public static FilterHelper newInstance(Context context, FilterView filterView, FilterAdapter adapter) {
        return new FilterHelper(filterView, adapter);
    }

    public void showFilterView() {
        List<String> now = contents();
        if (!now.equals(shown)) {
            filterView.resetFilterView();
            shown = now;
        }
        filterView.setVisibility(View.VISIBLE);
        filterView.bringToFront();
    }

    /** Shows the panel over the list, with the dimming view behind it. */
    public void showFilterView(View list, View mask) {
        maskView = mask;
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
        showFilterView();
    }

    public void dismiss() {
        filterView.setVisibility(View.GONE);
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }
}
