/*
 * Stand-in for the shared business module's TripAlipayResult: a payment's outcome (status code, memo,
 * and whether it counts as paid, i.e. status "9000").
 */
package com.taobao.trip.commonbusiness.minipay;

import java.io.Serializable;

public class TripAlipayResult implements Serializable {

    public String resultStatus;
    public String memo;
    public boolean success;
}
