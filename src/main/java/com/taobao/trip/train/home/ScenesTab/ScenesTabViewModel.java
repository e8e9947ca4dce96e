/*
 * Renders one row of two scene tab cards from the home page data. Row rowId takes the tab at index
 * 2*rowId for the left card and 2*rowId+1 for the right. The constructor builds both item view
 * models with the same lifecycle owner and event center. renderWithData then sets each card's
 * visibility and the row's own showModule.
 */
package com.taobao.trip.train.home.ScenesTab;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

public class ScenesTabViewModel extends BaseViewModel {
    public ScenesTabItemViewModel leftItemViewModel;
    public ScenesTabItemViewModel rightItemViewModel;
    public ObservableBoolean showModule = new ObservableBoolean();

    public ScenesTabViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter inEventCenter) {
        super(lifecycleOwner, inEventCenter);
        leftItemViewModel = new ScenesTabItemViewModel(lifecycleOwner, inEventCenter);
        rightItemViewModel = new ScenesTabItemViewModel(lifecycleOwner, inEventCenter);
    }

    public void renderWithData(ZenvelixTrainHomePageNet.HomePageBean data, int rowId) {
        if (data != null && CollectionUtils.isNotEmpty(data.getScenesTabs())) {
            showModule.set(true);
            // Example with 3 tabs: row 0 renders tabs 0 and 1, and row 1 renders tab 2 on the
            // left. Row 2 fails because index 4 is not below 3, so everything is hidden. A
            // negative rowId fails the first check.
            if (rowId * 2 >= 0 && rowId * 2 < data.getScenesTabs().size()) { //正常情况
                leftItemViewModel.renderWithData(data.getScenesTabs().get(rowId * 2));
                if (rowId * 2 + 1 < data.getScenesTabs().size()) {
                    rightItemViewModel.renderWithData(data.getScenesTabs().get(rowId * 2 + 1));
                } else {
                    // With an odd tab count, the last row shows only the left card and keeps the
                    // row visible.
                    rightItemViewModel.showModule.set(false);
                }
            } else {
                leftItemViewModel.showModule.set(false);
                rightItemViewModel.showModule.set(false);
                showModule.set(false);
            }
        } else {
            // Null data or an empty tab list hides the row and both cards.
            leftItemViewModel.showModule.set(false);
            rightItemViewModel.showModule.set(false);
            showModule.set(false);
        }
    }
}
