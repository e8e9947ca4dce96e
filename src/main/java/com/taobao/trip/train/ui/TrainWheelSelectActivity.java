/*
 * An activity with no members of its own beyond TripBaseActivity's.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainWheelSelectActivity extends TripBaseActivity {
}
