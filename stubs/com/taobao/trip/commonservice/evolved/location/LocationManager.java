/*
 * Stand-in for the host's LocationManager, which locates the device (a device service that isn't here).
 * The position is a setting: system properties "location.city" (without it nothing is located),
 * "location.cityCode", "location.province", "location.district", "location.latitude" and
 * "location.longitude". request answers on the main thread: the position, or failure code 1.
 */
package com.taobao.trip.commonservice.evolved.location;

import android.os.Handler;
import android.os.Looper;

public class LocationManager {

    public static final int ERROR_NO_LOCATION = 1;

    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public LocationVO getLocation() {
        String city = System.getProperty("location.city");
        if (city == null || city.length() == 0) {
            return null;
        }
        return new LocationVO(System.getProperty("location.province"), city, System.getProperty("location.cityCode"),
                System.getProperty("location.district"), number("location.latitude"), number("location.longitude"));
    }

    public String getCurrentCityName() {
        LocationVO location = getLocation();
        return location == null ? null : location.getCity();
    }

    public void request(final LocationChangeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocationVO location = getLocation();
                if (location != null) {
                    listener.onLocationChange(location);
                } else {
                    listener.onLocationFailed(ERROR_NO_LOCATION, "no location");
                }
            }
        });
    }

    private static double number(String property) {
        try {
            return Double.parseDouble(System.getProperty(property, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
