/*
 * Stand-in for the shared UI library's LinearListView: a LinearLayout that shows one child per row
 * of its adapter (rebuilt when the adapter's data change) and reports clicks and long clicks on a row
 * with its position and id.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private Drawable divider;
    private int dividerThickness = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        divider = drawable;
        applyDivider();
    }

    public void setDividerThickness(int thickness) {
        dividerThickness = thickness;
        applyDivider();
    }

    private void applyDivider() {
        if (divider == null || dividerThickness < 0) {
            super.setDividerDrawable(divider);
            return;
        }
        LayerDrawable sized = new LayerDrawable(new Drawable[]{divider});
        if (getOrientation() == VERTICAL) {
            sized.setLayerSize(0, -1, dividerThickness);
        } else {
            sized.setLayerSize(0, dividerThickness, -1);
        }
        super.setDividerDrawable(sized);
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i, null, this);
            final int position = i;
            if (adapter.isEnabled(i)) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
                        }
                    }
                });
                child.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(
                                LinearListView.this, v, position, adapter.getItemId(position));
                    }
                });
            }
            addView(child);
        }
    }
}
