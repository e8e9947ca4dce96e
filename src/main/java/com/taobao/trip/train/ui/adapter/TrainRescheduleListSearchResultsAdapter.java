/*
 * Reuses TrainListSearchResultsAdapter for reschedule search results, except that allowGrabButton
 * always returns false.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;

public class TrainRescheduleListSearchResultsAdapter extends TrainListSearchResultsAdapter {

    public TrainRescheduleListSearchResultsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean allowGrabButton(){
        return false;
    }
}
