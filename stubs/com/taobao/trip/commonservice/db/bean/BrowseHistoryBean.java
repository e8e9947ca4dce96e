/*
 * Stand-in for the shared module's browse history bean: a page the user viewed (here a train), kept
 * by the dbService.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class BrowseHistoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String bizType;
    public String No;
    public String start_station;
    public String start_time;
    public String end_station;
    public String end_time;
    public String expire_date;
    public String url;
    public String low_price;
    public String high_price;
}
