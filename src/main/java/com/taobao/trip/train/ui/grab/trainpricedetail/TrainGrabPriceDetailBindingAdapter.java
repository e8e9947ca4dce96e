/*
 * Connects the price_detail_click layout attribute to a TrainPriceDetailCallback by installing a
 * click listener that forwards single clicks to the callback.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

import android.databinding.BindingAdapter;
import android.view.View;

import com.taobao.trip.train.widget.OnCustomSingleClickListener;

public class TrainGrabPriceDetailBindingAdapter {
    @BindingAdapter("price_detail_click")
    public static void priceDetailClickEvent(View view, TrainPriceDetailCallback trainPriceDetailCallback) {
        // The callback runs from onSingleClick of an OnCustomSingleClickListener built with 400L,
        // not from a plain onClick.
        view.setOnClickListener(new OnCustomSingleClickListener(400L) {
            @Override
            public void onSingleClick(View v) {
                // The callback is captured when the binding runs, so a null callback throws only
                // at click time.
                trainPriceDetailCallback.priceDetailClickEvent();
            }
        });
    }
}
