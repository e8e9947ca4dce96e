/*
 * Activity that adds nothing to TripBaseActivity; all behavior is inherited.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class TripCertificateListActivity extends TripBaseActivity { 
}
