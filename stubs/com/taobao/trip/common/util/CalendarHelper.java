/*
 * Stand-in for the host app's CalendarHelper: the calendar label of a day (the fixed-date public
 * holidays), empty for other days.
 */
package com.taobao.trip.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarHelper {

    /** Null when the "yyyy-MM-dd" text does not parse. */
    public static Calendar getCalendarFromDateString(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCalendarSpecial(Calendar c) {
        if (c == null) {
            return "";
        }
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (month == 1 && day == 1) {
            return "元旦";
        } else if (month == 5 && day == 1) {
            return "劳动节";
        } else if (month == 10 && day == 1) {
            return "国庆";
        }
        return "";
    }
}
