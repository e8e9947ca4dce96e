/*
 * Stand-in for the shared UI library's ArrayWheelAdapter: the items of a WheelView, from an array.
 * Each row is the item layout (setItemResource) with the item's text in its text view
 * (setItemTextResource), or a plain TextView; the wheel's padding rows use the empty item layout.
 */
package com.taobao.trip.commonui.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final DataSetObservable observable = new DataSetObservable();
    private T[] items;
    private int itemResource;
    private int itemTextResource;
    private int emptyItemResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int layoutResId) {
        itemResource = layoutResId;
    }

    public void setItemTextResource(int textViewResId) {
        itemTextResource = textViewResId;
    }

    public void setEmptyItemResource(int layoutResId) {
        emptyItemResource = layoutResId;
    }

    /** Replaces the items; the wheel shows the new ones. */
    public void setItemSource(T[] newItems) {
        items = newItems;
        observable.notifyChanged();
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public View getItem(int index, ViewGroup parent) {
        View view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : plain();
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(String.valueOf(items[index]));
        }
        return view;
    }

    public View getEmptyItem(ViewGroup parent) {
        View view = emptyItemResource != 0 ? LayoutInflater.from(context).inflate(emptyItemResource, parent, false) : plain();
        if (emptyItemResource == itemResource && itemTextResource != 0 && view.findViewById(itemTextResource) != null) {
            ((TextView) view.findViewById(itemTextResource)).setText("");
        }
        return view;
    }

    private View plain() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
