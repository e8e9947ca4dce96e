/*
 * Holds the display strings for one seat class, filled from a seat module by `renderWithData`, and
 * keeps that module for `getSeatModule`. The button fields are set separately by
 * `BodyCardViewModel` from the matching action definition.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

public class SeatViewModel extends BaseViewModel {

    public ObservableField<String> name = new ObservableField<String>();
    public ObservableField<String> stockText = new ObservableField<String>();
    public ObservableField<String> btnText = new ObservableField<String>();
    public ObservableField<String> priceText = new ObservableField<String>();
    public ObservableField<String> grabSucRate = new ObservableField<String>();
    public ObservableField<String> seatIcon = new ObservableField<String>();

    private TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule;

    public String stockTextColor;

    public TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine actionDefine;

    /**
     * `btnType` and `btnId` are filled by the parent card from the action definition, never by
     * `renderWithData`.
     */
    public int btnType;
    public String btnId;


    public SeatViewModel(@NonNull LifecycleOwner owner, @NonNull ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    /**
     * `seatModule` must be non-null, since its fields are read right away.
     */
    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule) {
        this.seatModule = seatModule;
        name.set(seatModule.seatName);
        // A missing stock text yields an empty string; a null or empty color likewise becomes "".
        stockText.set(seatModule.stockText == null ? "" : seatModule.stockText.text);
        stockTextColor = seatModule.stockText == null || TextUtils.isEmpty(seatModule.stockText.color) ? "" : seatModule.stockText.color;
        // The price is divided by 100 and concatenated as a double, for example 12350 gives
        // "123.5" and 100 gives "1.0".
        priceText.set("" + (float) (seatModule.price)/100d);
        grabSucRate.set(seatModule.grabSucRate);
        seatIcon.set(seatModule.seatIcon);
    }

    /**
     * Returns null until `renderWithData` has run.
     */
    public TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule getSeatModule() {
        return seatModule;
    }
}
