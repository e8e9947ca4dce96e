/*
 * Data-binding adapter for the insurance_info_click attribute: it sets a click listener on the
 * view that forwards each click to the bound callback's infoEventClick.
 */
package com.taobao.trip.train.ui.grab.traininsurance;

import android.databinding.BindingAdapter;
import android.view.View;

public class TrainGrabInsuranceBindingAdapter {
    @BindingAdapter("insurance_info_click")
    public static void insuranceInfoClick(View view, final TrainInsuranceCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.infoEventClick();
            }
        });
    }
}
