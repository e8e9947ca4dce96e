/*
 * Stand-in for the flight module's list page shown as the train list's flight tab: it records and
 * shows the flights asked for (depName, arrName, leaveDate); see CrossListFragment.
 */
package com.taobao.trip.crossbusiness.flight.ui;

import android.os.Bundle;

import com.taobao.trip.crossbusiness.main.ui.CrossListFragment;

public class CrossTrainFlightListFragment extends CrossListFragment {

    @Override
    protected String describe(Bundle request) {
        return "机票 " + request.getString("depName") + " → " + request.getString("arrName") + " " + request.getString("leaveDate");
    }
}
