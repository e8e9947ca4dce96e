/*
 * Stand-in for the host app's DateUtil: formatting, parsing and day arithmetic on "yyyy-MM-dd" dates.
 */
package com.taobao.trip.common.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getDate(long millis) {
        return getDate(millis, DAY);
    }

    public static String getDate(long millis, String format) {
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /** Null when the text does not parse with the format. */
    public static Date parseString(String text, String format) {
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static long getTimeMillis(Date date) {
        return date.getTime();
    }

    /** Negative, 0 or positive as a is before, the same as or after b; both read with the format. */
    public static int compareTime(String format, String a, String b) {
        Date da = parseString(a, format);
        Date db = parseString(b, format);
        if (da == null || db == null) {
            return 0;
        }
        return da.compareTo(db);
    }

    /** The "yyyy-MM-dd" date count days after date. */
    public static String getNextCountDay(String date, int count) {
        Date d = parseString(date, DAY);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, count);
        return getDate(c.getTimeInMillis());
    }

    public static String getBeforeCountDay(String date, int count) {
        return getNextCountDay(date, -count);
    }

    /** Days from the date part (yyyy-MM-dd) of start to that of end. */
    public static int getDateInterval(String start, String end) {
        Date s = parseString(start.substring(0, Math.min(10, start.length())), DAY);
        Date e = parseString(end.substring(0, Math.min(10, end.length())), DAY);
        return (int) Math.round((e.getTime() - s.getTime()) / (24 * 3600 * 1000.0));
    }

    /** "周一" ... "周日" of a "yyyy-MM-dd" date (anything after the date is ignored); "" if it does not parse. */
    public static String getDayOfweek(String date) {
        Date d = date == null ? null : parseString(date.substring(0, Math.min(10, date.length())), DAY);
        return d == null ? "" : getWeek(d, null);
    }

    public static String getWeek(Date date, Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
