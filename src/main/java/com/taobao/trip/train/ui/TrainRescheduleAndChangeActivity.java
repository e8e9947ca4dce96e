/*
 * An empty activity whose behavior all comes from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainRescheduleAndChangeActivity extends TripBaseActivity{

}
