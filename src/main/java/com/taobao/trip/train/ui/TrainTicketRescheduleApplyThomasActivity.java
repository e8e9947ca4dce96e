/*
 * Activity with no behavior beyond what the common base activity provides.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TrainTicketRescheduleApplyThomasActivity extends TripBaseActivity {
}
