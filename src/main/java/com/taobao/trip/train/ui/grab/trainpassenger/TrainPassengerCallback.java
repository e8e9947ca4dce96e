package com.taobao.trip.train.ui.grab.trainpassenger;

import android.view.View;

/**
 * Handlers for the add-adult and add-child buttons. The clicked view is passed through.
 */
public interface TrainPassengerCallback {
    /**
     * 添加成人乘客
     * @param view
     */
    void addAdultPassenger(View view);

    /**
     * 添加儿童乘客
     * @param view
     */
    void addChildPassenger(View view);
}
