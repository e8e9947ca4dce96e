/*
 * Adapts the shared city selection fragment for trains with its own page name and spm value. It
 * returns true from the search box voice hook.
 */
package com.taobao.trip.train.ui.cityselection;

import com.taobao.trip.commonbusiness.ui.CitySelectionFragment;

public class TrainCitySelectionFragment extends CitySelectionFragment {
    protected String getPageSpmCnt() {
        return "181.9103336.0.0";
    }

    protected String getPageName() {
        return "Train_CityList";
    }

    protected boolean setSearchBoxVoiceShowOrNot(){
        return true;
    }
}
