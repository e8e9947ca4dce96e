/*
 * Requests train travel data. It packs the departure city and, when a location is known, the
 * device's city, district and coordinates into an ExtParams object, which is serialized to a JSON
 * string on the request. The lifecycle owner passed to the constructor goes to the base
 * repository, which sends the request and handles the response through sendRequest.
 */
package com.taobao.trip.train.home.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;

import java.io.Serializable;

public class ZenvelixTrainTravelRespository extends BaseFusionMessageRepository<ZenvelixTrainTravelNet.Request,ZenvelixTrainTravelNet.Response> {
    public ZenvelixTrainTravelRespository(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void requestTravelData(String fromCityName,String fromCityCode) {
        ZenvelixTrainTravelNet.Request request = new ZenvelixTrainTravelNet.Request();
        ExtParams extParams = new ExtParams();
        extParams.fromCityCode = fromCityCode;
        extParams.fromCityName = fromCityName;
        LocationManager locationmanager = LocationManager.getInstance();
        // If the LocationManager is missing or has no location, the location strings stay null and
        // latitude and longitude stay at 0.0 in the JSON.
        LocationVO locationVO = locationmanager == null ? null : locationmanager.getLocation();
        if (locationVO != null) {
            extParams.cityCode = locationVO.getCityCode();
            extParams.cityName = locationVO.getCity();
            extParams.longitude = locationVO.getLongtitude();
            extParams.latitude = locationVO.getLatitude();
            extParams.district = locationVO.getDistrict();
        }
        request.extParams = JSON.toJSONString(extParams);
        sendRequest(request, ZenvelixTrainTravelNet.Response.class,null);
    }

    /**
     * fastjson serializes these public fields by name, so renaming a field changes the JSON key
     * that is sent.
     */
    public static class ExtParams implements Serializable {
        public String fromCityCode;
        public String fromCityName;
        public String cityCode;
        public String cityName;
        public double latitude;
        public double longitude;
        public String district;
    }
}
