/*
 * Holds the observable list of passenger cell models.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

public class TrainPassengerModel extends BaseObservable {
    public ObservableArrayList<TrainPassengerCellModel> mTrainPassengerCellModelList = new ObservableArrayList<>();

    @Bindable
    public void setTrainPassengerCellModelList(ObservableArrayList<TrainPassengerCellModel> passengerCellModelList) {
        this.mTrainPassengerCellModelList = passengerCellModelList;
        // notifyChange refreshes every bound property. Assigning the public field directly skips
        // it, so bindings would keep the old list.
        notifyChange();
    }

}
