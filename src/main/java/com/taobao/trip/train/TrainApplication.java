/*
 * Loads the train module's settings from the local key-value store when the process starts and
 * publishes them as static fields on CommonDefine. onCreate reads the presell and tips day counts
 * and the custom-show and ticket-threshold strings, then parses two JSON configs. The custom-show
 * config drives the sell date rules and a holiday bar. The flight-marketing config carries
 * marketing, taxi, announcement and hotel sections, and each section catches its own failures and
 * resets only its own fields. Static helpers also expose the context, a server-corrected clock and
 * a lazily created LocalBroadcastManager.
 */
package com.taobao.trip.train;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.train.config.CommonDefine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

public class TrainApplication extends Application {

    private static final String TAG = TrainApplication.class.getSimpleName();

    /**
     * Created on the first call to getLocalBroadcastManager and reused for every later call.
     */
    private static LocalBroadcastManager localBroadcastManager;

    public static Context getContext() {
        return StaticContext.context();
    }


    /**
     * 获取服务器校正后的时间毫秒
     */
    public static long getCorrectionTimeMillis() {
        // The value can be zero or negative, so applyHolidayBar and openPage12306Login use it only
        // when it is greater than zero and otherwise fall back to the device clock.
        return SDKUtils.getCorrectionTimeMillis();

    }


    public static LocalBroadcastManager getLocalBroadcastManager() {

        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        }
        return localBroadcastManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Any exception from the store or from the later loading steps lands in the outer
            // catch, which resets only the two day counts; fields already assigned keep their
            // values.
            DBManager dbManager = DBManager.getInstance();

            try {
                String presell = dbManager.getValueFromKey("train_presell_day");
                // parseInt throws on a null or non-numeric value. The inner catch then sets both
                // day defaults, and the remaining configuration below is still loaded.
                CommonDefine.presellDay = Integer.parseInt(presell);

                String tipsDay = dbManager.getValueFromKey("train_tips_day");
                CommonDefine.tipsDay = Integer.parseInt(tipsDay);
            } catch (Exception e) {
                // If presell parsed but tips failed, presell is still overwritten with the default
                // here.
                CommonDefine.presellDay = 30;
                CommonDefine.tipsDay = 40;
            }

            CommonDefine.customShowConfig = dbManager.getValueFromKey("train_custom_show");
            CommonDefine.ticketThreshold = dbManager.getValueFromKey("train_ticket_threshold");

