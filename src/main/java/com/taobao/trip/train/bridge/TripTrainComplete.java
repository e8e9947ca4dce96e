/*
 * Declares one operation that turns an order string into a string result.
 */
package com.taobao.trip.train.bridge;

public interface TripTrainComplete {

    String completeOrder(String order);

}
