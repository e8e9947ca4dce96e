/*
 * Exposes the home page's sliding banner block to the view. renderWithData publishes the whole
 * slide image object through bannerLists and shows the module only when data, its slide image and
 * a non-empty image info list are all present. In every other case it hides the module.
 */
package com.taobao.trip.train.home.SlideBanners;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

import java.util.ArrayList;

public class SlideBannersViewModel extends BaseViewModel {
    public MutableLiveData<ZenvelixTrainHomePageNet.SlideImageInfo> bannerLists = new MutableLiveData<>();
    public ObservableBoolean showModule = new ObservableBoolean();

    public SlideBannersViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter inEventCenter) {
        super(lifecycleOwner, inEventCenter);
    }

    public void renderWithData(ZenvelixTrainHomePageNet.HomePageBean data) {
        ArrayList<ZenvelixTrainHomePageNet.SlideImage> lists = new ArrayList<>();
        // The checks short-circuit in order, so getImageInfos is called only on a non-null slide
        // image.
        if (data != null &&data.getSlideImage() != null && CollectionUtils.isNotEmpty(data.getSlideImage().getImageInfos())) {
            showModule.set(true);
            // LiveData.setValue delivers at once and must run on the main thread. On the hide
            // path, bannerLists keeps its last value.
            bannerLists.setValue(data.getSlideImage());
        } else {
            showModule.set(false);
        }
    }
}
