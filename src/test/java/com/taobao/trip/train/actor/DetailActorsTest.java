/*
 * Calls the train detail actors of train_service through BusCall, with the gateway answering from
 * the detail folder, or from the failed folder where a test switches it. It checks the booking
 * info returned, and on failure the message's code, parameters and the detail code seen in
 * onFailed.
 */
package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.TrainBookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The train detail actors of train_service: booking info, a reminder refused (the detail pages' tests query the train and add and cancel reminders). */
@RunWith(RobolectricTestRunner.class)
public class DetailActorsTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("gateway-tests/detail");
    }

    @Test
    public void bookableAgentAnswersTheBookingInfo() {
        // Stations, times and the price go as strings, while the two 12306 values go as Integer,
        // as the actor receives them.
        BusCall call = BusCall.send("train_bookable_agent_query", "dep", "北京南", "arr", "上海虹桥",
                "depTime", "2026-12-20 09:00", "trainNo", "G1", "seatType", "4", "price", "55300",
                "user12306Status", 0, "need12306Total", 1);

        assertEquals("06:00-23:00", ((TrainBookInfo) call.data()).ticketTime);
    }

    @Test
    public void bookableAgentFailureHandsOnTheServersPage() {
        TrainRoutes.gatewayData("gateway-tests/failed");

        BusCall call = BusCall.send("train_bookable_agent_query", "dep", "北京南", "arr", "上海虹桥", "trainNo", "G1");

        assertEquals("FAIL_BIZ_TRAIN_NEED_H5", call.failed.getErrorMsg());
        // The failed answer's page address reaches the caller as the failed message's responseUrl
        // parameter.
        assertEquals("https://h5.m.example/train/book", call.failed.getParam("responseUrl"));
    }

    @Test
    public void addTicketRemindFailureTellsADuplicateReminder() {
        TrainRoutes.gatewayData("gateway-tests/failed");

        // userId is passed as a Long because of the 7L literal.
        BusCall call = BusCall.send("train_add_ticket_remind", "userId", 7L, "trainNo", "G1");

        assertNull(call.finished);
        assertEquals("FAIL_BIZ_ADD_REMIND", call.failed.getErrorMsg());
        // failedDesc1 is the errorDesc1 that BusCall copied inside onFailed, so this checks the
        // detail code as the callback saw it.
        assertEquals("ERR_ADD_DUPLICATED_REMIND", call.failedDesc1);
    }
}
