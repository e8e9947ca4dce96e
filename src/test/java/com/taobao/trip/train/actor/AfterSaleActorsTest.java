/*
 * Calls the after-sale actors of train_service through BusCall. Before each test, the gateway's
 * data property points at the aftersale folder. Each test then checks what the callback received
 * and, where it matters, the request the gateway recorded.
 */
package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.TrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainReturnTicketNet.TrainReturnTicketRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The after-sale actors of train_service: order detail, a Thomas order's return ticket, a refund price detail refused (the refund pages' tests return tickets and show their prices). */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleActorsTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("gateway-tests/aftersale");
    }

    @Test
    public void orderDetailAnswersTheOrder() {
        BusCall call = BusCall.send("get_train_order_detail", "orderId", "1001");

        assertEquals("1001", ((TrainOrderDetail) call.data()).orderId);
    }

    @Test
    public void orderDetailWithoutOrderIdFailsBeforeTheServer() {
        // Counting the recorded requests before and after the call shows that the missing orderId
        // is refused without any request being sent.
        int sent = MTopGateway.requests().size();

        BusCall call = BusCall.send("get_train_order_detail");

        assertEquals("params error", call.failed.getErrorMsg());
        assertEquals(sent, MTopGateway.requests().size());
    }

    @Test
    public void returnTicketOfAThomasOrderAsksVersion2WithoutSeller() {
        // The flags offLine and is_tomas_order are passed as Integer values, not strings. The
        // assertions below check how the actor built the request from them.
        BusCall call = BusCall.send("creat_train_return_ticket", "mainOrderId", "1001", "subOrderId", "1101",
                "sellerId", "3001", "offLine", 0, "is_tomas_order", 1);

        assertEquals(1, call.data());
        // last scans the gateway's record from the end, so it returns the newest request of this
        // class, the one this call sent.
        TrainReturnTicketRequest sent = TrainRoutes.last(TrainReturnTicketRequest.class);
        assertEquals("2.0", sent.VERSION);
        // The request's toString doubles as the failure message, so a failure prints the whole
        // request.
        assertTrue(sent.toString(), sent.toString().contains("sellerId=null"));
    }

    @Test
    public void refundPriceDetailFailsWithTheServersCode() {
        // This runs after setUp, so it replaces the aftersale folder and this call is answered
        // from the failed folder.
        TrainRoutes.gatewayData("gateway-tests/failed");

        BusCall call = BusCall.send("train_refund_price_detail", "mainOrderId", "1001", "subOrderId", "1101",
                "is_tomas_order", 0);

        assertEquals("FAIL_BIZ_TRAIN_REFUND_CLOSED", call.failed.getErrorMsg());
        assertEquals("已过退票时间", call.failed.getErrorDesp());
    }
}
