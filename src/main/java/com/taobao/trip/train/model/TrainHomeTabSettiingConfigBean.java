package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * Every value is a string, including the show and alert flags. Nothing here parses them.
 */
public class TrainHomeTabSettiingConfigBean implements Serializable {
    public String train_no_grab_h5_url;  // 车次列表发起补抢订单的 H5 地址
    public String home_bar_grab_alert; // 底 bar（立即抢票）点击后是否弹层
    public String home_bar_grab_alert_message;  //点击“立即抢票”，提示语
    public String home_bar_grab_h5;  //点击立即抢票对应的 H5 地址
    public String home_bar_grab_h5_url;    //点击立即抢票，选择时间后，对应的 H5 地址
    public String home_bar_grab_show;   //底 bar（立即抢票）是否展示
    public String home_bar_grab_title;  //底 bar（立即抢票）选择时间弹层标题
}
