/*
 * Stand-in for the bus module's list page shown as the train list's bus tab: it records and shows the
 * buses asked for (fromName, toName, depDate); see CrossListFragment. Recommended dates are the bus
 * module's, so the date listener is never called.
 */
package com.taobao.trip.crossbusiness.buslist;

import android.os.Bundle;

import com.taobao.trip.crossbusiness.buslist.ui.BusListRecommendDatesGridAdapter;
import com.taobao.trip.crossbusiness.main.ui.CrossListFragment;

public class BusListFragment extends CrossListFragment {

    public void setDateChangedListener(BusListRecommendDatesGridAdapter.OnRecommendDateSelectedCallback listener) {
    }

    @Override
    protected String describe(Bundle request) {
        return "汽车票 " + request.getString("fromName") + " → " + request.getString("toName") + " " + request.getString("depDate");
    }
}
