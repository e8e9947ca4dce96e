/*
 * Request payload built on TripBaseRequest: departure and arrival locations, a date, an array of
 * selected trains, a count and an int buySwitch.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.network.TripBaseRequest;

import java.io.Serializable;

public class SOSQueryData extends TripBaseRequest implements Serializable {
    private static final long serialVersionUID = -6413075764671289648L;

    public String depLocation;

    public String arrLocation;

    public String depDate;

    public TrainInfoSelected[] trains;

    public int count;

    public int buySwitch;

}
