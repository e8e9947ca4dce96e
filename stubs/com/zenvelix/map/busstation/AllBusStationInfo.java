/*
 * Stand-in for the map module's AllBusStationInfo: the stations handed to the station map page
 * (page://bus_station_map), whether to show them as a route, and the station to focus.
 */
package com.zenvelix.map.busstation;

import java.io.Serializable;
import java.util.List;

public class AllBusStationInfo implements Serializable {

    private final List<BusStationInfo> stations;
    private final boolean route;
    private final String selectedStationName;

    public AllBusStationInfo(List<BusStationInfo> stations, boolean route, String selectedStationName) {
        this.stations = stations;
        this.route = route;
        this.selectedStationName = selectedStationName;
    }
}
