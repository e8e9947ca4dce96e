/*
 * Adds order status fields to the base TripBaseResponse. Status values are compared as strings
 * against the constants declared here.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.network.TripBaseResponse;

import java.io.Serializable;

public class TrainUnfinishOrderBean extends TripBaseResponse implements Serializable {

    /**
     * Status codes are Strings, so checks must use equals against these constants rather than ==,
     * and numeric status values never match them.
     */
    public static final String TRAIN_MAIN_CREATE = "0"; // 生成
    public static final String TRAIN_MAIN_HOLDSEAT_SUCC = "1"; // 占座成功
    // 占座成功(可改签)
    public static final String TRAIN_MAIN_HOLDSEAT_SUCC_III = "7";
    /**
     * Fixed version id, declared separately from any the parent class declares.
     */
    private static final long serialVersionUID = 1L;

    public String status;
    public String orderType;
    public String unfinishedOrderTips;
    /**
     * The order id is held both as a boxed Long, which may be null, and as orderIdStr; nothing
     * here keeps the two consistent.
     */
    public Long orderId;
    public String orderIdStr;

}
