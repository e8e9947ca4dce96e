/*
 * Holds the display state of one scene tab card for data binding. renderWithData copies a
 * ScenesTab's illustration URL, title and content text, target and type into the observable fields
 * and LiveData, and shows the card. Given null, it only hides the card. ScenesTabViewModel creates
 * two of these per row and feeds them.
 */
package com.taobao.trip.train.home.ScenesTab;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

public class ScenesTabItemViewModel extends BaseViewModel {
    public String target;
    public String type;
    /**
     * img, title and desc start with fixed values, so a bound view shows these until
     * renderWithData replaces them.
     */
    public ObservableField<String> img = new ObservableField<String>("http://cdn.example/images/scenes_tab_default_140x10000Q75.jpg_.webp");
    public ObservableField<String> title = new ObservableField<String>("预约购票");
    public ObservableField<String> desc = new ObservableField<String>("提前60天春运票");
    /**
     * titleInfo and contentInfo publish the whole TextBlock objects, while title and desc hold
     * only their text.
     */
    public MutableLiveData<ZenvelixTrainHomePageNet.TextBlock> titleInfo = new MutableLiveData<>();
    public MutableLiveData<ZenvelixTrainHomePageNet.TextBlock> contentInfo = new MutableLiveData<>();
    public ObservableBoolean showModule = new ObservableBoolean();

    public ScenesTabItemViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter inEventCenter) {
        super(lifecycleOwner, inEventCenter);
    }

    public void renderWithData(ZenvelixTrainHomePageNet.ScenesTab scenesTab) {
        if (scenesTab != null) {
            showModule.set(true);
            img.set(scenesTab.getIllustrationUrl());
            title.set(scenesTab.getTitle().getText());
            desc.set(scenesTab.getContent().getText());
            titleInfo.setValue(scenesTab.getTitle());
            contentInfo.setValue(scenesTab.getContent());
            // target and type are plain fields, so setting them notifies no bound view.
            target = scenesTab.getTarget();
            type = scenesTab.getType();
        } else {
            // Only visibility changes here; the fields keep whatever an earlier call set.
            showModule.set(false);
        }
    }
}
