/*
 * Event keys for the price-detail screen: one top-level constant and a nested group of view-model
 * events, each equal to its name.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

public class PriceDetailContants {

    public static final String SHOW_STUDENT_AND_CHILD_TIPS = "SHOW_STUDENT_AND_CHILD_TIPS";

    public interface ViewModelEvent {
        String INSURE_CHANGE = "INSURE_CHANGE";
        String HIDE_EVENT = "HIDE_EVENT";
        String SHOW_PRICE_DETAIL = "SHOW_PRICE_DETAIL";
        String PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE = "PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE";
    }
}
