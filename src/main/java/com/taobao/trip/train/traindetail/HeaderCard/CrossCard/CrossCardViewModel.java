/*
 * Holds the cross-station item shown in the header's cross card, and publishes each item passed to
 * renderWithData through LiveData so lifecycle-bound observers receive the latest one.
 */
package com.taobao.trip.train.traindetail.HeaderCard.CrossCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

public class CrossCardViewModel extends BaseViewModel {

    public ObservableField<String> text = new ObservableField<>("text");

    public MutableLiveData<TrainCrossStationData.TrainCrossStationDataItem> uData = new MutableLiveData<TrainCrossStationData.TrainCrossStationDataItem>();

    public CrossCardViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    /**
     * This uses setValue, so under LiveData's rules it must run on the main thread; a null item is
     * published as it is.
     */
    public void renderWithData(TrainCrossStationData.TrainCrossStationDataItem item) {
        uData.setValue(item);
    }

}