            // applyCustomShow reads CommonDefine.customShowConfig, so it must run after that field
            // is assigned just above.
            applyCustomShow();
            applyFlightMarketing(dbManager.getValueFromKey("train_flight_marketing"));

        } catch (Exception e) {
            CommonDefine.presellDay = 30;
            CommonDefine.tipsDay = 40;

        }
    }


    private void applyFlightMarketing(String data) {
        try {
            // With no config, the marketing, taxi, announcement and hotel fields keep whatever
            // values they already hold.
            if (data == null || data.length() <= 0) {
                return;
            }
            JSONObject json = JSON.parseObject(data);
            // The four sections read separate keys from the same parsed object, and each has its
            // own catch, so a malformed section does not stop the ones after it.
            applyFlightMarketingContent(json);
            applyTaxiConfig(json);
            applyAnnouncementConfig(json);
            applyHotelConfig(json);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    private void applyHotelConfig(JSONObject json) {
        try {
            JSONObject hotelJson = json.getJSONObject("hotel");
            // A missing "hotel" object makes getJSONObject return null, and the resulting
            // NullPointerException is caught, clearing both hotel fields.
            CommonDefine.hotelTitle = hotelJson.getString("title");
            CommonDefine.hotelIntro = hotelJson.getString("intro");
        } catch (Exception e) {
            CommonDefine.hotelTitle = null;
            CommonDefine.hotelIntro = null;
        }
    }

    private void applyAnnouncementConfig(JSONObject json) {
        try {
            // 获取公告
            JSONObject announcementJson = json.getJSONObject("announcement");

            // An absent or non-numeric "isshow" throws in parseInt and clears the announcement; a
            // numeric value other than 1 leaves it unchanged.
            int isShow = Integer.parseInt(announcementJson.getString("isshow"));

            if (isShow == 1) {
                CommonDefine.announcement = json.getString("announcement");
            }

        } catch (Exception e) {
            CommonDefine.announcement = null;
        }
    }

    private void applyTaxiConfig(JSONObject json) {

        try {
            // A missing or non-numeric "showTaxi" clears both taxi fields; a numeric value other
            // than 1 leaves them as they were.
            int showTaxi = Integer.parseInt(json.getString("showTaxi"));
            if (showTaxi == 1) {
                CommonDefine.taxiTitle = json.getString("taxiTitle");
                CommonDefine.taxiIntro = json.getString("taxiIntro");
            }
        } catch (Exception e) {
            CommonDefine.taxiTitle = null;
            CommonDefine.taxiIntro = null;
        }

    }

    private void applyFlightMarketingContent(JSONObject json) {
        try {
            String isShow = json.getString("showmarketing");

            // A numeric value other than 1 returns without touching the content; a missing or
            // non-numeric value clears it.
            if (Integer.parseInt(isShow) != 1) {
                return;
            }

            CommonDefine.flightMarketingContent = json.getString("content");

        } catch (Exception e) {
            CommonDefine.flightMarketingContent = null;
        }
    }

    private void applyCustomShow() {

        // Empty config returns early, so customShowType, the holiday bar fields and the rules keep
        // their current values.
        if (CommonDefine.customShowConfig == null || CommonDefine.customShowConfig.length() <= 0) {
            return;
        }

        try {
            JSONObject json = JSON.parseObject(CommonDefine.customShowConfig);

            JSONObject sellDateRulesJson = json.getJSONObject("sell_date_rule");

            String customShow = json.getString("customshow");

            // Assigned before the null and zero checks, so it holds the raw value even when the
            // feature is switched off.
            CommonDefine.customShowType = customShow;

            if (customShow == null) {
                return;
            }

            // "0" turns the feature off; any other integer builds the rules and the holiday bar,
            // and a non-numeric value goes to the catch.
            if (Integer.parseInt(customShow) == 0) {
                CommonDefine.holidayBarMessage = null;
                CommonDefine.holidayScrollDate = null;
                CommonDefine.sellDateRules = null;
                return;
            }

            buildSellDateRules(sellDateRulesJson);
            applyHolidayBar(json);
        } catch (Exception e) {
            // Also reached when applyHolidayBar throws after buildSellDateRules has already filled
            // the map, which is then cleared here.
            CommonDefine.holidayBarMessage = null;
            CommonDefine.holidayScrollDate = null;
            CommonDefine.sellDateRules = null;
        }
    }

    private void buildSellDateRules(JSONObject json) {

        if (json != null) {
            // Fresh collections are built on each call, so the map and the key list always
            // describe the same JSON. Each value is cast to String; a non-string value throws
            // ClassCastException, which applyCustomShow catches.
            CommonDefine.sellDateRules = new HashMap<String, String>();
            CommonDefine.sellDateRuleKeys = new ArrayList<String>();
            Set<Map.Entry<String, Object>> set = json.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                CommonDefine.sellDateRules.put(entry.getKey(), (String) entry.getValue());
                CommonDefine.sellDateRuleKeys.add(entry.getKey());
            }
            // Natural String order, not numeric order: keys "10" and "9" sort as "10", "9".
            Collections.sort(CommonDefine.sellDateRuleKeys);
        } else {
            CommonDefine.sellDateRules = null;
        }
    }

    private void applyHolidayBar(JSONObject json) throws ParseException {
        JSONObject holidaybar = json.getJSONObject("holidaybar");

        String timeOutDate = holidaybar.getString("timeoutdate");
        String scrollDate = holidaybar.getString("scrolldate");
        String barMessage = holidaybar.getString("barmessage");

        // Server time is cut to midnight so the comparison below is by day; when server time is
        // not positive the device time is used as it is, with its time of day kept.
        Calendar cl = Calendar.getInstance();
        long serverTimeMillis = getCorrectionTimeMillis();
        if (serverTimeMillis > 0) {
            cl.setTimeInMillis(serverTimeMillis);
            cl.set(Calendar.HOUR_OF_DAY, 0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.SECOND, 0);
            cl.set(Calendar.MILLISECOND, 0);
        }

        Calendar clTimeOutDate = Calendar.getInstance();
        // The date is parsed as midnight of that day in the default time zone; a null or malformed
        // value throws, and applyCustomShow catches it and clears the bar.
        clTimeOutDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(timeOutDate));

        // The bar shows up to and including the timeout day: when today's midnight equals the
        // timeout date, after() is false and the bar shows, and on the next day it hides. On the
        // device-clock path the time of day is kept, so the bar already hides on the timeout day
        // itself.
        if (!cl.after(clTimeOutDate)) {
            CommonDefine.holidayBarMessage = barMessage;
            CommonDefine.holidayScrollDate = scrollDate;
        } else {
            CommonDefine.holidayBarMessage = null;
            CommonDefine.holidayScrollDate = null;
        }
    }
}
