/*
 * Activity that adds nothing to TripBaseActivity and inherits all its behaviour.
 */
package com.taobao.trip.train.ui.main;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainMainActivity extends TripBaseActivity {
}
