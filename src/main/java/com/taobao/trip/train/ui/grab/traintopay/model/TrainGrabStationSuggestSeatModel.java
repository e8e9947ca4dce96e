package com.taobao.trip.train.ui.grab.traintopay.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;

import java.util.ArrayList;

public class TrainGrabStationSuggestSeatModel extends BaseObservable {
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatList;


    /**
     * This is a binding property, but writing the list through setSeatList or the public field
     * raises no change notification.
     */
    @Bindable
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> getSeatList() {
        return seatList;
    }

    public void setSeatList(ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatList) {
        this.seatList = seatList;
    }
}
