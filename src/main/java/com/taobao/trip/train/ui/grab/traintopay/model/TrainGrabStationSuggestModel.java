/*
 * An observable wrapper around one TrainGrabStationSuggestData. Bindings must observe the field
 * itself, because the class raises no property notifications of its own.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;

public class TrainGrabStationSuggestModel extends BaseObservable {
    public ObservableField<TrainGrabStationSuggestData> mTrainGrabStationSuggestData=new ObservableField<>();
}
