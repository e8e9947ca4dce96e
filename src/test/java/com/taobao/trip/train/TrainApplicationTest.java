/*
 * Each test writes key/values into DBManager, runs the application's onCreate again and checks the
 * static fields of CommonDefine. This covers parsing, the holiday bar's timeout and the fallbacks
 * for bad input.
 */
package com.taobao.trip.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.train.config.CommonDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The start: TrainApplication reads its settings from DBManager's key/values into CommonDefine. */
@RunWith(RobolectricTestRunner.class)
public class TrainApplicationTest {

    /**
     * The %s slot receives the holiday bar's timeout date. The sell-date rules list 2030-10-01
     * before 2030-09-28.
     */
    private static final String CUSTOM_SHOW = "{\"customshow\":\"1\","
            + "\"sell_date_rule\":{\"2030-10-01\":\"=2030-09-01\",\"2030-09-28\":\"-30\"},"
            + "\"holidaybar\":{\"timeoutdate\":\"%s\",\"scrolldate\":\"2030-10-01\",\"barmessage\":\"国庆车票已开售\"}}";

    private void start(String presellDay, String timeoutDate) {
        DBManager db = DBManager.getInstance();
        db.setKeyValue("train_presell_day", presellDay);
        db.setKeyValue("train_tips_day", "45");
        db.setKeyValue("train_custom_show", String.format(CUSTOM_SHOW, timeoutDate));
        db.setKeyValue("train_ticket_threshold", "10");
        db.setKeyValue("train_flight_marketing", "{\"showmarketing\":\"1\",\"content\":\"机票特价\","
                + "\"showTaxi\":\"1\",\"taxiTitle\":\"打车\",\"taxiIntro\":\"到站用车\"}");
        // Robolectric started the app from the manifest with no key/values; start it again with them.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void appliesKeyValuesOfDBManager() {
        start("15", "2999-12-31");

        assertEquals(15, CommonDefine.presellDay);
        assertEquals(45, CommonDefine.tipsDay);
        assertEquals("10", CommonDefine.ticketThreshold);
        assertEquals("1", CommonDefine.customShowType);
        // The expected keys are in ascending order, which is the reverse of their order in the
        // JSON.
        assertEquals(Arrays.asList("2030-09-28", "2030-10-01"), CommonDefine.sellDateRuleKeys);
        assertEquals("=2030-09-01", CommonDefine.sellDateRules.get("2030-10-01"));
        assertEquals("国庆车票已开售", CommonDefine.holidayBarMessage);
        assertEquals("2030-10-01", CommonDefine.holidayScrollDate);
        assertEquals("机票特价", CommonDefine.flightMarketingContent);
        assertEquals("打车", CommonDefine.taxiTitle);
        // No key supplies an announcement, so it stays null.
        assertNull(CommonDefine.announcement);
    }

    @Test
    public void holidayBarPastItsTimeoutIsCleared() {
        // Once the timeout has passed, the bar's message and scroll date are cleared, while the
        // sell-date rules are still applied.
        start("15", "2000-01-01");

        assertNull(CommonDefine.holidayBarMessage);
        assertNull(CommonDefine.holidayScrollDate);
        assertEquals("=2030-09-01", CommonDefine.sellDateRules.get("2030-10-01"));
    }

    @Test
    public void holidayBarShowsOnItsTimeoutDay() {
        // Today's date is formatted from TrainApplication.getCorrectionTimeMillis, the time the
        // application itself uses, so a bar on its timeout day still shows.
        start("15", new SimpleDateFormat("yyyy-MM-dd").format(new Date(TrainApplication.getCorrectionTimeMillis())));

        assertEquals("国庆车票已开售", CommonDefine.holidayBarMessage);
    }

    @Test
    public void badPresellDayGivesTheDefaultDays() {
        // Starting from null proves that start sets the threshold again even when the presell day
        // is bad.
        CommonDefine.ticketThreshold = null;
        start("fifteen", "2999-12-31");

        // "fifteen" is not a number, so presellDay falls back to 30 and tipsDay to 40, even though
        // train_tips_day is 45.
        assertEquals(30, CommonDefine.presellDay);
        assertEquals(40, CommonDefine.tipsDay);
        assertEquals("10", CommonDefine.ticketThreshold);
    }
}
