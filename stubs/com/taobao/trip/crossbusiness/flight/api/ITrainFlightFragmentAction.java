/*
 * Stand-in for the cross-business module's ITrainFlightFragmentAction: what the train list page's tabs
 * (train, flight, bus lists) are asked to do.
 */
package com.taobao.trip.crossbusiness.flight.api;

import android.os.Bundle;

public interface ITrainFlightFragmentAction {

    void requestListData(Bundle bundle);

    String getCurrentDate();

    void backToListTop();

    void onTitleLeftClicked();

    void onTitleRightClicked();
}
