/*
 * Activity that declares no members; all its behavior comes from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainRefundAndTicketActivity extends TripBaseActivity {
}
