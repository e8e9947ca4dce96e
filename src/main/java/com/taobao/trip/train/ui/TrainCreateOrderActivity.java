/*
 * Declares an empty activity class that only inherits TripBaseActivity's behaviour.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainCreateOrderActivity extends TripBaseActivity{
}
