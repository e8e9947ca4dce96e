/*
 * Calls the ordering actors of train_service through BusCall, with the gateway answering from the
 * order folder. It checks the certificate check result and how the passenger list is turned into
 * MostUserBean entries.
 */
package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;

import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.TrainAgentInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The ordering actors of train_service: certificate check, passengers (the order page test creates the order). */
@RunWith(RobolectricTestRunner.class)
public class OrderActorsTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("gateway-tests/order");
    }

    @Test
    public void certVerificateAnswersTheCheck() {
        // The passengers parameter is a JSON array held as text, not a list object.
        BusCall call = BusCall.send("train_cert_verificate", "passengers", "[{\"passengerId\":7}]", "agentId", "3001");

        assertEquals(Integer.valueOf(1), ((TrainAgentInfoData) call.data()).getCheckResult());
    }

    @Test
    public void passengersListPicksEachPassengersCard() {
        BusCall call = BusCall.send("GetPassengersList", "bizType", "train");

        // Only the list itself is cast here; each element is cast to MostUserBean on its own
        // below.
        List<?> data = (List<?>) call.data();
        MostUserBean first = (MostUserBean) data.get(0);
        MostUserBean second = (MostUserBean) data.get(1);
        assertEquals("张三", first.getPassenger().getDisplayName());
        // The two passengers end up with different cards, passport and then ID card, so the card
        // is picked per passenger from the answer.
        assertEquals(MostUserBean.CardType.PASSPORT, first.usedCard);
        assertEquals(MostUserBean.CardType.IDCARD, second.usedCard);
        assertEquals(1, second.type);
    }
}
