/*
 * Stand-in for the shared UI library's BaseSectionAdapter: a list adapter of sections, each a section
 * row followed by its item rows; the subclass gives the counts, the rows and the items.
 */
package com.taobao.trip.commonui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSectionAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    public BaseSectionAdapter(Context context) {
    }

    public abstract int getSectionCount();

    public abstract int getCount(int section);

    public abstract View getSectionView(View convertView, int section);

    protected abstract View getItemView(View convertView, int section, int position);

    protected abstract Object getItem(int section, int position);

    /** {section, position}; position -1 is the section's own row. */
    private int[] locate(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            if (position == 0) {
                return new int[]{s, -1};
            }
            position--;
            int count = getCount(s);
            if (position < count) {
                return new int[]{s, position};
            }
            position -= count;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getCount(s);
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[0] < 0 || at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionView(convertView, at[0]) : getItemView(convertView, at[0], at[1]);
    }
}
