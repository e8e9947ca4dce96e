/*
 * An empty activity whose behavior comes entirely from TripBaseActivity.
 */
package com.taobao.trip.train.ui.calendar;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainCalendarActivity extends TripBaseActivity {

}
