/*
 * Calls the search actors of train_service through BusCall, with the gateway answering from the
 * search folder, or from the failed folder in one test. Each test checks the typed answer the
 * callback received. Where the actor builds the request itself, it also reads back the newest
 * request of that class that the gateway recorded, to see which parameters reached it.
 */
package com.taobao.trip.train.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.SOSQueryData;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet.TrainQueryTMSResourcesRequest;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The search actors of train_service: trains between stations, a train's stops, the flight calendar. */
@RunWith(RobolectricTestRunner.class)
public class SearchActorsTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("gateway-tests/search");
    }

    @Test
    public void stationToStationListAnswersTheTrainsOfTheDay() {
        // The "filter" value is expected back as the request's search condition, checked below.
        BusCall call = BusCall.send("get_station_to_station_list",
                "dep_location", "北京", "arr_location", "上海", "dep_date", "2026-12-20", "filter", "G");

        SOSQueryData data = (SOSQueryData) call.data();
        assertEquals("G1", data.trains[0].trainNo);
        assertEquals(55300, data.trains[0].priceStocks[0].price);
        TrainStationToStationQueryNet.Request sent = TrainRoutes.last(TrainStationToStationQueryNet.Request.class);
        // The four request fields are joined in order and compared to one expected text, so a
        // missing or swapped field changes the text and fails the test.
        assertEquals("北京上海2026-12-20G", sent.getDepLocation() + sent.getArrLocation() + sent.getDepDate() + sent.getSearchCondition());
    }

    @Test
    public void stationToStationListFailsWithTheServersCode() {
        TrainRoutes.gatewayData("gateway-tests/failed");

        BusCall call = BusCall.send("get_station_to_station_list",
                "dep_location", "北京", "arr_location", "上海", "dep_date", "2026-12-20");

        // A failure must not also reach onFinish: finished stays null.
        assertNull(call.finished);
        // The failure carries the numeric code 3 as well as the server's message and description.
        assertEquals(3, call.failed.getErrorCode());
        assertEquals("FAIL_BIZ_TRAIN_ERROR_DATE", call.failed.getErrorMsg());
        assertEquals("所选日期暂无车次", call.failed.getErrorDesp());
    }

    @Test
    public void stationTableAnswersTheStopsOfTheTrain() {
        BusCall call = BusCall.send("train_station_table",
                "dep_location", "北京南", "arr_location", "上海虹桥", "dep_date", "2026-12-20", "train_no", "G1");

        TrainStationListBean data = (TrainStationListBean) call.data();
        assertEquals(3, data.getStation().size());
        assertEquals("10:34", data.getStation().get(1).getLtime());
    }

    @Test
    public void flightCalendarWithoutBothCityCodesSendsNoFlightLink() {
        // Only dep_city_code is given and arr_city_code is left out. The empty href asserted below
        // is the result of that missing code.
        BusCall call = BusCall.send("get_flight_cheapest_calendar",
                "dep_city_code", "BJS", "dep_city_name", "北京", "arr_city_name", "上海", "begin_date", "2026-12-20",
                "resource_holder", "train_list_top");

        TrainQueryTMSResourcesData data = (TrainQueryTMSResourcesData) call.data();
        assertEquals("1", data.getTrain_ticket_list().getBanner().get(0).getId());
        TrainQueryTMSResourcesRequest sent = TrainRoutes.last(TrainQueryTMSResourcesRequest.class);
        // List.toString gives "[train_list_top]", which proves the request carries exactly the one
        // holder passed in resource_holder.
        assertEquals("[train_list_top]", sent.getResourceHolderNames().toString());
        assertEquals("", sent.getExtraParams().getHref());
    }

    @Test
    public void trainFlightCalendarFindsTheFlightCitiesOfBothStations() {
        // Only station names and a date are sent. The answer map carries the cities found for both
        // stations next to the resource data.
        BusCall call = BusCall.send("train_get_flight_cheapst_calendar",
                "dep_station", "北京南", "arr_station", "上海虹桥", "dep_date", "2026-12-20");

        Map<?, ?> data = (Map<?, ?>) call.data();
        assertEquals("北京", data.get("dep_city"));
        assertEquals("SHA", data.get("arr_city_code"));
        assertTrue(data.get("data") instanceof TrainQueryTMSResourcesData);
        TrainQueryTMSResourcesRequest sent = TrainRoutes.last(TrainQueryTMSResourcesRequest.class);
        // With no resource_holder parameter given, the request names train_ticket_list.
        assertEquals("[train_ticket_list]", sent.getResourceHolderNames().toString());
        // "%3A%2F%2F" is "://" percent-encoded, so the href is a URL-encoded page link to the
        // flight list.
        assertTrue(sent.getExtraParams().getHref(), sent.getExtraParams().getHref().startsWith("page%3A%2F%2Fflight_list"));
    }
}
