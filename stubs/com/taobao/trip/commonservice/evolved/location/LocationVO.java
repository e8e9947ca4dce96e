/*
 * Stand-in for the host's LocationVO: the device's located position and its city.
 */
package com.taobao.trip.commonservice.evolved.location;

import java.io.Serializable;

public class LocationVO implements Serializable {

    private String province;
    private String city;
    private String cityCode;
    private String district;
    private double latitude;
    private double longtitude;

    public LocationVO(String province, String city, String cityCode, String district, double latitude, double longtitude) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.latitude = latitude;
        this.longtitude = longtitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }
}
