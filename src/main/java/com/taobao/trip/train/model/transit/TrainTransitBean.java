/*
 * Holds one two-train transfer plan: the endpoint and transfer stations, both train codes, total
 * travel and waiting time as display strings and as minute strings, a map link, a same-station
 * flag, and the legs as SingleLineItem objects. Getters and setters store values as given.
 * getTrackParam then flattens the plan into a string map from the train codes, the first two legs'
 * departure data and stations, the flag and the minute values. The legs array must hold at least
 * two items before getTrackParam is called.
 */
package com.taobao.trip.train.model.transit;

import java.util.HashMap;

public class TrainTransitBean {
    private String  allCostTime;//换乘方案总运输时间

    public String getAllCostTime() {
        return allCostTime;
    }

    public void setAllCostTime(String allCostTime) {
        this.allCostTime = allCostTime;
    }

    public String getAllCostTimeMin() {
        return allCostTimeMin;
    }

    public void setAllCostTimeMin(String allCostTimeMin) {
        this.allCostTimeMin = allCostTimeMin;
    }

    public String getArrStation() {
        return arrStation;
    }

    public void setArrStation(String arrStation) {
        this.arrStation = arrStation;
    }

    public String getDepStation() {
        return depStation;
    }

    public void setDepStation(String depStation) {
        this.depStation = depStation;
    }

    public String getFirstTrainCode() {
        return firstTrainCode;
    }

    public void setFirstTrainCode(String firstTrainCode) {
        this.firstTrainCode = firstTrainCode;
    }

    public String getMiddleStation() {
        return middleStation;
    }

    public void setMiddleStation(String middleStation) {
        this.middleStation = middleStation;
    }

    public int getSameStation() {
        return sameStation;
    }

    public void setSameStation(int sameStation) {
        this.sameStation = sameStation;
    }

    public String getSecondTrainCode() {
        return secondTrainCode;
    }

    public void setSecondTrainCode(String secondTrainCode) {
        this.secondTrainCode = secondTrainCode;
    }

    public SingleLineItem[] getSingleLineItems() {
        return singleLineItems;
    }

    public void setSingleLineItems(SingleLineItem[] singleLineItems) {
        this.singleLineItems = singleLineItems;
    }

    public String getTransMapUrl() {
        return transMapUrl;
    }

    public void setTransMapUrl(String transMapUrl) {
        this.transMapUrl = transMapUrl;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getWaitTimeMin() {
        return waitTimeMin;
    }

    public void setWaitTimeMin(String waitTimeMin) {
        this.waitTimeMin = waitTimeMin;
    }

    private String allCostTimeMin;//换乘方案总运输时间（分钟）
    private String arrStation;
    private String depStation;
    private String firstTrainCode; //第一趟车车次
    private String middleStation;// 换乘的站
    private int sameStation; //1 表示第一趟车结束站与第二趟车开始站相同
    private String secondTrainCode; //第二趟车车次
    private SingleLineItem[] singleLineItems;// 只有两个
    private String transMapUrl;//换乘方案地图链接
    private String waitTime;//中间停留总时间
    private String waitTimeMin;//中间停留总时间（分钟）

    /**
     * Builds a fresh map with thirteen keys on each call. Values are copied from the getters as
     * they are, so unset fields go in as null, which HashMap accepts.
     */
    public HashMap<String, String> getTrackParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("trainNo1", getFirstTrainCode());
        params.put("trainNo2", getSecondTrainCode());
        // Indexes 0 and 1 are read directly. A null singleLineItems or a null item at either index
        // throws NullPointerException, and an array with fewer than two items throws
        // ArrayIndexOutOfBoundsException.
        params.put("depDate1", getSingleLineItems()[0].getDepDate());
        params.put("depDate2", getSingleLineItems()[1].getDepDate());
        params.put("depTime1", getSingleLineItems()[0].getDepTime());
        params.put("depTime2", getSingleLineItems()[1].getDepTime());
        params.put("startStation1", getSingleLineItems()[0].getDepStation());
        params.put("endStation1", getSingleLineItems()[0].getArrStation());
        params.put("startStation2", getSingleLineItems()[1].getDepStation());
        params.put("endStation2", getSingleLineItems()[1].getArrStation());
        // The flag is inverted into transType: sameStation 1 gives "0", and any other value, such
        // as 0 or 2, gives "1".
        if (getSameStation() == 1) {
            params.put("transType", "0");
        } else {
            params.put("transType", "1");
        }
        // The minute strings feed timeQC and timeJG, not the display strings allCostTime and
        // waitTime.
        params.put("timeQC", getAllCostTimeMin());
        params.put("timeJG", getWaitTimeMin());
        return params;
    }
}
