/*
 * Exposes a list of seat-price items as the bindable seatList property. Layouts bound to it
 * refresh when the whole list is replaced through the setter.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.taobao.trip.train.BR;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;

import java.util.ArrayList;

public class TrainGrabStationSuggestSeatModel extends BaseObservable {
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatList;


    /**
     * A binding property: setSeatList raises its change notification; writing the public field
     * does not.
     */
    @Bindable
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> getSeatList() {
        return seatList;
    }

    public void setSeatList(ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatList) {
        this.seatList = seatList;
        // Notification fires only when the list is reassigned. Adding or removing items in the
        // same ArrayList raises nothing, so pass a new list to refresh the bindings.
        notifyPropertyChanged(BR.seatList);
    }
}
