/*
 * Empty activity; all behavior comes from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainGrabSelectTrainActivity extends TripBaseActivity {
}
