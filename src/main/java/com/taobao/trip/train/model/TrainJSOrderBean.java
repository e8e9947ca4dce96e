/*
 * Result holder whose message defaults to an empty string and downGrade defaults to true.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainJSOrderBean implements Serializable {
    public String errorCode;
    public String orderId;
    public String message = "";
    public boolean downGrade = true;//是否降级显示
    public String payInfo4Link;
    public boolean isSuccess;
}
