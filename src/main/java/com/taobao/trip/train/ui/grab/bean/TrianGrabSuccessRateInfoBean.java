/*
 * Data-binding bean with two text fields, each an ObservableField created with no value. Calling
 * set on either field notifies the views bound to it.
 */
package com.taobao.trip.train.ui.grab.bean;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

public class TrianGrabSuccessRateInfoBean extends BaseObservable{
    public ObservableField<String> successRateDescTitle = new ObservableField<String>();
    public ObservableField<String> successRateDescList = new ObservableField<String>();
}
