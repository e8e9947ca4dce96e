/*
 * Stand-in for the shared module's flight city bean: a city with its IATA code.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class TripDomesticFlightCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String iataCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIataCode() {
        return iataCode;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }
}
