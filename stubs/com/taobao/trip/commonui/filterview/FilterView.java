/*
 * Stand-in for the shared UI library's FilterView, a filter panel: a row of tabs, the checkable items
 * of the current tab, and cancel / confirm buttons. Its FilterHelper fills it from a FilterAdapter.
 * Checking an item is told to the OnItemChangedListener; confirm hands the checked positions of every
 * tab (and whether they differ from the starting checks) to the OnFilterListener.
 */
package com.taobao.trip.commonui.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {

    public static class TabInfo {
        public final int icon;
        public final String title;
        public final boolean multiChoice;

        public TabInfo(int icon, String title, boolean multiChoice) {
            this.icon = icon;
            this.title = title;
            this.multiChoice = multiChoice;
        }
    }

    public static class ItemInfo {
        public final String name;
        public final boolean checked;

        public ItemInfo(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }
    }

    public interface OnFilterListener {
        void onConfim(boolean hasChoosed, SparseArray<List<Integer>> choosedItems);

        void onCancle();
    }

    public interface OnItemChangedListener {
        void onItemChecked(int tab, int position, boolean isChecked);

        void onItemChanged(int tab, int currentChoosedItem);
    }

    public interface OnTabChangedListener {
        void onTabChanged(int tab);

        List<Integer> getDisableItemList(int tab);
    }

    private final LinearLayout tabRow;
    private final LinearLayout itemList;
    private FilterHelper.FilterAdapter adapter;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private final List<List<String>> names = new ArrayList<List<String>>();
    private final List<boolean[]> initial = new ArrayList<boolean[]>();
    private final List<boolean[]> checked = new ArrayList<boolean[]>();
    private int currentTab;
    private OnFilterListener filterListener;
    private OnItemChangedListener itemListener;
    private OnTabChangedListener tabListener;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        tabRow = new LinearLayout(context);
        addView(tabRow);
        ScrollView scroll = new ScrollView(context);
        itemList = new LinearLayout(context);
        itemList.setOrientation(VERTICAL);
        scroll.addView(itemList);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onCancle();
                }
            }
        }), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        }), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    void setAdapter(FilterHelper.FilterAdapter filterAdapter) {
        adapter = filterAdapter;
        resetFilterView();
    }

    public void setOnFilterListListener(OnFilterListener listener) {
        filterListener = listener;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        itemListener = listener;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabListener = listener;
    }

    /** Reads the tabs and items again from the adapter, with their starting checks. */
    public void resetFilterView() {
        tabs.clear();
        names.clear();
        initial.clear();
        checked.clear();
        tabRow.removeAllViews();
        int tabCount = adapter == null ? 0 : adapter.getTabCount();
        for (int t = 0; t < tabCount; t++) {
            TabInfo info = adapter.getTabInfo(t);
            tabs.add(info);
            int count = adapter.getItemCount(t);
            List<String> tabNames = new ArrayList<String>();
            boolean[] start = new boolean[count];
            for (int i = 0; i < count; i++) {
                ItemInfo item = adapter.getItemInfo(t, i);
                tabNames.add(item == null ? "" : item.name);
                start[i] = item != null && item.checked;
            }
            names.add(tabNames);
            initial.add(start);
            checked.add(start.clone());
            final int tab = t;
            tabRow.addView(button(info == null ? "" : info.title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabSelected(tab);
                }
            }), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentTabSelected(Math.min(currentTab, Math.max(0, tabCount - 1)));
    }

    /** Puts every item back to its starting check and goes to the first tab. */
    public void reset() {
        for (int t = 0; t < checked.size(); t++) {
            checked.set(t, initial.get(t).clone());
        }
        setCurrentTabSelected(0);
    }

    public void setCurrentTabSelected(int tab) {
        currentTab = tab;
        for (int t = 0; t < tabRow.getChildCount(); t++) {
            ((TextView) tabRow.getChildAt(t)).setTextColor(t == tab ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        }
        showItems();
        if (tabListener != null) {
            tabListener.onTabChanged(tab);
        }
    }

    public void setItemInfoChecked(int tab, int position, boolean isChecked) {
        checked.get(tab)[position] = isChecked;
        if (tab == currentTab && position < itemList.getChildCount()) {
            ((CheckedTextView) itemList.getChildAt(position)).setChecked(isChecked);
        }
    }

    private void showItems() {
        itemList.removeAllViews();
        if (currentTab >= names.size()) {
            return;
        }
        List<Integer> disabled = tabListener == null ? null : tabListener.getDisableItemList(currentTab);
        if (disabled == null && adapter != null) {
            disabled = adapter.getDisableItemList(currentTab);
        }
        final int tab = currentTab;
        List<String> tabNames = names.get(tab);
        for (int i = 0; i < tabNames.size(); i++) {
            final CheckedTextView item = new CheckedTextView(getContext());
            item.setText(tabNames.get(i));
            TypedArray mark = getContext().obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
            item.setCheckMarkDrawable(mark.getDrawable(0));
            mark.recycle();
            item.setChecked(checked.get(tab)[i]);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setEnabled(disabled == null || !disabled.contains(i));
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tab, position);
                }
            });
            itemList.addView(item);
        }
    }

    private void toggle(int tab, int position) {
        boolean now = !checked.get(tab)[position];
        TabInfo info = tabs.get(tab);
        if (now && info != null && !info.multiChoice) {
            for (int i = 0; i < checked.get(tab).length; i++) {
                setItemInfoChecked(tab, i, false);
            }
        }
        setItemInfoChecked(tab, position, now);
        if (itemListener != null) {
            itemListener.onItemChecked(tab, position, now);
            if (now) {
                itemListener.onItemChanged(tab, position);
            }
        }
    }

    private void confirm() {
        SparseArray<List<Integer>> chosen = new SparseArray<List<Integer>>();
        boolean changed = false;
        for (int t = 0; t < checked.size(); t++) {
            List<Integer> positions = new ArrayList<Integer>();
            for (int i = 0; i < checked.get(t).length; i++) {
                if (checked.get(t)[i]) {
                    positions.add(i);
                }
                changed |= checked.get(t)[i] != initial.get(t)[i];
            }
            chosen.put(t, positions);
        }
        if (filterListener != null) {
            filterListener.onConfim(changed, chosen);
        }
    }
}
