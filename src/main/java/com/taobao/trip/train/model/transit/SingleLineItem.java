/*
 * Mutable bean for one train leg of a transfer plan: train number and code, departure date and
 * time, departure and arrival stations with their codes, arrival time, travel time, an arrival day
 * tag, and the seat prices. Every field is a String except seatPrices, which is an array of
 * SeatPrice. All fields start null and are read and written only through the getter and setter
 * pairs. TrainTransitBean keeps these legs in its singleLineItems array and reads the departure
 * date, time and stations of the first two legs to build tracking parameters.
 */
package com.taobao.trip.train.model.transit;

public class SingleLineItem {
    private String arrDayTag;

    public String getArrDayTag() {
        return arrDayTag;
    }

    public void setArrDayTag(String arrDayTag) {
        this.arrDayTag = arrDayTag;
    }

    public String getArrStation() {
        return arrStation;
    }

    public void setArrStation(String arrStation) {
        this.arrStation = arrStation;
    }

    public String getArrStationCode() {
        return arrStationCode;
    }

    public void setArrStationCode(String arrStationCode) {
        this.arrStationCode = arrStationCode;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDepStation() {
        return depStation;
    }

    public void setDepStation(String depStation) {
        this.depStation = depStation;
    }

    public String getDepStationCode() {
        return depStationCode;
    }

    public void setDepStationCode(String depStationCode) {
        this.depStationCode = depStationCode;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    /**
     * Returns the stored array itself, not a copy, so element changes made through the result show
     * up in this item.
     */
    public SeatPrice[] getSeatPrices() {
        return seatPrices;
    }

    public void setSeatPrices(SeatPrice[] seatPrices) {
        this.seatPrices = seatPrices;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    private String arrStation;
    private String arrStationCode;
    private String arrTime;
    private String costTime;
    private String depDate;
    private String depStation;
    private String depStationCode;
    private String depTime;
    private SeatPrice[] seatPrices;
    private String trainCode;
    private String trainNo;
}
