/*
 * View model for one train travel destination card. Its observable fields start with fixed display
 * values, and renderWithData overwrites them from a TrainTravelItemBean. gotoDetail opens the
 * stored url as an H5 page through the event center.
 */
package com.taobao.trip.train.home.TrainTravel;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainTravelNet;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

import java.util.HashMap;
import java.util.Map;

public class TrainTravelItemViewModel extends BaseViewModel{
    private String url;

    /**
     * These initial values are what binding shows until renderWithData replaces them.
     */
    public ObservableField<String> imageUrl =  new ObservableField<>("https://gw.alicdn.com/tfs/TB1CH9Fnr2pK1RjSZFsXXaNlXXa-750-750.png");
    public ObservableField<String> textTitle = new ObservableField<>("南京");
    public ObservableField<String> textPrice = new ObservableField<>("117元起");
    public ObservableField<String> textTime = new ObservableField<>("2小时直达");
    public ObservableField<String> textDestDesc = new ObservableField<>("六朝古都，夜游秦淮");
    public ObservableField<String> textPoiDesc = new ObservableField<>("六朝古都，夜游秦淮");
    public Map<String,String> trackArgs = new HashMap<>();
    public int pos = 0;

    public TrainTravelItemViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    public void renderWithData(ZenvelixTrainTravelNet.TrainTravelItemBean data) {
        // A null bean keeps every current value, including url and trackArgs.
        if(data != null) {
            imageUrl.set(data.image);
            textTitle.set(data.title);
            textPrice.set(data.ticketPrice);
            textTime.set(data.trainTime);
            textDestDesc.set(data.destDesc);
            textPoiDesc.set(data.poiDesc);
            // Kept private and used only by gotoDetail, so it has no observable field.
            url = data.url;
            // A fresh map is assigned rather than clearing the old one, so anyone still holding
            // the previous map keeps its contents. HashMap.putAll throws a NullPointerException if
            // the bean's trackArgs is null.
            trackArgs = new HashMap<>();
            trackArgs.putAll(data.trackArgs);
        }

    }

    /**
     * Does nothing while url is empty or null, for example before any render or after a bean with
     * no url.
     */
    public void gotoDetail() {
        if(!TextUtils.isEmpty(url)) {
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(url));
        }
    }

}
