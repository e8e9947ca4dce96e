/*
 * Pairs an order id with a progress value that is kept as a string.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainLinkOrderStatus implements Serializable {
    public String orderId;
    public String percent;
}
