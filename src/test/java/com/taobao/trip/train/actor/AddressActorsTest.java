package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.BooleanResult;
import com.taobao.trip.train.model.TripAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The delivery address actors of train_service: list, create, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressActorsTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("gateway-tests/address");
    }

    @Test
    public void addressListAnswersTheAddresses() {
        BusCall call = BusCall.send("GetAddressList", "sid", "s1");

        TripAddress first = (TripAddress) ((List<?>) call.data()).get(0);
        assertEquals("长安街1号", first.addressDetail);
    }

    @Test
    public void createAddressAnswersTheNewAddressId() {
        BusCall call = BusCall.send("CreateAddress", "sid", "s1", "fullName", "张三", "mobile", "13800000000",
                "postTo", "100000", "divisionCode", "110101", "addressDetail", "长安街1号", "setDefault", "1");

        assertEquals("12", call.data());
    }

    @Test
    public void editAddressFinishes() {
        BusCall call = BusCall.send("EditAddress", "sid", "s1", "deliverId", "11", "fullName", "张三",
                "divisionCode", "110101", "addressDetail", "长安街2号");

        assertTrue(((BooleanResult) call.data()).result);
    }

    @Test
    public void editAddressFailsWhenTheSessionExpired() {
        TrainRoutes.gatewayData("gateway-tests/failed");

        BusCall call = BusCall.send("EditAddress", "sid", "s1", "deliverId", "11");

        assertEquals(9, call.failed.getErrorCode());
        assertEquals("FAIL_SYS_SESSION_EXPIRED", call.failed.getErrorMsg());
    }
}
