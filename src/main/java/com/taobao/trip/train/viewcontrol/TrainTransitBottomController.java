/*
 * Switches the transit page's bottom bar between a priced state and a reset state, driven only by
 * the total price text handed to setTotalPrice.
 */
package com.taobao.trip.train.viewcontrol;

import android.text.TextUtils;

import com.taobao.trip.train.ui.TrainTransitDetailsPageFragment;

public class TrainTransitBottomController {
    private TrainTransitDetailsPageFragment.TransitIntentArguments transitArguments;
    private TrainTransitDetailsPageFragment fragment;

    public TrainTransitBottomController(TrainTransitDetailsPageFragment fragment, TrainTransitDetailsPageFragment.TransitIntentArguments transitArguments) {
        this.fragment = fragment;
        this.transitArguments = transitArguments;
    }

    public void setTotalPrice(String totalPrice) {
        // Null or empty text resets the price view and hides the triangle. Any other text is shown
        // exactly as given.
        if (!TextUtils.isEmpty(totalPrice)){
            fragment.setBottomPriceView(totalPrice);
            fragment.showBottomTriangleView();
        }else{
            fragment.resetBottomPriceView();
            fragment.hideBottomTriangleView();
        }
    }
}
