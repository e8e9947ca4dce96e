/*
 * A Dialog that sets its layout and wires the close button in the constructor, then fills the
 * title and description only when show(String, String) is called. Calling the plain show() skips
 * the filling and displays whatever text the views already hold.
 */
package com.taobao.trip.train.orderdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.train.R;

/**
 * Shows what a gift booth of the order detail gives: its gain name and description, with a close
 * button.
 */
public class ActivityGiftDialog extends Dialog {

    public ActivityGiftDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.train_order_detail_activity_gift_dialog);
        findViewById(R.id.train_order_detail_activity_gift_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets both texts before showing, so each call replaces the texts from the previous one.
     */
    public void show(String title, String desc) {
        ((TextView) findViewById(R.id.train_order_detail_activity_gift_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.train_order_detail_activity_gift_dialog_desc)).setText(desc);
        show();
    }
}
