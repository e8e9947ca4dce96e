package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

/**
 * 12306 账号管理的 Activity。
 */
public class Train12306ManagementActivity extends TripBaseActivity {
}
