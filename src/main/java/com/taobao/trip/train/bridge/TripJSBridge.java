/*
 * A single entry point from scripts into Java, taking one string and returning any object.
 */
package com.taobao.trip.train.bridge;

public interface TripJSBridge {

    Object callApi(String paramJson);

}
