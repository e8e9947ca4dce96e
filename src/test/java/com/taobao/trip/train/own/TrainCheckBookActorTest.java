package com.taobao.trip.train.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.actor.TrainCheckBookActor;
import com.taobao.trip.train.netrequest.TrainCheckBookNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** train_check_book: before an unpaid order is paid, the server says whether it can still be booked. */
@RunWith(RobolectricTestRunner.class)
public class TrainCheckBookActorTest {

    private FusionMessage check() {
        FusionMessage message = new FusionMessage("train_service", "train_check_book");
        message.setParam("sellerId", "2088");
        message.setParam("depStation", "北京南");
        message.setParam("arrStation", "上海虹桥");
        message.setParam("trainNo", "G1");
        message.setParam("seatType", "4");
        message.setParam("departDate", "2030-05-01");
        message.setParam("bookNum", "2");
        TrainCheckBookActor actor = new TrainCheckBookActor();
        actor.setContext(RuntimeEnvironment.getApplication());
        actor.processFusionMessage(message);
        TrainRoutes.idle();
        return message;
    }

    @Test
    public void answersWhetherTheOrderCanBeBooked() {
        TrainRoutes.gatewayData("own/checkbook-ok");

        FusionMessage message = check();

        assertEquals(1, message.getResponseData());
        List<Object> sent = MTopGateway.requests();
        TrainCheckBookNet.TrainCheckBookRequest request = (TrainCheckBookNet.TrainCheckBookRequest) sent.get(sent.size() - 1);
        assertEquals("G1", request.getTrainNo());
        assertEquals("2", request.getBookNum());
    }

    @Test
    public void aRefusalReachesTheCallerAsAnError() {
        TrainRoutes.gatewayData("own/checkbook-sold");

        FusionMessage message = check();

        assertNull(message.getResponseData());
        assertEquals("FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR", message.getErrorMsg());
        assertEquals("车票已售完", message.getErrorDesp());
    }
}
