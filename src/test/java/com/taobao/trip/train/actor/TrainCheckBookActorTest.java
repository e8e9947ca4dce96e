/*
 * Checks the train_check_book actor through BusCall. Each test points the gateway at its own
 * folder, or removes the network, and sends the same fixed check. A good answer reaches onFinish
 * as the value 1. A refusal, or an answer with no data, reaches onFailed. With no network,
 * onFailed receives code 2 and no request is recorded.
 */
package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.taobao.trip.common.network.impl.MTopGateway;

import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainCheckBookNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** train_check_book: before an unpaid order is paid, the server says whether it can still be booked. */
@RunWith(RobolectricTestRunner.class)
public class TrainCheckBookActorTest {

    /**
     * All tests send these same parameters, so only the gateway folder or the network state
     * differs between them. Every value is a string, including bookNum.
     */
    private static BusCall check() {
        return BusCall.send("train_check_book", "sellerId", "2088", "depStation", "北京南", "arrStation", "上海虹桥",
                "trainNo", "G1", "seatType", "4", "departDate", "2030-05-01", "bookNum", "2");
    }

    @Test
    public void answersWhetherTheOrderCanBeBooked() {
        TrainRoutes.gatewayData("own/checkbook-ok");

        BusCall call = check();

        assertEquals(1, call.data());
        TrainCheckBookNet.TrainCheckBookRequest request = TrainRoutes.last(TrainCheckBookNet.TrainCheckBookRequest.class);
        // The request's getters return the strings that were passed in, unchanged.
        assertEquals("G1", request.getTrainNo());
        assertEquals("2", request.getBookNum());
    }

    @Test
    public void aRefusalReachesTheCallerAsAnError() {
        TrainRoutes.gatewayData("own/checkbook-sold");

        BusCall call = check();

        assertNull(call.finished);
        // The server's error code and its description both come through unchanged on the failed
        // message.
        assertEquals("FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR", call.failed.getErrorMsg());
        assertEquals("车票已售完", call.failed.getErrorDesp());
    }

    @Test
    public void anAnswerWithoutDataReachesTheCallerAsAFailure() {
        TrainRoutes.gatewayData("own/checkbook-empty");

        BusCall call = check();

        assertNull(call.finished);
        // Only the failure itself is asserted here, not its code or message.
        assertNotNull(call.failed);
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        TrainRoutes.gatewayData("own/checkbook-ok");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadowed ConnectivityManager reporting no active network, the app sees no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = MTopGateway.requests().size();

        BusCall call = check();

        // An unchanged request count shows the actor failed before reaching the gateway.
        assertEquals(sent, MTopGateway.requests().size());
        assertNull(call.finished);
        assertEquals(2, call.failed.getErrorCode());
    }
}
