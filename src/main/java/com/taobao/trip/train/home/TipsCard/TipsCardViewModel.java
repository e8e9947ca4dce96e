/*
 * View model for the home page tips card. renderWithData turns the page bean's slide texts into
 * item view models and publishes them through tipsList. showSeperate is then applied to whatever
 * list was last published.
 */
package com.taobao.trip.train.home.TipsCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

import java.util.ArrayList;

public class TipsCardViewModel extends BaseViewModel{
    public ObservableBoolean showModule = new ObservableBoolean(false);
    public MutableLiveData<ArrayList<TipsCardItemViewModel>> tipsList = new MutableLiveData<>();

    public TipsCardViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    /**
     * The list stays empty when data is null, when it has no slide texts, or when CommonDefine.ab
     * is true. Null entries are skipped.
     */
    public void renderWithData(ZenvelixTrainHomePageNet.HomePageBean data) {
        ArrayList<TipsCardItemViewModel> itemViewModels = new ArrayList<>();
        if(data != null && CollectionUtils.isNotEmpty(data.getSlideTexts()) && !CommonDefine.ab) {
            for(ZenvelixTrainHomePageNet.SlideText slideText:data.getSlideTexts()) {
                if(slideText != null) {
                    TipsCardItemViewModel itemViewModel = TipsCardItemViewModel.getViewModel(this,slideText);
                    if(itemViewModel != null) {
                        itemViewModels.add(itemViewModel);
                    }
                }
            }

        }
        // A new list is published even when it is empty, so observers drop items from an earlier
        // render.
        tipsList.setValue(itemViewModels);
    }

    /**
     * Example: targets "a", "" and "b" with show true give true, false, true; with show false all
     * three become false.
     */
    public void showSeperate(boolean show) {
        // A null or empty list is left alone. Calling this before renderWithData therefore has no
        // effect.
        if(CollectionUtils.isNotEmpty(tipsList.getValue())) {
            for (TipsCardItemViewModel itemViewModel: tipsList.getValue()) {
                if(!TextUtils.isEmpty(itemViewModel.target.get()) && show) {
                    itemViewModel.showSeperate.set(true);
                } else {
                    itemViewModel.showSeperate.set(false);
                }
            }
        }
    }
}
