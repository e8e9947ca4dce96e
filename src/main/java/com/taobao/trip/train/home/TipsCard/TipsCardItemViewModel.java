/*
 * View model for one tip line in the tips card. It is created by the parent card view model from
 * one slide-text entry, copies that entry's text, target and colour into observable fields for
 * data binding, and opens the target as an H5 page when clicked.
 */
package com.taobao.trip.train.home.TipsCard;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

public class TipsCardItemViewModel extends BaseViewModel {
    public ObservableField<String> text = new ObservableField<>();
    public ObservableField<String> target = new ObservableField<>();
    public ObservableField<String> color = new ObservableField<>();
    public ObservableField<String> icon = new ObservableField<>();
    /**
     * Written only by the parent's showSeperate method, which sets it true just for items that
     * have a non-empty target.
     */
    public ObservableBoolean showSeperate = new ObservableBoolean();

    public TipsCardItemViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    /**
     * Returns null when slideText is null. Otherwise it reuses the parent's lifecycle owner and
     * event center, so parent must be non-null.
     */
    public static TipsCardItemViewModel getViewModel(TipsCardViewModel parent, ZenvelixTrainHomePageNet.SlideText slideText) {
        TipsCardItemViewModel itemViewModel = null;
        if (slideText != null) {
            itemViewModel = new TipsCardItemViewModel(parent.getLifecycle(), parent.getEventCenter());
            itemViewModel.renderWithData(slideText);
        }
        return itemViewModel;
    }

    /**
     * Overwrites text, target and colour from the entry; icon is left as it is.
     */
    private void renderWithData(ZenvelixTrainHomePageNet.SlideText data) {
        text.set(data.getText());
        target.set(data.getTarget());
        color.set(data.getColor());
    }

    /**
     * An empty or null target makes the click do nothing, so tips without a link are inert.
     */
    public void clickProcess() {
        if (!TextUtils.isEmpty(target.get())) {
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(target.get()));
        }
    }
}
