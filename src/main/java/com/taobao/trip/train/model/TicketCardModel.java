/*
 * Groups what one ticket card needs: a train header, a passenger list, an apply id and
 * cross-station info, with isEmpty telling whether the card has enough data to show. The setters
 * store the given references as they are.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import java.util.ArrayList;

public class TicketCardModel {
    private TicketCardTrainHead trainHead;
    private ArrayList<TicketCardPassenger> passengers;
    /**
     * Boxed Long, so null means no id; unboxing it to long without a null check throws
     * NullPointerException.
     */
    private Long applyId;
    private TrainCrossStationData.TrainCrossStationDataItem crossStationInfo;

    public ArrayList<TicketCardPassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<TicketCardPassenger> passengers) {
        this.passengers = passengers;
    }

    public TicketCardTrainHead getTrainHead() {
        return trainHead;
    }

    public void setTrainHead(TicketCardTrainHead trainHead) {
        this.trainHead = trainHead;
    }

    /**
     * True when the header is null, the list is null, or the list has no entries; for example a
     * header with an empty list gives true. applyId and crossStationInfo are not checked.
     */
    public boolean isEmpty() {
        return trainHead == null || passengers == null || passengers.size() < 1;
    }

    public Long getApplyId() {
        return applyId;
    }

    public void setApplyId(Long applyId) {
        this.applyId = applyId;
    }

    public TrainCrossStationData.TrainCrossStationDataItem getCrossStationInfo() {
        return crossStationInfo;
    }

    public void setCrossStationInfo(TrainCrossStationData.TrainCrossStationDataItem crossStationInfo) {
        this.crossStationInfo = crossStationInfo;
    }
}
