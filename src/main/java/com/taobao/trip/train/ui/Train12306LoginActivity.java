/*
 * Activity with no members of its own; all behaviour comes from TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class Train12306LoginActivity extends TripBaseActivity {

}
