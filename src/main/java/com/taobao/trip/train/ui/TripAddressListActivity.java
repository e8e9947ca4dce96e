package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

/**
 * 地址簿列表activity
 */
public class TripAddressListActivity extends TripBaseActivity {
}
