package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

/**
 * 选择制定席别
 */
public class TrainCreateOrderSeatSelectActivity extends TripBaseActivity {
}
