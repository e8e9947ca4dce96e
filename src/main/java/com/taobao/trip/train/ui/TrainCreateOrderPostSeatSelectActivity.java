/*
 * Empty activity subclass that inherits all behavior from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainCreateOrderPostSeatSelectActivity extends TripBaseActivity {}
