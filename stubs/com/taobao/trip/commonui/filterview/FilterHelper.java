/*
 * Stand-in for the shared UI library's FilterHelper: fills a FilterView from a FilterAdapter, shows
 * it (with the page's dimming view, if given) and dismisses it.
 */
package com.taobao.trip.commonui.filterview;

import android.content.Context;
import android.view.View;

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
    private View maskView;

    private FilterHelper(FilterView filterView, FilterAdapter adapter) {
        this.filterView = filterView;
        filterView.setAdapter(adapter);
    }

    public static FilterHelper newInstance(Context context, FilterView filterView, FilterAdapter adapter) {
        return new FilterHelper(filterView, adapter);
    }

    public void showFilterView() {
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
