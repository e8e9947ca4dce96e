/*
 * An empty activity whose behavior comes entirely from TripBaseActivity.
 */
package com.taobao.trip.train.ui.cityselection;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainCitySelectionActivity extends TripBaseActivity {
}
