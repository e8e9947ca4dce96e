/*
 * Static helpers that parse, compare and format the date strings used across the train module.
 * Most take "yyyy-MM-dd" or "yyyy-MM-dd HH:mm[:ss]" text and cut it by fixed offsets or parse it
 * with SimpleDateFormat. Parse failures are logged and give an empty result, or 0, false or null
 * depending on the method. "Today" comes from TrainApplication.getCorrectionTimeMillis through
 * DateUtil.getDate, while isLaterThanMinutesBefore reads the device clock. isWithinDateRanges
 * checks a date's month-day against the JSON list of "MMdd-MMdd" ranges in
 * CommonDefine.TRAIN_DATE_RANGES. The student-ticket wrappers at the end go through it.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.trip.common.util.CalendarHelper;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class DateTool {

    /**
     * 比较参照,计算偏移,参照值
     *
     * @param compared
     * @param value
     * @param offsetDays
     */
    public static int compareDateWithOffset(String compared, String value,
            int offsetDays) {
        // Moves value by offsetDays with DateUtil.getNextCountDay, then returns
        // DateUtil.compareTime's result for compared against that shifted day.
        return DateUtil.compareTime("yyyy-MM-dd", compared,
                DateUtil.getNextCountDay(value, offsetDays));
    }

    /**
     * @param time 时长，单位为分钟
     * @return 某个时间格式化为时分时长
     */
    public static String formatDurationMinutes(int time) {
        StringBuffer buffer = new StringBuffer();
        // Zero or negative input returns an empty string.
        if (time > 0) {
            String temp = String.valueOf(time / 60);
            // time / 60 is "0" only when time is under 60. In that case only minutes are shown,
            // e.g. 45 gives "45分钟", while 135 gives "2小时15分".
            if (TextUtils.equals(temp, "0")) {
                buffer.append(String.valueOf(time % 60)).append("分钟");
                return buffer.toString();
            }
            buffer.append(String.valueOf(time / 60)).append("小时");
            buffer.append(String.valueOf(time % 60)).append("分");
        }
        return buffer.toString();
    }

    /**
     * 格式化 时:分
     *
     * @param dateString yyyy-MM-dd HH:mm:ss
     */
    public static String extractTimeHourMinute(String dateString) {
        // Keeps characters 11 to 15, e.g. "2014-03-28 13:45:00" gives "13:45". Null or text
        // shorter than 16 characters is returned unchanged.
        if (dateString != null && dateString.length() >= 16) {
            dateString = dateString.substring(11, 16);
        }
        return dateString;
    }

    /**
     * 提取日期部分
     *
     * @param dateString yyyy-MM-dd HH:mm:ss
     */
    public static String extractDatePart(String dateString) {
        // Same length guard as extractTimeHourMinute, so a bare 10-character date is returned as
        // it was.
        if (dateString != null && dateString.length() >= 16) {
            dateString = dateString.substring(0, 10);
        }
        return dateString;
    }


    public static String toDateOnly(String format) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        try {
            // Trailing text such as seconds is ignored by parse(String), so "yyyy-MM-dd HH:mm:ss"
            // input also works. Unparseable input returns "".
            Date date = f.parse(format);
            SimpleDateFormat outputf = new SimpleDateFormat("yyyy-MM-dd");
            result = outputf.format(date);
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }
        return result;
    }

    /**
     * @param format : 2014-03-28 13:45
     * @return MM月dd日
     */
    public static String toChineseMonthDayFromDateTime(@NonNull String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        // Needs the time part: a bare "yyyy-MM-dd" fails to parse, and the result is then "".
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        try {
            Date date = f.parse(format);
            SimpleDateFormat outputF = new SimpleDateFormat("MM月dd日");
            result = outputF.format(date);
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }
        return result;
    }

    public static String toChineseMonthDayFromDate(String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        // Date-only counterpart of toChineseMonthDayFromDateTime; a date-time input also parses
        // because trailing text is ignored.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        try {
            Date date = f.parse(format);
            SimpleDateFormat outputF = new SimpleDateFormat("MM月dd日");
            result = outputF.format(date);
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }
        return result;
    }

    /**
     * @param format : 2014-03-28 13:45
     * @return 周一
     */
    public static String getWeekdayFromDateTime(String format) {
        String[] weekArr = new String[]{"周日", "周一", "周二", "周三", "周四", "周五",
                "周六"};
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        try {
            Date date = f.parse(format);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekArr.
            // For example, 2014-03-28 is a Friday: 6 - 1 = 5 gives "周五".
            result = weekArr[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }
        return result;
    }

    /**
     * @param format : 2014-03-28
     * @return 周一
     */
    public static String getWeekdayFromDate(String format) {
        String[] weekArr = new String[]{"周日", "周一", "周二", "周三", "周四", "周五",
                "周六"};
        // Because parse ignores trailing text, this also accepts date-time strings;
        // getOpenSaleText relies on that.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        try {
            Date date = f.parse(format);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            result = weekArr[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }
        return result;
    }

    /**
     * @param fromDate : 2014-03-05 10:28:00
     * @param toDate   : 2014-03-08 10:28:00
     * @return 3
     */
    public static int daysBetween(String fromDate, String toDate) {
        if (fromDate == null || toDate == null) {
            return 0;
        }
        // Only the first 10 characters of each string are read, so any time of day is dropped
        // before the subtraction.
        if (fromDate.length() < 10 || toDate.length() < 10) {
            return 0;
        }
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long days = 0;
        try {
            Date date = myFormatter.parse(fromDate.substring(0, 10));
            Date mydate = myFormatter.parse(toDate.substring(0, 10));
            // Dividing by a day in milliseconds as a double and rounding keeps a 23- or 25-hour
            // day from falling to the wrong count. For example, 2014-03-05 to 2014-03-08 gives 3.
            // The result is negative when toDate is earlier, and 0 when parsing fails.
            days = Math.round((mydate.getTime() - date.getTime()) / (1000d * 60 * 60 * 24));
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }

        return (int) days;
    }

    /**
     * 耗时
     *
     * @param minutes
     * @return : 14小时0分
     */
    public static String formatMinutesAsHoursMinutes(int minutes) {
        // Always shows the hours part, e.g. 840 gives "14小时0分". Unlike formatDurationMinutes,
        // there is no short form for under an hour.
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    public static String formatMillisAsDate(long correctionMillis) {
        // Formats in the default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date pastTime = new Date(correctionMillis);
        return f.format(pastTime);
    }

    public static String formatMonthDayWeekday(String time) {
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return "";
        }
        // Keeps leading zeros from the text, e.g. "2013-04-03 10:00" gives "04月03日" followed by
        // DateUtil.getDayOfweek's weekday. Requires three dash-separated parts in the first 10
        // characters.
        String dateString = time.substring(0, 10);
        String[] elems = dateString.split("-");
        StringBuilder sb = new StringBuilder();
        String weekdayString = DateUtil.getDayOfweek(dateString);
        sb.append(elems[1]).append("月").append(elems[2]).append("日").append(" ").append(weekdayString);
        return sb.toString();
    }

    public static String formatChineseMonthDay(String time) {

        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return "";
        }

        String dateString = time.substring(0, 10);
        String[] elems = dateString.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(elems[1]).append("月").append(elems[2]).append("日");
        return sb.toString();
    }


    /**
     * @param date : 2013-04-03格式
     * @return 04月03日 周三 格式
     */
    public static String formatMonthDayWeekdayShort(String date) {
        // Only an exact 10-character date is accepted; anything longer, even with a time, returns
        // "".
        if (TextUtils.isEmpty(date) || date.length() != 10) {
            return "";
        }
        String[] elems = date.split("-");
        StringBuilder sb = new StringBuilder();
        String weekdayString = DateUtil.getDayOfweek(date);
        sb.append(elems[1]).append("月").append(elems[2]).append("日").append(" ").append(weekdayString);
        return sb.toString();
    }

    public static String formatMonthDayWeekdayParen(String time) {

        // Only the full 19-character "yyyy-MM-dd HH:mm:ss" form is accepted.
        if (TextUtils.isEmpty(time) || time.length() != 19) {
            return "";
        }
        String dateString = time.substring(0, 10);
        String[] elems = dateString.split("-");
        StringBuilder sb = new StringBuilder();
        try {
            // Integer.valueOf drops leading zeros: "2013-04-03 10:00:00" gives "4月3日(" + weekday +
            // ")". On an exception, whatever was appended before the failure is returned.
            sb.append(Integer.valueOf(elems[1])).append("月").append(Integer.valueOf(elems[2])).append("日").append("(" + DateUtil.getDayOfweek(dateString) + ")");
        } catch (Exception ex) {
        }
        return sb.toString();
    }

    /**
     * @param time yyyy-MM-dd HH:mm
     * @return {MM-dd 周几, 时:分}
     */
    public static String[] splitDateAndTimeForDisplay(Context context, String time) {
        String dateString = null;
        String timeString = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Returns {date, time}, and either element may be null. For example, "2014-03-28 13:45"
        // gives {"03-28 " + weekday, "13:45"}. If parsing fails, the weekday part is "" and the
        // date keeps its trailing space.
        if (!TextUtils.isEmpty(time)) {
            String[] temp = time.split(" ");
            if (temp.length > 1) {
                String dateTemp = "";
                try {
                    Date date = format.parse(temp[0]);
                    dateTemp = DateUtil.getWeek(date, context);
                } catch (Exception e) {

                }
                // 只取月日
                if (temp[0].split("-").length > 2) {
                    dateString = temp[0].split("-")[1] + "-" + temp[0].split("-")[2] + " " + dateTemp;
                }
                String[] time2 = temp[1].split(":");
                if (time2.length > 1) {
                    timeString = time2[0] + ":" + time2[1];
                }
            }
        }
        return new String[]{dateString, timeString};
    }


    public static String getDayOffsetLabel(int offset) {
        // Covers offsets 1 to 5; 0, negative and larger offsets all give "".
        switch (offset) {
            case 1: {
                return "次日";
            }
            case 2: {
                return "第三日";
            }
            case 3: {
                return "第四日";
            }
            case 4: {
                return "第五日";
            }
            case 5: {
                return "第六日";
            }
            case 0:
            default:
                return "";
        }
    }

    public static String getAmPmLabel(String timeString) {
        try {
            // Expects the hour alone, e.g. "13". Hours above 11 give "下午", so "12" counts as
            // afternoon. Null or non-numeric text gives "".
            int h = Integer.parseInt(timeString);
            return h > 11 ? "下午" : "上午";
        } catch (NumberFormatException nfe) {
            Log.w("StackTrace", nfe);
        }
        return "";
    }

    /**
     * @param dateString 2013-04-03格式
     * @return 今天，今天周几 格式
     */
    public static String getDisplayDate(Context context, @NonNull String dateString) {
        String result = "";
        if (TextUtils.isEmpty(dateString)) {
            return "";
        } else {
            // CalendarHelper's special-day label takes priority; the today/tomorrow/day-after
            // checks run only when it is empty.
            result = CalendarHelper.getCalendarSpecial(CalendarHelper.getCalendarFromDateString(dateString));
            if (TextUtils.isEmpty(result)) {
                result = "";
                String today = getToday();
                String tomoroow = getTomorrow();
                String aftertomorrow = getDayAfterTomorrow();
                // Plain string equality, so dateString must be in exactly the form
                // DateUtil.getDate returns.
                if (dateString.equals(today)) {
                    result = "今天";
                } else if (dateString.equals(tomoroow)) {
                    result = "明天";
                } else if (dateString.equals(aftertomorrow)) {
                    result = "后天";
                }
                if (TextUtils.isEmpty(result)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = format.parse(dateString);
                        // Falls back to DateUtil.getWeek; if parsing fails, the result stays "".
                        result = DateUtil.getWeek(date, context);
                    } catch (Exception e) {
                        TLog.w("train_main", e);
                    }
                }
            }
        }
        return result;
    }

    public static String getToday() {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
    }

    public static String getTomorrow() {
        // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int, and the sum is widened to long by the
        // millis operand. Day after tomorrow doubles this to 172,800,000.
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 24 * 60 * 60 * 1000);
    }

    private static String getDayAfterTomorrow() {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 2 * 24 * 60 * 60 * 1000);
    }

    public static String formatChineseMonthDayFromString(String date) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String result = null;
        // Returns null, not "", when the date is empty or unparseable.
        Date chosenDateObj = parseDate(date);
        if (chosenDateObj != null) {
            result = format.format(chosenDateObj);
        }
        return result;
    }

    public static Date parseDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date dateObj = format.parse(date);
                return dateObj;
            } catch (ParseException e) {
                Log.w("StackTrace", e);
            }

        }
        return null;
    }

    public static boolean isSameDay(String date1, String date2) {
        boolean result = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal2 = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        try {
            // Compares year, month and day of both parsed dates. Either string failing to parse
            // gives false.
            cal2.setTime(format.parse(date1));
            day.setTime(format.parse(date2));
            if (cal2.get(Calendar.YEAR) != day.get(Calendar.YEAR)
                    || cal2.get(Calendar.MONTH) != day.get(Calendar.MONTH)
                    || cal2.get(Calendar.DAY_OF_MONTH) != day.get(Calendar.DAY_OF_MONTH)) {
                result = false;
            }

        } catch (ParseException e) {
            Log.w("StackTrace", e);
            result = false;
        }
        return result;
    }

    //传入日期不早于今日返回FALSE
    public static boolean isBeforeToday(String date) {
        // Empty input counts as before today.
        if (TextUtils.isEmpty(date)) {
            return true;
        }
        String todayDate = getToday();
        int timeResult = DateUtil.compareTime("yyyy-MM-dd", date, todayDate);
        return timeResult < 0;
    }

    public static boolean isLaterThanMinutesBefore(String originalTime, int minutes) {
        boolean result = false;
        if (!TextUtils.isEmpty(originalTime)) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar calNow = Calendar.getInstance();
            Calendar calTarget = Calendar.getInstance();
            try {
                Date dateObj = format.parse(originalTime);
                // 1000L promotes the product to long before subtracting. For example, originalTime
                // 10:30 with minutes 30 gives 10:00, and the result is true only if the device
                // clock is still before 10:00.
                dateObj.setTime(dateObj.getTime() - minutes * 60 * 1000L);
                calTarget.setTime(dateObj);
                if (calTarget.getTimeInMillis() > calNow.getTimeInMillis()) {
                    result = true;
                }
            } catch (ParseException e) {
                Log.w("StackTrace", e);
            }
        }
        return result;
    }

    /**
     * 验证过滤日期有效性,有一个无效返回false
     *
     * @param dates
     * @return true 有效
     */
    public static boolean allDatesValid(ArrayList<String> dates) {
        // Stops at the first date outside the ranges; an empty list gives true.
        for (int i = 0; i < dates.size(); i++) {
            if (!isWithinDateRanges(dates.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证时间是否在配置的日期区间内，配置无法解析时视为有效
     *
     * @param dateString 查询日期2013-05-05
     * @return true 有效
     */
    public static boolean isWithinDateRanges(String dateString) {
        JSONArray start = null;
        try {
            start = JSON.parseArray(CommonDefine.TRAIN_DATE_RANGES);
        } catch (Exception e) {
        }
        // Missing or unparseable config, null input, or input with fewer than two dash parts all
        // count as valid.
        if (start == null || dateString == null|| dateString.split("-").length<2) {
            return true;
        }
        String currentDate = extractDatePart(dateString);
        // Joins month and day into a zero-padded "MMdd" key, e.g. "2013-05-05" gives "0505". Needs
        // three dash parts after extractDatePart.
        String currentDatePart = currentDate.split("-")[1] + currentDate.split("-")[2];
        try {
            Iterator localIterator = start.iterator();
            while (localIterator.hasNext()) {
                Object object = localIterator.next();
                String debutDate = object.toString();
                String[] parts = debutDate.split("-");
                // Entries that do not split into exactly two parts on "-" are skipped.
                if (parts.length == 2) {
                    String startDate = parts[0];
                    String endDate = parts[1];
                    String azz = currentDatePart;
                    // Zero-padded four-digit keys sort like numbers, so string comparison works as
                    // a range test. For example, "0505" against "0101-0220" fails because "0505" >
                    // "0220". An empty config array leads to false.
                    if ((azz.compareTo(startDate) >= 0) && (azz.compareTo(endDate) <= 0)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /*
     * The names the callers use for the helpers above, each handing on to
     * the helper that does that work.
     */

    /**
     * The weekday of a date or date-time ("周三"), or null when there is none: an open-sale time
     * that is empty (the train is on sale) or unparseable.
     */
    public static String getOpenSaleText(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        String weekday = getWeekdayFromDate(dateTime);
        return TextUtils.isEmpty(weekday) ? null : weekday;
    }

    public static String formatTime(String dateTime) {
        return extractTimeHourMinute(dateTime);
    }

    public static String getDateText(String dateTime) {
        return extractDatePart(dateTime);
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Student tickets: whether a date, or each of several dates (one text of dates joined by ","),
     * falls within the configured student ticket ranges.
     */
    public static boolean isStudentTicketPeriod(String dateTime) {
        return isWithinDateRanges(dateTime);
    }

    public static boolean isStudentTime(String dates) {
        // Null gives true; otherwise each comma-separated date must pass isWithinDateRanges.
        return dates == null || allDatesValid(new ArrayList<String>(java.util.Arrays.asList(dates.split(","))));
    }
}
