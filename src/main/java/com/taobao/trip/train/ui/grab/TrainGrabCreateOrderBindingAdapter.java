/*
 * Data-binding adapter for the grab_create_order_activity attribute: binding a callback to a view
 * makes every click on that view call the callback's openPromotionLists.
 */
package com.taobao.trip.train.ui.grab;

import android.databinding.BindingAdapter;
import android.view.View;

public   class TrainGrabCreateOrderBindingAdapter{

    @BindingAdapter(value = "grab_create_order_activity")
    public static void openPromotionLists(View view , final TrainGrabCreateOrderCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openPromotionLists();
            }
        });
    }
}
