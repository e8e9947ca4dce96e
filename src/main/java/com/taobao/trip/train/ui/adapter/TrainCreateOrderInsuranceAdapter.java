/*
 * Shows a list of insurance packages, hiding each text view whose field is empty and marking the
 * selected package with a check image. Selection lives in each item's isDefault flag:
 * setCurrentPkg rewrites the flags, and getView draws the check from them. updateItem instead
 * flips the check images directly on row views that getView recorded, without touching the flags.
 * Only a later getView redraws from the flags.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrainCreateOrderInsuranceAdapter extends  TrainCommonBaseAdapter<TrainBookableAgent.InsurePkg>  {


    /**
     * Holds the last row view returned for each position; since rows are recycled, one view object
     * can sit under several positions.
     */
    private Map<Integer, View> holderMap = new HashMap<>();
    public TrainCreateOrderInsuranceAdapter(Context context, ArrayList<TrainBookableAgent.InsurePkg> data) {
        super(context, data);
    }

    /**
     * Every item equal to pkg gets 1 and all others 0, so if none match, nothing is selected. No
     * redraw is asked for here.
     */
    public void setCurrentPkg(TrainBookableAgent.InsurePkg pkg) {
        if (pkg == null || mData == null)
            return;
        for (TrainBookableAgent.InsurePkg box : mData) {
            if (box.equals(pkg)) {
                box.isDefault = 1;
            } else {
                box.isDefault = 0;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainCommonViewHolder holder = TrainCommonViewHolder.obtain(mContext, position, convertView, parent, R.layout.train_create_order_insurance_list_item);
        final TrainBookableAgent.InsurePkg pkg = mData.get(position);
        TextView first = (TextView) holder.findView(R.id.trip_train_insure_cell_first);
        // Each field sets visibility both ways because a recycled row still carries the previous
        // item's state.
        if (!TextUtils.isEmpty(pkg.name)) {
            first.setText(pkg.name);
            first.setVisibility(View.VISIBLE);
        } else {
            first.setVisibility(View.GONE);
        }
        TextView priceTV = (TextView) holder.findView(R.id.trip_train_insure_cell_price);
        if (!TextUtils.isEmpty(pkg.priceStr)) {
            priceTV.setText(pkg.priceStr);
            priceTV.setVisibility(View.VISIBLE);
        } else {
            priceTV.setVisibility(View.GONE);
        }
        TextView redFlag = (TextView) holder.findView(R.id.train_insure_cell_red_flag);
        if (!TextUtils.isEmpty(pkg.redName)) {
            redFlag.setText(pkg.redName);
            redFlag.setVisibility(View.VISIBLE);
        } else {
            redFlag.setVisibility(View.GONE);
        }
        TextView blueFlag = (TextView) holder.findView(R.id.train_insure_cell_blue_flag);
        if (!TextUtils.isEmpty(pkg.blueName)) {
            blueFlag.setText(pkg.blueName);
            blueFlag.setVisibility(View.VISIBLE);
        } else {
            blueFlag.setVisibility(View.GONE);
        }
        TextView second = (TextView) holder.findView(R.id.trip_train_insure_cell_second);
        if (!TextUtils.isEmpty(pkg.insureDesc)) {
            second.setText(pkg.insureDesc);
            second.setVisibility(View.VISIBLE);
        } else {
            second.setVisibility(View.GONE);
        }

        if (pkg.isDefault == 1) {
            holder.findView(R.id.image_train_insure_select_listview_item).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the image's space, so the row layout does not shift
            // when selection changes.
            holder.findView(R.id.image_train_insure_select_listview_item).setVisibility(View.INVISIBLE);
        }
        holderMap.put(position,holder.getRootView());
        // With three items, only position 2 shows the bottom divider in place of the inner one.
        if (position == getCount() - 1) {
            holder.findView(R.id.divider_bottom_create_order_insurance_item).setVisibility(View.VISIBLE);
            holder.findView(R.id.divider_create_order_insurance_item).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.divider_create_order_insurance_item).setVisibility(View.VISIBLE);
            holder.findView(R.id.divider_bottom_create_order_insurance_item).setVisibility(View.GONE);
        }
        return holder.getRootView();
    }


    /**
     * Shows the check on the view recorded for position and hides it on every other recorded view,
     * except where that view is the same object as the one at position. If position was never
     * drawn, every recorded view is hidden. The item is returned whether or not any view changed.
     */
    public TrainBookableAgent.InsurePkg updateItem (int position) {
        if (holderMap == null)
            return getItem(position);
        for (Map.Entry entry : holderMap.entrySet()) {
            if (position == (Integer)entry.getKey()) {
                ((View) entry.getValue()).findViewById(R.id.image_train_insure_select_listview_item).setVisibility(View.VISIBLE);
            } else if (entry.getValue() != holderMap.get(position)) {
                ((View) entry.getValue()).findViewById(R.id.image_train_insure_select_listview_item).setVisibility(View.INVISIBLE);
            }
        }
        return getItem(position);
    }

}
