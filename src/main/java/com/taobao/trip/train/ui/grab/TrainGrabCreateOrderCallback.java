/*
 * Single-method callback that TrainGrabCreateOrderBindingAdapter calls when a bound view is
 * clicked.
 */
package com.taobao.trip.train.ui.grab;

public interface TrainGrabCreateOrderCallback {
    public void openPromotionLists();
}
