/*
 * Listener for a data request's outcome: success passes nothing back, while failure passes an
 * error message string.
 */
package com.taobao.trip.train.orderdetail;

public interface OrderDetailFragmentCallback {

    /**
     * 拉取到数据回调
     */
    void onSuccessCallback();

    /**
     * 请求失败回调
     */
    void onErrorCallback(String errorMsg);

}
