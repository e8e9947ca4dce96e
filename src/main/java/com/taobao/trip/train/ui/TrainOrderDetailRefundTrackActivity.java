package com.taobao.trip.train.ui;

import com.taobao.trip.common.app.TripBaseActivity;

//退改签列表
public class TrainOrderDetailRefundTrackActivity extends TripBaseActivity {

}
