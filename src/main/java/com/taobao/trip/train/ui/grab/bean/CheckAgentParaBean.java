/*
 * A Serializable holder of train, station, seat, price and discount fields, with no logic. Callers
 * read and write the public fields directly.
 */
package com.taobao.trip.train.ui.grab.bean;

import java.io.Serializable;

public class CheckAgentParaBean implements Serializable{
    public int mergeOrder;
    public String arrStation;
    public String depStation;
    public String departTime;
    public String trainNo;
    /**
     * The discount values are strings, while ticketPrice is an int and isDiscount is a separate
     * flag.
     */
    public String discountId;
    public String discountMaxCount;
    public String discountPrice;
    public String discountRule;
    public String trainType;
    public String seatType;
    public boolean isDiscount;
    public boolean isConditionGrab;
    public int ticketPrice;
}
