/*
 * Activity with no members of its own; all its behaviour comes from TripBaseActivity.
 */
package com.taobao.trip.train.grab;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainGrabNightCloseActivity extends TripBaseActivity {

}
