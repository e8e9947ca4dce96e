/*
 * Backs a single-choice list of text options supplied through setItems or setItemsWithSelection.
 * getView marks the row at selectedPosition with a checked radio button and orange text, and draws
 * every other row unchecked in dark text. The selection changes only when an in-range position is
 * given. Each setter calls notifyDataSetChanged so the list redraws.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taobao.trip.train.R;

/**
 * 火车票筛选或排序列表的适配器
 *
 */
public class TrainSortOrFilterAdapter extends BaseAdapter {

    private String[] items = null;
    private Context context;
    /**
     * Defaults to 0, so the first row appears chosen until another position is set; setItems keeps
     * this value even when the new array is shorter.
     */
    private int selectedPosition = 0;

    /**
     * 创建列表适配器
     * @param activity
     */
    public TrainSortOrFilterAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    /**
     * 获取文本
     * @param position
     * @return
     */
    public String getItemText(int position) {
        // With items set, a position outside the array throws ArrayIndexOutOfBoundsException; with
        // no items, null is returned.
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValueHolder holder;
        // Rows are inflated once and then reused; the holder stored as the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.train_list_sort_list_item, parent, false);
            holder = new ValueHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.train_tv_text1);
            holder.checkBox = (RadioButton) convertView.findViewById(android.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ValueHolder) convertView.getTag();
        }

        // 设置内容
        holder.titleView.setText(getItemText(position));
        // Both branches set the check state and the color because a recycled row still carries the
        // previous row's state.
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.train_color_EE9900));
        } else {
            holder.checkBox.setChecked(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.train_color_333333));
        }

        return convertView;
    }

    /**
     * 设置列表项
     * @param items
     */
    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置列表项和选中项
     * @param items
     * @param position
     */
    public void setItemsWithSelection(String[] items, int position) {
        this.items = items;
        // The bound check uses the new items' count; an out-of-range position keeps the previous
        // selection.
        if (position >= 0 && position < getCount()) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中项的位置
     * @return
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选中列表项的位置
     * @param position
     */
    public void setSelectedPosition(int position) {
        // An out-of-range position is ignored, including any position when no items are set, but
        // the list still redraws.
        if (position >= 0 && position < getCount()) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取所有列表项
     * @return
     */
    public String[] getItems() {
        return items;
    }

    /**
     * 列表项视图的封装类
     *
     */
    public class ValueHolder {

        public TextView titleView;
        public RadioButton checkBox;
    }
}
