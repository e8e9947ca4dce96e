/*
 * Declares an activity with no members of its own, so all its behavior is inherited from
 * TripBaseActivity.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainParentListActivity extends TripBaseActivity {


}
