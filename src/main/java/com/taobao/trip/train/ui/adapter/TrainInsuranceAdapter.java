/*
 * Turns a list of train insurance packages into selectable rows, each showing a checkbox, a title,
 * the premium price and a copy count. getCount counts only the packages with a positive premium,
 * while getView reads the package at the given position straight from the same list. A selected
 * package gets a checked box and a yellow background, and any other package gets a white one. The
 * copy count set through setInsureCount is shared by every row.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class TrainInsuranceAdapter extends TrainCommonBaseAdapter<TrainBookableAgent.InsurePkg> {
    /**
     * Number of copies shown on every row. A negative value switches the label to the per-copy
     * form in formatCount.
     */
    private int insureCount;

    public TrainInsuranceAdapter(Context context, ArrayList<TrainBookableAgent.InsurePkg> data) {
        super(context, data);
    }

    // Only packages with a positive premium are counted.
    @Override
    public int getCount() {
        int count = 0;
        Iterator<TrainBookableAgent.InsurePkg> iterator = this.mData.iterator();
        while (true) {
            int i = count;
            if (!iterator.hasNext()) {
                return i;
            }
            // Adds one when the premium is above zero and otherwise keeps the running total, so
            // premiums 5, 0 and 3 give a count of 2.
            count = iterator.next().premium > 0 ? i + 1 : i;
        }
    }

    public void setData(ArrayList<TrainBookableAgent.InsurePkg> data) {
        // Only replaces the list reference, and nothing here refreshes rows that are already
        // shown.
        this.mData = data;
    }

    public void setInsureCount(int insureCount) {
        this.insureCount = insureCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(this.mContext, position, convertView, parent, R.layout.train_insurance_item);
        TrainBookableAgent.InsurePkg insurePkg = this.mData.get(position);
        LinearLayout rootView = (LinearLayout) viewHolder.getView(R.id.train_insure_item_root_view);
        CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.train_insure_item_check);
        TextView tv_title = (TextView) viewHolder.getView(R.id.train_insure_item_title);
        TextView tv_price = (TextView) viewHolder.getView(R.id.train_insure_item_price);
        TextView tv_Count = (TextView) viewHolder.getView(R.id.train_insure_item_count);
        if (insurePkg.isSelected) {
            checkBox.setChecked(true);
            rootView.setBackgroundResource(R.drawable.bg_round_rectangle_corner_yellow);
        } else {
            checkBox.setChecked(false);
            rootView.setBackgroundResource(R.drawable.bg_round_rectangle_corner_white);
        }
        if (!TextUtils.isEmpty(insurePkg.title)) {
            tv_title.setText(insurePkg.title);
        } else {
            // When there is no title, the description is shown with each space turned into a line
            // break, so "A B" shows on two lines.
            tv_title.setText(insurePkg.insureDesc.replace(' ', '\n'));
        }
        // The premium is turned into a string, passed through Utils.formatPrice and prefixed with
        // the yuan sign.
        tv_price.setText(String.format("￥%s", new Object[]{Utils.formatPrice(String.valueOf(insurePkg.premium))}));
        tv_Count.setText(formatCount(this.insureCount));
        return viewHolder.getConvertView();
    }

    protected String formatCount(int count) {
        // A count of zero or more reads as " x N份", so 2 gives " x 2份", and any negative count
        // gives "/份".
        return count >= 0 ? String.format(" x %d份", new Object[]{Integer.valueOf(count)}) : "/份";
    }
}
