/*
 * Order creation passes the order as a string and gets a string back.
 */
package com.taobao.trip.train.bridge;

/**
 * 提供外部下单的接口
 */

public interface TripTrainOrder {

    String createOrder(String order);

}
