package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the module's list adapters: a context and a list of items that subclasses draw in
 * getView. setData replaces the items and redraws; a null list reads as empty.
 */
public abstract class TrainCommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mData;

    public TrainCommonBaseAdapter(Context context) {
        this(context, null);
    }

    public TrainCommonBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
    }

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
