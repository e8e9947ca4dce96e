/*
 * Stand-in for the shared UI library's BaseExpandListAdapter: a list adapter of sections that open
 * and close. Each section is its row (getExpandView) followed, while it is open, by its item rows
 * (getItemView). A tap on the row of a section with items opens or closes it and tells the
 * ExpandListAdapterListener. All sections start open.
 */
package com.taobao.trip.commonui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseExpandListAdapter extends BaseAdapter {

    public interface ExpandListAdapterListener {
        void onUnitExpand(int groupPosition, View target);

        void onUnitShrink(int groupPosition, View target);
    }

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final ExpandListAdapterListener listener;
    private final SparseBooleanArray expanded = new SparseBooleanArray();
    private boolean allExpand = true;

    public BaseExpandListAdapter(Context context) {
        this(context, null);
    }

    public BaseExpandListAdapter(Context context, ExpandListAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract int getExpandSectionCount();

    public abstract int getExpandCount(int sectionIndex);

    public abstract View getExpandView(View convertView, int sectionIndex);

    protected abstract View getItemView(View convertView, int sectionIndex, int index);

    protected abstract Object getItem(int sectionIndex, int index);

    public boolean isExpand(int sectionIndex) {
        return expanded.get(sectionIndex, allExpand);
    }

    /** Opens or closes every section. */
    public void setIsAllExpand(boolean expand) {
        allExpand = expand;
        expanded.clear();
        notifyDataSetChanged();
    }

    public void expandUnit(int sectionIndex) {
        expanded.put(sectionIndex, true);
        notifyDataSetChanged();
    }

    public void shrinkUnit(int sectionIndex) {
        expanded.put(sectionIndex, false);
        notifyDataSetChanged();
    }

    /** {section, index}; index -1 is the section's own row. */
    private int[] locate(int position) {
        for (int s = 0; s < getExpandSectionCount(); s++) {
            if (position == 0) {
                return new int[]{s, -1};
            }
            position--;
            int count = isExpand(s) ? getExpandCount(s) : 0;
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
        for (int s = 0; s < getExpandSectionCount(); s++) {
            total += 1 + (isExpand(s) ? getExpandCount(s) : 0);
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[0] < 0 ? null : getItem(at[0], at[1]);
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
        if (at[1] >= 0) {
            return getItemView(convertView, at[0], at[1]);
        }
        final int section = at[0];
        View view = getExpandView(convertView, section);
        if (getExpandCount(section) > 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean open = !isExpand(section);
                    expanded.put(section, open);
                    notifyDataSetChanged();
                    if (listener != null) {
                        if (open) {
                            listener.onUnitExpand(section, v);
                        } else {
                            listener.onUnitShrink(section, v);
                        }
                    }
                }
            });
        }
        return view;
    }
}
