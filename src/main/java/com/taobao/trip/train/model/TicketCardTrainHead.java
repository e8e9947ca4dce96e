/*
 * Carries the train half of a ticket card as a serializable bean. It holds station names beside
 * station objects from HistoryTrainOrderDetail, departure and arrival dates and times kept as
 * strings, train, ticket and check numbers, grab fields, a cross-station item from
 * TrainCrossStationData, and segment markers. Each accessor reads or writes one field with no
 * check or conversion, so readers get whatever format the code that fills the bean used for dates,
 * times and flags. Object fields keep the references passed in.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import java.io.Serializable;

/**
 * The train part of an order detail's ticket card: the stations (with their map data), times, train,
 * ticket and check-in numbers, the grab condition of a grab order, the cross-station suggestion, and
 * which segment it is and whether it was changed (rescheduled).
 */
public class TicketCardTrainHead implements Serializable {

    private String fromStation;
    private String toStation;
    /**
     * Despite the name, this is a single TrainStationVO, not a map. Departure and arrival each
     * have their own field, set apart from the fromStation and toStation name strings.
     */
    private HistoryTrainOrderDetail.TrainStationVO depStationVOMap;
    private HistoryTrainOrderDetail.TrainStationVO arriveStationVOMap;
    /**
     * Two forms of the departure date sit side by side. Nothing here derives one from the other,
     * so both must be set for them to agree.
     */
    private String fromDate;
    private String fromDateYMD;
    /**
     * Times are strings too. No parsing happens in this class, so comparing or formatting them is
     * left to callers.
     */
    private String fromTime;
    private String toDate;
    private String toTime;
    private String trainNo;
    private String costTime;
    private String ticketNo;
    private String checkNo;
    /**
     * isGrab is a String rather than a boolean, and nothing here interprets it. Its values are
     * whatever the filler writes, and it stays null when never set.
     */
    private String isGrab;
    private String grabCondition;
    /**
     * The cross-station item is kept as the reference passed in. Changes to that
     * TrainCrossStationDataItem elsewhere show through this head.
     */
    private TrainCrossStationData.TrainCrossStationDataItem crossStationInfo;
    /**
     * Both segment indexes are strings, and they are independent of the two booleans below.
     * Nothing keeps the indexes and the flags in step.
     */
    private String segmentIndex;
    private String changeSegmentIndex;
    /**
     * Primitive booleans default to false, so a head whose flags are never set reads as not
     * including a change and not changed.
     */
    private boolean includeChanged;
    private boolean changed;

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public HistoryTrainOrderDetail.TrainStationVO getDepStationVOMap() {
        return depStationVOMap;
    }

    public void setDepStationVOMap(HistoryTrainOrderDetail.TrainStationVO depStationVOMap) {
        this.depStationVOMap = depStationVOMap;
    }

    public HistoryTrainOrderDetail.TrainStationVO getArriveStationVOMap() {
        return arriveStationVOMap;
    }

    public void setArriveStationVOMap(HistoryTrainOrderDetail.TrainStationVO arriveStationVOMap) {
        this.arriveStationVOMap = arriveStationVOMap;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromDateYMD() {
        return fromDateYMD;
    }

    public void setFromDateYMD(String fromDateYMD) {
        this.fromDateYMD = fromDateYMD;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getIsGrab() {
        return isGrab;
    }

    public void setIsGrab(String isGrab) {
        this.isGrab = isGrab;
    }

    public String getGrabCondition() {
        return grabCondition;
    }

    public void setGrabCondition(String grabCondition) {
        this.grabCondition = grabCondition;
    }

    public TrainCrossStationData.TrainCrossStationDataItem getCrossStationInfo() {
        return crossStationInfo;
    }

    public void setCrossStationInfo(TrainCrossStationData.TrainCrossStationDataItem crossStationInfo) {
        this.crossStationInfo = crossStationInfo;
    }

    public String getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(String segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public String getChangeSegmentIndex() {
        return changeSegmentIndex;
    }

    public void setChangeSegmentIndex(String changeSegmentIndex) {
        this.changeSegmentIndex = changeSegmentIndex;
    }

    public boolean isIncludeChanged() {
        return includeChanged;
    }

    public void setIncludeChanged(boolean includeChanged) {
        this.includeChanged = includeChanged;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
