/*
 * Holds the display state of one channel row as observables a bound row layout can read: icon,
 * title, description and an open flag.
 */
package com.taobao.trip.train.grab.GrabChannels;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;

public class GrabChannelsItemViewModel extends BaseViewModel{

    public ObservableField<String> icon = new ObservableField<>();

    public ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> desc = new ObservableField();

    public ObservableBoolean open = new ObservableBoolean();


    public GrabChannelsItemViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner,eventCenter);
    }

    /**
     * Overwrites all four observables on each call, so re-rendering replaces the earlier channel
     * rather than merging with it; the record must not be null.
     */
    public void render(TrainGrabWhetherSignData.ShowChannel model){
        icon.set(model.getIcon());
        title.set(model.getChannelName());
        desc.set(model.getChannelDesc());
        open.set(model.isOpen());
    }

}
