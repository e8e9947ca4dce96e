/*
 * Serializable bean describing a journey over three stations (start, through and end), each with
 * its own name, date and time as plain strings, plus a type and a description of the crossing. The
 * through and end stations also carry a day field, which the start station lacks. Every accessor
 * only reads or writes its own field with no checks or conversion, so unset fields stay null and
 * any format is left to the caller.
 */
package com.taobao.trip.train.common.model;

import java.io.Serializable;

public class CrossStationModel implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 2187822592589733144L;

    private String startStation;

    private String startStationDate;

    private String throughStation;

    private String throughStationDate;

    private String endStation;

    private String endStationDate;

    /**
     * Kind of crossing and its text description; both are free-form strings with no fixed set of
     * values enforced here.
     */
    private String crossType;

    private String crossDesc;

    private String startStationTime;

    private String throughStationTime;

    private String endStationTime;

    /**
     * Only the through and end stations carry a day value; the start station has none.
     */
    private String throughStationDay;

    private String endStationDay;

    /**
     * Getters return null for any field that was never set.
     */
    public String getStartStation() {
        return startStation;
    }

    /**
     * Setters store the argument as is, including null or empty, overwriting any earlier value.
     */
    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getCrossType() {
        return crossType;
    }

    public void setCrossType(String crossType) {
        this.crossType = crossType;
    }

    public String getStartStationTime() {
        return startStationTime;
    }

    public void setStartStationTime(String startStationTime) {
        this.startStationTime = startStationTime;
    }

    public String getThroughStationDay() {
        return throughStationDay;
    }

    public void setThroughStationDay(String throughStationDay) {
        this.throughStationDay = throughStationDay;
    }

    public String getThroughStationTime() {
        return throughStationTime;
    }

    public void setThroughStationTime(String throughStationTime) {
        this.throughStationTime = throughStationTime;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getEndStationDay() {
        return endStationDay;
    }

    public void setEndStationDay(String endStationDay) {
        this.endStationDay = endStationDay;
    }

    public String getEndStationTime() {
        return endStationTime;
    }

    public void setEndStationTime(String endStationTime) {
        this.endStationTime = endStationTime;
    }

    public String getCrossDesc() {
        return crossDesc;
    }

    public void setCrossDesc(String crossDesc) {
        this.crossDesc = crossDesc;
    }

    public String getThroughStation() {
        return throughStation;
    }

    public void setThroughStation(String throughStation) {
        this.throughStation = throughStation;
    }

    public String getStartStationDate() {
        return startStationDate;
    }

    public void setStartStationDate(String startStationDate) {
        this.startStationDate = startStationDate;
    }

    public String getThroughStationDate() {
        return throughStationDate;
    }

    public void setThroughStationDate(String throughStationDate) {
        this.throughStationDate = throughStationDate;
    }

    public String getEndStationDate() {
        return endStationDate;
    }

    public void setEndStationDate(String endStationDate) {
        this.endStationDate = endStationDate;
    }
}
