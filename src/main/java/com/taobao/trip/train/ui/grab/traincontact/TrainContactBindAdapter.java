/*
 * Binding adapter for the "modify_contact" attribute: it sets a click listener on the image view
 * that calls the bound callback's modifyContact on each tap.
 */
package com.taobao.trip.train.ui.grab.traincontact;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

public class TrainContactBindAdapter {
    @BindingAdapter("modify_contact")
    public static void onModifyContact(ImageView view, final TrainContactCallback callback){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.modifyContact();
            }
        });
    }
}
