/*
 * A single-constant enum that holds the grab-order submit page's name and spm. It does not
 * implement ISpmWrapper, so callers use its getters directly.
 */
package com.taobao.trip.train.spm;

public enum TrainGrabCreateOrderSpm {
    /**
     * 抢票单下单
     */
    TRAIN_GRAB_CREATE_ORDER_PAGE_SPM("Train_GrabOrderSubmit", "181.8279525.0.0");
    private String name;
    private String spm;

    TrainGrabCreateOrderSpm(String name, String spm) {
        this.name = name;
        this.spm = spm;
    }

    public String getName() {
        return name;
    }

    public String getSpm() {
        return spm;
    }
}
