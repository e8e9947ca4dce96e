/*
 * Stand-in for the shared business module's CalendarDayInfo: the per-day labels the date choice page
 * (CalendarFragment) shows under each day, as a list of maps from "yyyy-MM-dd" to a label.
 */
package com.taobao.trip.commonbusiness.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CalendarDayInfo implements Serializable {

    private List<HashMap<String, String>> dayInfos;

    public List<HashMap<String, String>> getDayInfos() {
        return dayInfos;
    }

    public void setDayInfos(List<HashMap<String, String>> dayInfos) {
        this.dayInfos = dayInfos;
    }
}
