/*
 * Covers the transit plans that join two trains: the plan list and its filters, the plan detail
 * with each leg's seats and stock, and the order page built from that detail, up to holding the
 * seats and paying. Each screen after the list is built by Robolectric from the intent the
 * previous screen started. The gateway data is switched before each build, so that screen's
 * requests are answered from the matching set. The assertions read shown text and the last request
 * of each type, so the order of taps and settles is part of what is checked.
 */
package com.taobao.trip.train.list;

import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.TrainRoutes.opened;
import static com.taobao.trip.train.TrainRoutes.settle;
import static com.taobao.trip.train.TrainRoutes.texts;
import static com.taobao.trip.train.list.TrainListTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.robolectric.shadows.ShadowDialog;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.minipay.MiniPay;
import android.widget.EditText;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainTransitDetailStockNet;
import com.taobao.trip.train.netrequest.TrainTransitListNet;
import com.taobao.trip.train.order.PassengerPagesTest;
import com.taobao.trip.train.ui.TrainTransitDetailsPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainTransitTest {

    /**
     * Opens the plan list for Beijing to Shanghai on 2030-10-01. Its keys are from, to and date,
     * not the dep_location style keys the train list uses.
     */
    private static Activity openTransitList() {
        TrainRoutes.gatewayData("list/transit");
        Bundle args = new Bundle();
        args.putString("from", "北京");
        args.putString("to", "上海");
        args.putString("date", "2030-10-01");
        Activity screen = TrainRoutes.open("train_transit_list", args);
        settle(300);
        return screen;
    }

    @Test
    public void transitPlansListedOneShownAndItsOrderFilledAndSent() throws Exception {
        Activity list = openTransitList();
        String shown = texts(list);
        assertTrue(shown, shown.contains("G11") && shown.contains("南京南") && shown.contains("G7011") && shown.contains("604"));
        assertTrue(shown, shown.contains("济南西") && shown.contains("D3101"));
        TrainTransitListNet.Request asked = last(TrainTransitListNet.Request.class);
        assertEquals("北京", asked.depLocation);
        // The first request asks for filter items with needFiltItems 1; the filter test checks
        // that later requests send 0.
        assertEquals(1, asked.needFiltItems);

        // a plan opens the transit detail with its params
        clickRow((ListView) ((RefreshViewLayout) list.findViewById(R.id.train_list_listview)).getContentView(), "G7011");
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainTransitDetailsPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("南京南", opened.getStringExtra("middleStation"));
        // The started intent is not launched on its own here, so the detail screen is built from
        // it and taken through setup (create, start, resume).
        Activity detail = Robolectric.buildActivity(TrainTransitDetailsPageActivity.class, opened).setup().get();
        settle(300);
        shown = texts(detail);
        assertTrue(shown, shown.contains("北京南站 - 上海虹桥站") && shown.contains("第1程坐席") && shown.contains("¥443.5"));
        assertTrue(shown, shown.contains("2张") && shown.contains("8张"));
        // the stock of both legs is asked for, the first train's to the transfer station, the second's from it
        com.alibaba.fastjson.JSONArray legs = com.alibaba.fastjson.JSON.parseArray(last(TrainTransitDetailStockNet.Request.class).batchJsonParam);
        assertEquals("G11 北京南-南京南, G7011 南京南-上海虹桥", legs.getJSONObject(0).getString("trainCode") + " " + legs.getJSONObject(0).getString("depStation")
                + "-" + legs.getJSONObject(0).getString("arrStation") + ", " + legs.getJSONObject(1).getString("trainCode") + " "
                + legs.getJSONObject(1).getString("depStation") + "-" + legs.getJSONObject(1).getString("arrStation"));
        assertTrue(shown, shown.contains("604"));

        // the other first-leg seat changes the total
        GridView first = (GridView) detail.findViewById(R.id.train_transit_one_grid);
        // Position 1 of the first-leg grid is that leg's second seat, and choosing it moves the
        // total from 443.5 to 908.5.
        first.performItemClick(first.getChildAt(1), 1, 1);
        settle(100);
        assertTrue(texts(detail), texts(detail).contains("908.5"));

        // next step: sign in, then the transit order page
        detail.findViewById(R.id.train_transit_next_step).performClick();
        settle(300);
        // The next step signs the user in before going on.
        assertTrue(LoginManager.getInstance().hasLogin());
        Intent order = opened(detail);
        assertEquals("plan-1", order.getStringExtra("fliggytrainConnection"));
        assertTrue(order.hasExtra("transit_detail_page_bean"));
        // the order page: both legs with their seats, a passenger and a phone, then sent
        TrainRoutes.gatewayData("list/transit-order");
        // The order page is a TrainActivity built from the detail's intent, after the gateway data
        // has been switched to the order set.
        Activity page = Robolectric.buildActivity(com.taobao.trip.train.TrainActivity.class, order).setup().get();
        settle(600);
        shown = texts(page);
        // The two leg prices add up to the total checked below: 748 + 160.5 = 908.5 for one
        // passenger.
        assertTrue(shown, shown.contains("1\n北京南站 - 南京南站\n一等座\n¥748\n2\n南京南站 - 上海虹桥站\n二等座\n¥160.5"));
        assertTrue(String.valueOf(last(TrainBookableAgentNet.TrainBookInfoThomasRequest.class).getTrainConnectionParam()),
                last(TrainBookableAgentNet.TrainBookInfoThomasRequest.class).getTrainConnectionParam().contains("G7011"));
        PassengerPagesTest.choose(page, "张伟");
        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("13912345678");
        shown = texts(page);
        assertTrue(shown, shown.contains("908.5\n(共1人)") && shown.contains("张伟"));
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        settle(10000);
        TrainCreateOderNet.ThomasRequest sent = last(TrainCreateOderNet.ThomasRequest.class);
        assertEquals("1", sent.trainConnection);
        assertEquals("plan-1", sent.fliggytrainConnection);
        // The order carries the price in hundredths, so 908.5 is sent as "90850".
        assertEquals("90850", sent.ticketPrice);
        assertEquals("13912345678", sent.contactMobile);
        assertTrue(sent.passengers, sent.passengers.contains("\"passengerName\":\"张伟\""));
        assertTrue(sent.connectionParam, sent.connectionParam.contains("\"trainNo\":\"G11\"") && sent.connectionParam.contains("\"seatType\":13")
                && sent.connectionParam.contains("\"trainNo\":\"G7011\"") && sent.connectionParam.contains("\"seatType\":14"));

        // both legs held: each shown with its seat, then paid
        Dialog held = ShadowDialog.getLatestDialog();
        shown = TrainRoutes.texts(held.getWindow().getDecorView());
        assertTrue(shown, shown.contains("第1程\n张伟\n03车08A") && shown.contains("第2程未能连座\n张伟\n06车11C") && shown.contains("1041.5"));
        // The MiniPay request count is taken before the tap, so get(paid) is the first request the
        // pay tap adds.
        int paid = MiniPay.getInstance().requests().size();
        TrainRoutes.pause();
        held.findViewById(R.id.occupy_success_pay).performClick();
        settle(1000);
        assertEquals("2030100121003", MiniPay.getInstance().requests().get(paid));
        // unpaid: the held order's detail opens
        Intent detailPage = TrainRoutes.lastStarted();
        assertEquals("T20301001003", detailPage.getStringExtra("orderId"));
    }

    @Test
    public void transitFilterSendsTheChosenCityAndSameStationRule() {
        Activity list = openTransitList();
        // Toggling the same-station rule sends a new list request with filtSameStation 1 and
        // needFiltItems 0.
        list.findViewById(R.id.transit_bar_same_station).performClick();
        settle(300);
        assertEquals(1, last(TrainTransitListNet.Request.class).filtSameStation);
        assertEquals(0, last(TrainTransitListNet.Request.class).needFiltItems);

        list.findViewById(R.id.transit_bar_city).performClick();
        settle(300);
        GridView cities = (GridView) list.findViewById(R.id.transit_filter_city_gv);
        // The first city's checkbox in the grid is ticked before confirming; in this data that
        // city is 南京.
        cities.getChildAt(0).findViewById(R.id.grab_select_filter_item_chx).performClick();
        list.findViewById(R.id.transit_filter_city_confirm).performClick();
        settle(300);
        assertEquals("南京", last(TrainTransitListNet.Request.class).filtMiddleCity);
        // Once a city filter is applied, the sort bar is hidden.
        assertFalse(list.findViewById(R.id.trip_train_list_ll_sort_container).isShown());
    }

    /**
     * Opens the detail directly with both trains, the transfer station and both dates, without
     * going through the list.
     */
    private static Activity openTransitDetail(String data) {
        TrainRoutes.gatewayData(data);
        Bundle args = new Bundle();
        args.putString("depStation", "北京南");
        args.putString("arrStation", "上海虹桥");
        args.putString("middleStation", "南京南");
        args.putString("depDate", "2030-10-01");
        args.putString("middleDate", "2030-10-01");
        args.putString("firstTrainCode", "G11");
        args.putString("secondTrainCode", "G7011");
        Activity screen = TrainRoutes.open("train_transit_detail", args);
        settle(300);
        return screen;
    }

    @Test
    public void aTransitWithOneLegSoldOutOrAFailedPlanGoesNoFurther() {
        LoginManager.getInstance().login(false);
        Activity soldOut = openTransitDetail("list/transit-soldout");
        // With the soldout data a leg shows 无票. The next step then only shows a toast and starts
        // nothing.
        assertTrue(texts(soldOut).contains("无票"));
        soldOut.findViewById(R.id.train_transit_next_step).performClick();
        settle(100);
        assertEquals("抱歉, 车票已售完\n请选择其他车次", ShadowToast.getTextOfLatestToast());
        // A null from getNextStartedActivity means no activity was started.
        assertEquals(null, shadowOf(soldOut).getNextStartedActivity());

        Activity failed = openTransitDetail("list/transit-failed");
        // The failed data shows the error view with the server's text.
        assertTrue(failed.findViewById(R.id.train_transit_total_result_error).isShown());
        assertTrue(texts(failed), texts(failed).contains("该中转方案已失效，请重新选择"));
    }
}
