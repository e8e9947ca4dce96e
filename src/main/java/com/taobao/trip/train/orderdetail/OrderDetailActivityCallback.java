/*
 * Listener contract with a single method, invoked by whatever owns that left button.
 */
package com.taobao.trip.train.orderdetail;

public interface OrderDetailActivityCallback {

    /**
     * 统一导航栏左按钮点击回调
     */
    void onStatusBarLeftBtnClick();

}
