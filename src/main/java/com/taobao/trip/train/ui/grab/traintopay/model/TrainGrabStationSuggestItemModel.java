/*
 * An observable holder for one station suggestion item and its selection flag. The flag starts
 * false, so a new item begins unselected until isSelect is set.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import android.databinding.ObservableField;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;

public class TrainGrabStationSuggestItemModel {
    public ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> mTrainGrabStationSuggestItem = new ObservableField<>();

    public ObservableField<Boolean> isSelect = new ObservableField<>(false);
}
