/*
 * Activity with an empty body; everything is inherited from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainDetailsPageActivity extends TripBaseActivity {

}
