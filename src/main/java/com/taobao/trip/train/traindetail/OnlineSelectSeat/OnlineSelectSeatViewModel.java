/*
 * Backs the inline seat-selection banner. It shows the banner's title and text when the detail
 * response has a banner and hides the module otherwise, then signals completion through render.
 */
package com.taobao.trip.train.traindetail.OnlineSelectSeat;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

public class OnlineSelectSeatViewModel extends BaseViewModel {


    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> desc = new ObservableField<>("");


    public ObservableBoolean showModule = new ObservableBoolean();

    /**
     * Set to "done" after every renderWithData call, whether or not the banner is shown.
     */
    public MutableLiveData<String> render = new MutableLiveData<String>();

    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean detailBean, TrainCrossStationData.TrainCrossStationDataItem needBuyBeam) {

        if (detailBean != null && detailBean.getSeatSelBanner() != null) {

            showModule.set(true);
            title.set(detailBean.getSeatSelBanner().title);
            desc.set(detailBean.getSeatSelBanner().text);

        } else {
            // Title and desc are not reset here, so they keep values from any earlier render.
            showModule.set(false);

        }

        render.setValue("done");
    }


    public OnlineSelectSeatViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }
}
