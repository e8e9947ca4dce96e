/*
 * Stand-in for the map module's BusStationInfo: one station shown on the station map page.
 */
package com.zenvelix.map.busstation;

import java.io.Serializable;

public class BusStationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private String stationName;
    private String stationAddress;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }
}
