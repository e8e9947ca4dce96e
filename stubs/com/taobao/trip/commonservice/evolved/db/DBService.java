/*
 * Stand-in for the shared module's "dbService": its station table, flight cities and divisions are
 * the CSV files of stubs/db_service/, the browse history is kept in the app's SharedPreferences
 * "browse_history". Each actor answers its message with the beans its callers read.
 */
package com.taobao.trip.commonservice.evolved.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;
import com.taobao.trip.commonservice.db.bean.BrowseHistoryBean;
import com.taobao.trip.commonservice.db.bean.DivisionArea;
import com.taobao.trip.commonservice.db.bean.DivisionCity;
import com.taobao.trip.commonservice.db.bean.DivisionProvince;
import com.taobao.trip.commonservice.db.bean.TripDomesticFlightCity;
import com.taobao.trip.commonservice.db.bean.TripDomesticTrainStation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Service(actorList = {
        @Actor(name = "selectTrainStationByStationName", value = DBService.StationByNameActor.class),
        @Actor(name = "selectAllStation", value = DBService.AllStationActor.class),
        @Actor(name = "selectFlightCityByCityName", value = DBService.FlightCityByNameActor.class),
        @Actor(name = "division", value = DBService.DivisionActor.class),
        @Actor(name = "addOrUpdateBrowseHistoryBean", value = DBService.BrowseHistoryActor.class)
})
public class DBService extends FusionService {

    /** The rows of a CSV file of stubs/db_service/, each split at its commas; '#' lines left out. */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            InputStream in = DBService.class.getClassLoader().getResourceAsStream("db_service/" + file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split(",", -1));
                }
            }
            reader.close();
        } catch (Exception e) {
            throw new IllegalStateException("db_service/" + file, e);
        }
        return rows;
    }

    static List<TripDomesticTrainStation> stations() {
        List<TripDomesticTrainStation> stations = new ArrayList<TripDomesticTrainStation>();
        for (String[] row : rows("train_stations.csv")) {
            stations.add(new TripDomesticTrainStation(row[0], row[1], row[2]));
        }
        return stations;
    }

    /** Param "stationName"; answers the station of that name, or null. */
    public static class StationByNameActor extends FusionActor {
        @Override
        public boolean processFusionMessage(FusionMessage msg) {
            Object name = msg.getParam("stationName");
            TripDomesticTrainStation found = null;
            for (TripDomesticTrainStation station : stations()) {
                if (station.getStationName().equals(name)) {
                    found = station;
                    break;
                }
            }
            msg.setResponseData(found);
            return true;
        }
    }

    /** Answers the List of all stations. */
    public static class AllStationActor extends FusionActor {
        @Override
        public boolean processFusionMessage(FusionMessage msg) {
            msg.setResponseData(stations());
            return true;
        }
    }

    /** Param "cityName", a String[]; answers a TripDomesticFlightCity[] in the same order, null for a name not found. */
    public static class FlightCityByNameActor extends FusionActor {
        @Override
        public boolean processFusionMessage(FusionMessage msg) {
            String[] names = (String[]) msg.getParam("cityName");
            if (names == null) {
                msg.setError(1, "PARAM_ERROR", "cityName missing");
                return true;
            }
            TripDomesticFlightCity[] cities = new TripDomesticFlightCity[names.length];
            for (String[] row : rows("flight_cities.csv")) {
                for (int i = 0; i < names.length; i++) {
                    if (row[0].equals(names[i])) {
                        cities[i] = new TripDomesticFlightCity();
                        cities[i].setCityName(row[0]);
                        cities[i].setIataCode(row[1]);
                    }
                }
            }
            msg.setResponseData(cities);
            return true;
        }
    }

    /**
     * Param "type": 0 the List of provinces, 1 the List of cities of "provinceCode", 2 the List of
     * areas of "cityCode", 3 the province of "provinceCode", 4 the city of "cityCode", 5 the area of
     * "areaCode" (null when not found).
     */
    public static class DivisionActor extends FusionActor {
        @Override
        public boolean processFusionMessage(FusionMessage msg) {
            List<String[]> rows = rows("divisions.csv");
            List<String> provinces = new ArrayList<String>();
            for (String[] row : rows) {
                if (row[2].isEmpty()) {
                    provinces.add(row[0]);
                }
            }
            int type = ((Number) msg.getParam("type")).intValue();
            String code = (String) msg.getParam(type == 1 || type == 3 ? "provinceCode" : type == 2 || type == 4 ? "cityCode" : "areaCode");
            List<Object> list = new ArrayList<Object>();
            for (String[] row : rows) {
                boolean province = row[2].isEmpty();
                boolean city = provinces.contains(row[2]);
                if (type == 0 && province || type == 3 && province && row[0].equals(code)) {
                    list.add(new DivisionProvince(row[0], row[1]));
                } else if (type == 1 && city && row[2].equals(code) || type == 4 && city && row[0].equals(code)) {
                    list.add(new DivisionCity(row[0], row[1], row[2]));
                } else if (type == 2 && !province && !city && row[2].equals(code)
                        || type == 5 && !province && !city && row[0].equals(code)) {
                    list.add(new DivisionArea(row[0], row[1], row[2]));
                }
            }
            msg.setResponseData(type <= 2 ? list : list.isEmpty() ? null : list.get(0));
            return true;
        }
    }

    /** The message's params are a BrowseHistoryBean; it is kept under its id, replacing an older one. */
    public static class BrowseHistoryActor extends FusionActor {
        @Override
        public boolean processFusionMessage(FusionMessage msg) {
            BrowseHistoryBean bean = new JSONObject(msg.getParams()).toJavaObject(BrowseHistoryBean.class);
            if (bean.id == null) {
                msg.setError(1, "PARAM_ERROR", "id missing");
                return true;
            }
            getContext().getSharedPreferences("browse_history", Context.MODE_PRIVATE).edit()
                    .putString(bean.id, JSON.toJSONString(bean)).apply();
            msg.setResponseData(bean);
            return true;
        }
    }
}
