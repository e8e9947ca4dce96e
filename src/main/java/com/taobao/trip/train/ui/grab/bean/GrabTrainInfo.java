/*
 * Serializable summary of one train, filled by one of three converters. Each converter copies the
 * departure date, both stations, train code, presale time and duration from a different source
 * bean. Every converter that runs on a non-null source overwrites all six fields, so the most
 * recent call decides their values. The object has no other logic.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainQiangBean;

import java.io.Serializable;

public class GrabTrainInfo implements Serializable{
    public String depDate;
    public String fromStation;
    public String toStation;
    public String trainCode;
    public String preSaleTime;
    public int lishi;
    public void trainsBeanToTrainInfo(TrainListItem.TrainsBean trainsBean){
        this.depDate = trainsBean.getDepTimeFull();
        this.fromStation = trainsBean.getDepartStation();
        // Here lishi goes through Integer.valueOf, while the TrainQiangBean converter assigns
        // getCostint directly.
        this.lishi = Integer.valueOf(trainsBean.getCostTimeInt());
        this.preSaleTime = trainsBean.getPreSellDateStr();
        this.toStation = trainsBean.getArriveStation();
        this.trainCode = trainsBean.getTrainNo();
    }

    public void trainInfotoGrabTrainInfo(TrainQiangBean.TrainInfo trainInfo){
        // This is the only converter with a null check, and a null trainInfo leaves all six fields
        // as they were.
        if(trainInfo != null) {
            this.depDate = trainInfo.getDeptime();
            this.fromStation = trainInfo.getDepNm();
            this.lishi = trainInfo.getCostint();
            this.preSaleTime = trainInfo.getPreSellDateStr();
            this.toStation = trainInfo.getArrNm();
            this.trainCode = trainInfo.getTrNo();
        }
    }

    /**
     * Copies the same getters, field for field, as trainsBeanToTrainInfo, but from the
     * recommendation list's train type.
     */
    public void recommendTriansToTrainInfo(TrainGrabRecommendListBean.TrainsBean recommendTrainsBean){
        this.depDate = recommendTrainsBean.getDepTimeFull();
        this.fromStation = recommendTrainsBean.getDepartStation();
        this.lishi = Integer.valueOf(recommendTrainsBean.getCostTimeInt());
        this.preSaleTime = recommendTrainsBean.getPreSellDateStr();
        this.toStation = recommendTrainsBean.getArriveStation();
        this.trainCode = recommendTrainsBean.getTrainNo();
    }
}
