/*
 * Activity subclass adding no members; all behavior comes from TripBaseActivity.
 */
package com.taobao.trip.train.traindetail;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainDetailCrossStationListActivity extends TripBaseActivity {
}
