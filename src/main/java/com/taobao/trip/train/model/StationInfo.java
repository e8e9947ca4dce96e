/*
 * Serializable stop on a train route: arrival and departure times as strings, a sequence id, the
 * station name and an int stop time.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class StationInfo implements Serializable {

    public String arrivalTime;
    public String departTime;
    public int sequenceId;
    public String stationName;
    public int stopTime;

    /**
     * Leaves the strings null and the ints 0, to be assigned field by field later.
     */
    public StationInfo() {

    }

    public StationInfo(String arrivalTime, String departTime, int sequenceId, String stationName, int stopTime) {
        this.arrivalTime = arrivalTime;
        this.departTime = departTime;
        this.sequenceId = sequenceId;
        this.stationName = stationName;
        this.stopTime = stopTime;
    }
}
