/*
 * Declares a no-argument init call and a keyword search, both returning strings.
 */
package com.taobao.trip.train.bridge;

public interface TripTrainSearch {

    String init();

    String search(String keyword);

}
