/*
 * Declares an activity that adds nothing to TripBaseActivity, whose behaviour it inherits.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainGrabSelectTimeActivity extends TripBaseActivity {

}
