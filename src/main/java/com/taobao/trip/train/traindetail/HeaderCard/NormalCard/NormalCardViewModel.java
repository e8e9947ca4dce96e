/*
 * Exposes one train's stations, times, duration, train number and day-crossing text as observable
 * fields for data binding; renderWithData copies them from a base info module.
 */
package com.taobao.trip.train.traindetail.HeaderCard.NormalCard;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

public class NormalCardViewModel extends BaseViewModel {

    /**
     * Each field holds its initial literal until the first renderWithData call replaces it.
     */
    public ObservableField<String> departStation=new ObservableField<>("北京南");
    public ObservableField<String> arriveStation=new ObservableField<>("上海");
    public ObservableField<String> departStationStr=new ObservableField<>("北京南站");
    public ObservableField<String> arriveStationStr=new ObservableField<>("上海站");
    public ObservableField<String> costTimeStr=new ObservableField<>("5小时23分");
    public ObservableField<String> arriveTime=new ObservableField<>("10:43");
    public ObservableField<String> departTime=new ObservableField<>("19:30");
    public ObservableField<String> trainNo=new ObservableField<>("G101");
    public ObservableField<String> crossDay=new ObservableField<>("次日");
    public ObservableField<String> crossDayDate=new ObservableField<>("");



    public NormalCardViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    /**
     * Copies ten fields one-to-one with no checks, so trainInfo must be non-null, and null values
     * in the module are set as they are, replacing the initial literals. HeaderCardViewModel calls
     * this only after confirming the module is present.
     */
    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule trainInfo){
        arriveStation.set(trainInfo.arriveStation);
        arriveStationStr.set(trainInfo.arriveStationStr);
        arriveTime.set(trainInfo.arriveTime);
        costTimeStr.set(trainInfo.costTimeStr);
        departStation.set(trainInfo.departStation);
        departStationStr.set(trainInfo.departStationStr);
        departTime.set(trainInfo.departTime);
        crossDay.set(trainInfo.crossDay);
        crossDayDate.set(trainInfo.crossDayDate);
        trainNo.set(trainInfo.trainNo);
    }

}
