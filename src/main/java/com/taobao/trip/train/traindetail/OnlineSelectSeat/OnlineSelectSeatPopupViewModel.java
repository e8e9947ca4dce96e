/*
 * Supplies the pop-up for online seat selection: a visibility flag, a title, and the seat modules
 * whose canEmily flag is set. renderWithData fills all three only when the response carries a
 * seat-selection banner, and it takes the list from getEmilySeats.
 */
package com.taobao.trip.train.traindetail.OnlineSelectSeat;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule;

import java.util.ArrayList;

public class OnlineSelectSeatPopupViewModel extends BaseViewModel {


    public ObservableField<String> title = new ObservableField<>("");

    public ObservableBoolean showModule = new ObservableBoolean();

    public MutableLiveData<ArrayList<SeatModule>> seatModules = new MutableLiveData<>();

    public OnlineSelectSeatPopupViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean detailBean, TrainCrossStationData.TrainCrossStationDataItem needBuyBeam) {


        if (detailBean != null && detailBean.getSeatSelBanner() != null) {

            showModule.set(true);
            // Uses the banner's padTitle, not its title, unlike the inline banner's view model.
            this.title.set(detailBean.getSeatSelBanner().padTitle);
            seatModules.setValue(getEmilySeats(detailBean));

        } else {
            // Only the flag changes here, so title and seatModules keep whatever an earlier render
            // set.
            showModule.set(false);

        }


    }

    /**
     * Returns a new list of the modules with canEmily set, in their original order. A null bean or
     * no modules yields an empty list.
     */
    public ArrayList<SeatModule> getEmilySeats(TrainNoDetailNet.Response.TrainNoDetailBean detailBean) {
        ArrayList<SeatModule> returndata = new ArrayList<>();

        if (detailBean != null) {
            ArrayList<SeatModule> allSeatModule = detailBean.getSeatsModules();
            if (CollectionUtils.isNotEmpty(allSeatModule)) {


                for (SeatModule seatModule : allSeatModule) {
                    if (seatModule.canEmily) {
                        returndata.add(seatModule);
                    }
                }
            }
        }

        return returndata;
    }
}
