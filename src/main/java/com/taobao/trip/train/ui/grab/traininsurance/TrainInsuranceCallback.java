/*
 * Hook called when the insurance info element is clicked.
 */
package com.taobao.trip.train.ui.grab.traininsurance;

public interface TrainInsuranceCallback {
    void infoEventClick();
}
