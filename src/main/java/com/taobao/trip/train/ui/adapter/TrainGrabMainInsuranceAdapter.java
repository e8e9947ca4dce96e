/*
 * Insurance adapter variant whose formatCount ignores the count and always returns the same fixed
 * per-unit suffix.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;

import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.ArrayList;

public class TrainGrabMainInsuranceAdapter extends TrainInsuranceAdapter{

    public TrainGrabMainInsuranceAdapter(Context context, ArrayList<TrainBookableAgent.InsurePkg> data) {
        super(context, data);
    }

    @Override
    protected String formatCount(int count){
        return  "/份";
    }
}
