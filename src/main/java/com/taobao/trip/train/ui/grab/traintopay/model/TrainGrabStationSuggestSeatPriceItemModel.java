/*
 * An observable holder for a single seat-price item, so a layout can bind to it and refresh when
 * set() replaces the item.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;

public class TrainGrabStationSuggestSeatPriceItemModel extends BaseObservable {
    public ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> trainGrabStationSuggestSeatPriceItem = new ObservableField<>();
}
