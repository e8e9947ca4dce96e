/*
 * Binds order activity options to rows of a selectable list, showing each option's name, a check
 * mark on selected options, and a divider style that differs on the last row. Each bound row view
 * is also stored in viewCache under its position.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.TrainCreateOrderActivityFragment;

import java.util.List;

public class TrainCreateOrderActivityAdapter extends TrainCommonBaseAdapter<TrainCreateOrderActivityFragment.OrderActivity> {
    /**
     * Maps each position to the view most recently bound for it; entries are only added or
     * replaced in getView.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public TrainCreateOrderActivityAdapter(Context context, List<TrainCreateOrderActivityFragment.OrderActivity> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        TrainCommonViewHolder mViewHolder = TrainCommonViewHolder.get(mContext, i, convertView, parent,
                R.layout.train_create_order_activity_list_item);
        final TrainCreateOrderActivityFragment.OrderActivity activity = mData.get(i);
        TextView activityName = (TextView) mViewHolder.getView(R.id.trip_train_insure_cell_first);
        // An empty or null name hides the text view entirely, removing its space from the row.
        if (!TextUtils.isEmpty(activity.name)) {
            activityName.setText(activity.name);
            activityName.setVisibility(View.VISIBLE);
        } else {
            activityName.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the check mark's space, so rows keep the same layout
        // whether or not they are selected.
        if (activity.selected) {
            mViewHolder.getView(R.id.image_train_insure_select_listview_item).setVisibility(View.VISIBLE);
        } else {
            mViewHolder.getView(R.id.image_train_insure_select_listview_item).setVisibility(View.INVISIBLE);
        }

        // Stored on every bind, so a recycled view may be stored under its new position as well as
        // the positions it served before.
        this.viewCache.put(i, mViewHolder.getConvertView());

        // 最后一项显示bottom分隔符
        if (i == getCount() - 1) {
            mViewHolder.getView(R.id.divider_bottom_create_order_insurance_item).setVisibility(View.VISIBLE);
            mViewHolder.getView(R.id.divider_create_order_insurance_item).setVisibility(View.GONE);
        } else {
            mViewHolder.getView(R.id.divider_create_order_insurance_item).setVisibility(View.VISIBLE);
            mViewHolder.getView(R.id.divider_bottom_create_order_insurance_item).setVisibility(View.GONE);
        }
        return mViewHolder.getConvertView();
    }
}
