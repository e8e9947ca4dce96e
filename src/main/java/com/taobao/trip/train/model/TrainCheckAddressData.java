/*
 * Holds an address check response: a result, a seller id, and delivery price and timing texts, all
 * kept as strings.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainCheckAddressData implements Serializable{

    public String result;

    public String sellerId;

    public String sendPrice;

    public String sendPriceInfo;

    public String timeLogisticsInfo;

    public String reBuyPrice;

    public String emilyAfterTime;

}
