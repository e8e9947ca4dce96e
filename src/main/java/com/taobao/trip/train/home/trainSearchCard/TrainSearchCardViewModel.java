/*
 * Holds the state a train search card binds to: observable fields for data binding, LiveData for
 * lifecycle-aware observers, and plain strings for the chosen stations and date. renderWithData
 * stores the home page bean and publishes its two tips to both kinds of holder. The student
 * calendar getters then read that stored bean, and fall back to 0 or an empty string until it has
 * arrived.
 */
package com.taobao.trip.train.home.trainSearchCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.os.Bundle;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

public class TrainSearchCardViewModel extends BaseViewModel {
    public ObservableField<String> text = new ObservableField("text");
    public ObservableField<String> monDate = new ObservableField();
    public ObservableField<String> airplaneTips = new ObservableField();
    public ObservableField<String> busTips = new ObservableField();
    public ObservableField<String> dateTag = new ObservableField();

    public String depStation;
    public String arrStation;
    public String depDate;

    public MutableLiveData<Bundle> args = new MutableLiveData<>();
    public MutableLiveData<String> flightTipsStr = new MutableLiveData<>();
    public MutableLiveData<String> busTipsStr = new MutableLiveData<>();


    ZenvelixTrainHomePageNet.HomePageBean homePageBean;

    public TrainSearchCardViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter zenvelixEventCenter) {
        super(lifecycleOwner, zenvelixEventCenter);
    }

    public void setArgs(Bundle args) {
        this.args.setValue(args);
    }

    /**
     * The bean must not be null, since it is read at once; it is kept so the calendar getters can
     * use it later.
     */
    public void renderWithData(ZenvelixTrainHomePageNet.HomePageBean data) {
        homePageBean = data;
        // 机票tips和汽车tips
        busTips.set(data.getBusTips());
        airplaneTips.set(data.getAirplaneTips());
        flightTipsStr.setValue(data.getAirplaneTips());
        busTipsStr.setValue(data.getBusTips());
    }

    public void setDepDate(String date, String month, String tag) {
        depDate = date;
        monDate.set(month);
        // A fixed suffix is appended to the tag, so a tag of 今天 shows as 今天出发.
        dateTag.set(tag + "出发");
    }

    public int getStudentCalendarSwitch() {
        // Returns 1 only when a bean is stored and its switch is on; otherwise returns 0.
        return homePageBean != null ? homePageBean.isCalendarSwitch() ? 1 : 0 : 0;
    }

    public String getStudentCalendarText() {
        if (homePageBean == null) {
            return "";
        }
        return homePageBean.getCalendarText();
    }
}
