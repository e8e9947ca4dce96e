/*
 * Renders insurance packages into data-bound grid items, each showing its package and one shared
 * copy-count label. getCount counts only packages with a positive premium. setData swaps the list
 * without notifying, and setInsuranceCount changes the count every item shows on its next getView;
 * the insurance view in this package calls notifyDataSetChanged after changing it.
 */
package com.taobao.trip.train.ui.grab.traininsurance;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabInsuranceItemBinding;
import com.taobao.trip.train.model.TrainBookableAgent.InsurePkg;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;

import java.util.ArrayList;

public class TrainGrabInsuranceAdapter extends TrainCommonBaseAdapter<InsurePkg> {

    private int mInsuranceCount;
    private TrainGrabInsuranceItemBinding itemBinding;
    private Context mContext;

    public TrainGrabInsuranceAdapter(Context context, ArrayList<InsurePkg> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public int getCount() {
        int retV = 0;
        for (InsurePkg ip : mData) {
            // Packages with a premium of zero or less are not counted; for example premiums 0, 30
            // and 50 give a count of 2.
            retV = ip.premium > 0 ? ++retV : retV;
        }
        return retV;
    }


    public void setData(ArrayList<InsurePkg> uiData) {
        mData = uiData;
    }

    public void setInsuranceCount(int count) {
        mInsuranceCount = count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the binding and store it as the view's tag; recycled rows take it back
        // from the tag instead of inflating again.
        if (convertView == null) {
            itemBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.train_grab_insurance_item,parent,false);
            convertView = itemBinding.getRoot();
            convertView.setTag(itemBinding);
        } else {
            itemBinding = (TrainGrabInsuranceItemBinding) convertView.getTag();
        }
        InsurePkg insurance = mData.get(position);
        itemBinding.setInsurePkg(insurance);
        itemBinding.countText.setText(getInsuranceCountString(mInsuranceCount));
        return convertView;
    }

    protected String getInsuranceCountString(int currentCount) {
        // Non-negative counts render as a multiplier, for example 2 gives " x 2份"; any negative
        // count gives "/份".
        return currentCount >= 0
                ? String.format(" x %d份", currentCount) : "/份";
    }
}
