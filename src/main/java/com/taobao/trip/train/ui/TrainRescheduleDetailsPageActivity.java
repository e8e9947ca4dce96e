/*
 * Declares an activity that adds nothing to its shared base trip activity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainRescheduleDetailsPageActivity extends TripBaseActivity {
}
