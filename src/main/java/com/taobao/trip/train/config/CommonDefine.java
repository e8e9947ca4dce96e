package com.taobao.trip.train.config;

import java.util.List;
import java.util.Map;

/**
 * The module's settings, shared as static fields. TrainApplication fills them from the DBManager
 * key/values at start, the home pages from the train setting and the config center, TrainFcache
 * from the 12306 scripts of the file cache. Switches are "1" (on) or "0" (off).
 */
public class CommonDefine {

    // Days: tickets are on sale presellDay days ahead; calendars show tipsDay days, the days past
    // the presell range marked for reservation.
    public static int presellDay = 30;
    public static int tipsDay = 40;
    public static int maxBookingDays = 30;
    public static int dateCount = 30;
    public static int TRAIN_SNATCH_MAX_MULTI_DATE = 3;

    // Custom show rules: the holiday bar (the calendars' top tips) and the sell date of holidays.
    public static String customShowConfig;
    public static String customShowType;
    public static String holidayBarMessage;
    public static String holidayScrollDate;
    public static Map<String, String> sellDateRules;
    public static List<String> sellDateRuleKeys;
    public static String TRAIN_DATE_RANGES;

    // Stock: fewer tickets than the threshold show as "only N left".
    public static String ticketThreshold;

    // Flight marketing, taxi, announcement and hotel texts.
    public static String flightMarketingContent;
    public static String taxiTitle;
    public static String taxiIntro;
    public static String announcement;
    public static String hotelTitle;
    public static String hotelIntro;

    // Train setting of the home page.
    public static String trainSetting;
    public static String TRAIN_SETTING;
    public static String TRAIN_LIST_COUPON_TAG;
    public static String TRAIN_12306_SHOW;
    public static String TRAIN_12306_CHECK_MOBILE;
    public static String TRAIN_BIND_12306_ACTIVITY;
    public static String TRAIN_MARKETING;
    public static String TRAIN_MARKETING_DETAIL;
    public static String TRAIN_INDEX_COUPON_TEXT;
    public static String TRAIN_DETAIL_PAGE_BIND_ALERT_SWITCH;
    public static String TRAIN_EUROPE = "0";
    public static String TRAIN_INDEX_NAVBAR_COUPON = "0";
    public static String BAND_12306;
    public static String GRAB_TAB_SWITCH;
    public static String TRAIN_12306_TITLE;
    public static String TRAIN_12306_SUB_TITLE;
    public static String TRAIN_12306_ICON_SHOW;
    public static String TRAIN_QUA_TITLE;
    public static String TRAIN_QUA_SUB_TITLE;
    public static String TRAIN_QUA_ICON_SHOW;
    public static String TRAIN_HOME_TAB_SETTING_CONFIG;
    public static String X;
    public static String B;

    // Switches.
    public static String grabSwitch = "1";
    public static String A = "0";
    public static String TMS_SWITCH = "0";
    public static String tmsOtaTipSwitch = "0";
    public static String crossSaleSwitch = "0";
    public static String mobileCheckSwitch = "0";
    public static String show12306RedTag = "0";
    public static String bind12306AlertSwitch = "0";
    public static String BIND_12306_ALERT_SWITCH = "0";
    public static boolean showTicketFooter = true;
    public static boolean SEAT_CONFIG = true;
    public static String STUDENT_SEAT_TYPES = "";
    public static String STUDENT_SEATS = "";
    public static boolean TIPS_CLOSED;
    public static boolean ab;

    // 12306 link: the config center switches and the PC host.
    public static boolean ENABLE_LINK_12306_LOGIN;
    public static boolean LINK_12306_LOGIN_SWITCH;
    public static boolean linkJsSwitch;
    public static boolean linkOrderJsSwitch;
    public static boolean wifiSwitch = true;
    public static String PC_HOST_12306 = "";
    public static String aa = "0";

    // 12306 scripts of the file cache and the cache package version.
    public static String W;
    public static String TRAIN_ORDER_JS;
    public static String linkLoginJs;
    public static String linkJs;
    public static String linkCompleteJs;
}
