/*
 * Resolves a departure and an arrival train station name to their cities, maps those cities to
 * domestic flight cities, and then asks train_service for a cheapest-flight-price calendar between
 * them. Each step runs asynchronously, and its callback starts the next: the paired station lookup
 * leads to getFlightCityByCityName, which leads to getFlightCheapestClendar, which sends the
 * request on the FusionBus. Every step reports only on the incoming message, either through
 * setError when a result is missing or a call fails, or through setResponseData with the final
 * map. processFusionMessage returns false as soon as the first lookup is started, so the result
 * always arrives later through the callbacks.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonservice.db.bean.TripDomesticFlightCity;
import com.taobao.trip.commonservice.db.bean.TripDomesticTrainStation;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.train.TrainApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrainListFlightCheapestPriceCalendarActor extends FusionActor {
    /**
     * These fields are set per call, so they always hold the values of the most recent message.
     * The asynchronous callbacks read the dates and resource holder from their own message.
     */
    private DBManager dbService;
    private String depDate;
    private String arriveDate;
    private String resourceHolderName;

    @Override
    public boolean processFusionMessage(final FusionMessage fusionMessage) {
        String depStationStr = (String) fusionMessage.getParam("dep_station");
        String arrStationStr = (String) fusionMessage.getParam("arr_station");
        depDate = (String) fusionMessage.getParam("dep_date");
        arriveDate = (String) fusionMessage.getParam("arrive_date");
        resourceHolderName = (String) fusionMessage.getParam("resource_holder");
        // The field is set here because getFlightCityByCityName reads dbService rather than
        // fetching its own instance, so this assignment must happen before any callback runs.
        dbService = DBManager.getInstance();
        FusionMessage fusionMessage1 = new FusionMessage("dbService", "selectTrainStationByStationName");
        fusionMessage1.setParam("stationName", depStationStr);
        // Request codes 0 and 1 are the indexes the callback passes to getResponseData, which is
        // how it tells the departure station from the arrival station.
        fusionMessage1.setRequestCode(0);
        FusionMessage fusionMessage2 = new FusionMessage("dbService", "selectTrainStationByStationName");
        fusionMessage2.setParam("stationName", arrStationStr);
        fusionMessage2.setRequestCode(1);
        // Attaching the arrival query as a sub-message of the departure query lets the single call
        // below, with its single callback, cover both station lookups.
        fusionMessage1.setSubMessage(fusionMessage2);
        fusionMessage1.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                TripDomesticTrainStation depStation = (TripDomesticTrainStation) message.getResponseData(0);
                TripDomesticTrainStation arrStation = (TripDomesticTrainStation) message.getResponseData(1);
                // Both stations must be found, because their city names are the input to the
                // flight-city lookup; otherwise the lookup's error code and message are copied
                // onto the caller's message with a fixed description.
                if (null != depStation && null != arrStation) {
                    getFlightCityByCityName(depStation.getCityName(), arrStation.getCityName(), fusionMessage);
                } else {
                    fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), "查询的火车站结果至少一个为空");
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), "查询火车站时出错");
            }
        });
        dbService.selectTrainStationByStationName(fusionMessage1);
        return false;
    }

    private void getFlightCityByCityName(final String depCityName, final String arrCityName, final FusionMessage fusionMessage) {
        FusionMessage fusionMessage1 = new FusionMessage();
        // Both city names go out in one query as a two-element array with the departure city
        // first, and the callback relies on that order.
        fusionMessage1.setParam("cityName", new String[]{depCityName, arrCityName});
        fusionMessage1.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                TripDomesticFlightCity[] cityList = (TripDomesticFlightCity[]) message.getResponseData();
                // A null array or fewer than two results ends the chain with an error. With
                // exactly two results, each null slot is filled with a new city that has only the
                // name passed in for that position, so the calendar request still goes out for an
                // unmatched city.
                if (null != cityList && cityList.length >= 2) {
                    if (cityList.length == 2) {
                        if (null == cityList[0]) {
                            TripDomesticFlightCity domesticFlightCity = new TripDomesticFlightCity();
                            domesticFlightCity.setCityName(depCityName);
                            cityList[0] = domesticFlightCity;
                        }
                        if (null == cityList[1]) {
                            TripDomesticFlightCity domesticFlightCity = new TripDomesticFlightCity();
                            domesticFlightCity.setCityName(arrCityName);
                            cityList[1] = domesticFlightCity;
                        }
                    } else {
                        if (null == cityList[0]) {
                            TripDomesticFlightCity domesticFlightCity = new TripDomesticFlightCity();
                            domesticFlightCity.setCityName(arrCityName);
                            cityList[0] = domesticFlightCity;
                        }
                        if (null == cityList[1]) {
                            TripDomesticFlightCity domesticFlightCity = new TripDomesticFlightCity();
                            domesticFlightCity.setCityName(depCityName);
                            cityList[1] = domesticFlightCity;
                        }
                    }
                    // Only the first two entries are passed on, and any further entries are
                    // ignored.
                    getFlightCheapestClendar(cityList[0], cityList[1], fusionMessage);
                } else {
                    fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), "查询的飞机城市无结果或者只有一个结果");
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), "查询机场城市时出错");
            }
        });
        dbService.selectFlightCityByCityName(fusionMessage1);
    }

    private void getFlightCheapestClendar(final TripDomesticFlightCity depCity, final TripDomesticFlightCity arrCity, final FusionMessage fusionMessage) {
        if (null == depCity || null == arrCity) {
            fusionMessage.setError(fusionMessage.getErrorCode(), fusionMessage.getErrorMsg(), "城市问题");
            return;
        }
        final String arrCityCode;
        // A missing IATA code becomes an empty string, so the request and the response map always
        // carry a string. For example, a placeholder city that has only a name set sends an empty
        // arr_city_code.
        if (!TextUtils.isEmpty(arrCity.getIataCode())) {
            arrCityCode = arrCity.getIataCode();
        } else {
            arrCityCode = "";
        }
        final String depCityCode;
        if (!TextUtils.isEmpty(depCity.getIataCode())) {
            depCityCode = depCity.getIataCode();
        } else {
            depCityCode = "";
        }
        Date date = new Date();
        date.setTime(TrainApplication.getCorrectionTimeMillis());
        FusionMessage fusionMessage2 = new FusionMessage("train_service", "get_flight_cheapest_calendar");
        fusionMessage2.setParam("dep_city_code", depCityCode);
        fusionMessage2.setParam("arr_city_code", arrCityCode);
        // The dates and the resource holder come from this call's own message, so a later call
        // that overwrites the fields cannot change this request.
        fusionMessage2.setParam("begin_date", (String) fusionMessage.getParam("dep_date"));
        fusionMessage2.setParam("arrive_date", (String) fusionMessage.getParam("arrive_date"));
        fusionMessage2.setParam("day_num", 3);
        fusionMessage2.setParam("dep_city_name", depCity.getCityName());
        fusionMessage2.setParam("arr_city_name", arrCity.getCityName());
        fusionMessage2.setParam("resource_holder", (String) fusionMessage.getParam("resource_holder"));
        fusionMessage2.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                // When the service returns no data, an empty map is still set as the response,
                // which callers receive as a success with no entries. Otherwise the map holds the
                // data together with the city names and codes that were sent.
                Map map = new HashMap();
                if (null != message.getResponseData()) {
                    map.put("data", message.getResponseData());
                    map.put("dep_city", depCity.getCityName());
                    map.put("arr_city", arrCity.getCityName());
                    map.put("dep_city_code", depCityCode);
                    map.put("arr_city_code", arrCityCode);
                }
                fusionMessage.setResponseData(map);
            }

            @Override
            public void onFailed(FusionMessage message) {
                fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
            }
        });
        FusionBus.getInstance(null).sendMessage(fusionMessage2);
    }
}
