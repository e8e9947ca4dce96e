/*
 * Stand-in for the shared module's station bean: a train station of the dbService station table.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class TripDomesticTrainStation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String stationName;
    private final String stationCode;
    private final String cityName;

    public TripDomesticTrainStation(String stationName, String stationCode, String cityName) {
        this.stationName = stationName;
        this.stationCode = stationCode;
        this.cityName = cityName;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getCityName() {
        return cityName;
    }
}
