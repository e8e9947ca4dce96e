/*
 * Walks the reschedule flow: from an order detail, the change button and the passengers'
 * confirmation lead to the change page, whose search opens a train list, whose first row opens a
 * train page, whose bookable button opens the apply page. changePage and applyPage chain these
 * hops, each taken with TrainRoutes.follow and settled by a 300 ms looper advance plus an idle.
 * Some tests switch the gateway data set between hops (presale, change, late) so that only the
 * requests after the switch get those answers. Assertions check page texts, the last captured
 * request of a type, toasts, and whether the order detail was told the return came from a
 * reschedule.
 */
package com.taobao.trip.train.aftersale;

import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryForRescheduleNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 29: a ticket rescheduled to another train (and the Thomas variant, and the change of arrival). */
@RunWith(RobolectricTestRunner.class)
public class ReschedulePagesTest {

    /**
     * Advances the main looper 300 ms, then idles, so delayed work after a hop has run before the
     * next read.
     */
    private static void settle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TrainRoutes.idle();
    }

    /** From the order: the passengers chosen, then the reschedule search page. */
    private static Activity changePage(String data, Activity[] detailOut) {
        // detailOut is written without a null check, so callers that don't need the detail still
        // pass a new one-element array.
        Activity detail = OrderDetailPageTest.openOrder(data, "T20270105001");
        detail.findViewById(R.id.ticket_change_btn).performClick();
        // The passengers must be confirmed on the detail before the change page is started and can
        // be followed.
        detail.findViewById(R.id.tv_yes).performClick();
        detailOut[0] = detail;
        return TrainRoutes.follow(detail);
    }

    /** Search, the first train of the list, its first seat: the apply page. */
    private static Activity applyPage(Activity change) {
        change.findViewById(R.id.bt_train_change_station_search).performClick();
        Activity list = TrainRoutes.follow(change);
        settle();
        ((ListView) list.findViewById(R.id.trip_train_list_lv_search_results)).performItemClick(null, 0, 0);
        // The row click starts the next page's work; idling first makes the train page ready to be
        // followed.
        TrainRoutes.idle();
        Activity train = TrainRoutes.follow(list);
        settle();
        // The first seat's book button leads to the apply page.
        train.findViewById(R.id.train_bookable_tbn).performClick();
        return TrainRoutes.follow(train);
    }

    @Test
    public void aTicketIsRescheduledToAnotherTrain() {
        Activity[] detail = new Activity[1];
        Activity change = changePage("aftersale/reschedule", detail);
        // The change page starts from the order's own departure and arrival stations.
        assertTrue(texts(change).contains("改签/变更到站\n出发站\n杭州东\n到达站\n北京南"));
        Activity apply = applyPage(change);
        String shown = texts(apply);
        assertTrue(shown, shown.contains("申请改签\n08:05\n杭州东站\n01-21 周四\nG32"));
        // The passenger row shows the fare difference of 15 to be refunded to the passenger.
        assertTrue(shown, shown.contains("张三\n退还 ￥15\n身份证 330106********1234"));

        apply.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        assertEquals("亲，确定申请改签？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The positive button is clicked directly and idled afterwards, as confirm does in the
        // refund tests.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrainRoutes.idle();
        TrainCreateRescheduleResultRequest sent = last(TrainCreateRescheduleResultRequest.class);
        // The create request carries the chosen train G32 and the seller 3001 from the data set.
        assertEquals("G32", sent.getTrainNo());
        assertEquals("3001", sent.getSellerId());
        assertEquals("亲，改签申请已提交", ShadowToast.getTextOfLatestToast());
        // back to the order, which is told it comes from a reschedule
        assertTrue(apply.isFinishing());
        // Only the apply page finishes; the order detail stays and receives the extra
        // from=reschedule on its intent.
        assertFalse(detail[0].isFinishing());
        assertEquals("reschedule", detail[0].getIntent().getStringExtra("from"));
    }

    @Test
    public void theThomasVariantHoldsTheNewSeatThenConfirms() {
        Activity[] detail = new Activity[1];
        Activity apply = applyPage(changePage("aftersale/thomas", detail));
        String shown = texts(apply);
        // With the Thomas data set the apply page shows the new ticket's seat and price, 538, and
        // a numbered list of notices.
        assertTrue(shown, shown.contains("新车票\n二等座\n538") && shown.contains("1. 每张车票只能改签一次"));

        apply.findViewById(R.id.reschedule_price_detail_thomas_apply).performClick();
        // Two ten-second advances let the delayed steps after the tap run before the held-seat
        // dialog is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Dialog held = ShadowDialog.getLatestDialog();
        // The dialog's text is read from its decor view, since it is not part of the activity's
        // views.
        String heldShown = TrainRoutes.texts(held.getWindow().getDecorView());
        assertTrue(heldShown, heldShown.contains("占座成功，请尽快支付\n张三\n03车08A") && heldShown.contains("退还改签差额\n￥\n15\n确认改签"));
        // This variant's create request is recognised by its VERSION field.
        assertEquals("2.0", last(TrainCreateRescheduleResultRequest.class).VERSION);

        // Paying from the held-seat dialog confirms the change, and the order detail is then told
        // the source as in the plain case.
        held.findViewById(R.id.occupy_success_pay).performClick();
        TrainRoutes.idle();
        assertEquals("改签申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reschedule", detail[0].getIntent().getStringExtra("from"));
    }

    /** Search: the list of trains. */
    private static Activity listPage(Activity change) {
        // Same first hop as applyPage, stopping at the train list.
        change.findViewById(R.id.bt_train_change_station_search).performClick();
        Activity list = TrainRoutes.follow(change);
        settle();
        return list;
    }

    @Test
    public void theKTypeFilterListsOnlyKTrains() {
        Activity list = listPage(changePage("aftersale/reschedule", new Activity[1]));
        list.findViewById(R.id.trip_ll_filter_train_type).performClick();
        settle();
        // the labels shown: 全部车型, 高铁动车(G/D/C), 普快(K)
        shadowOf((ListView) list.findViewById(R.id.trip_train_list_lv_sort)).performItemClick(2);
        settle();
        // Only the results list's text is read, so labels in the filter list cannot satisfy the
        // check.
        String shown = texts(list.findViewById(R.id.trip_train_list_lv_search_results));
        assertTrue(shown, shown.contains("K102") && !shown.contains("G32") && !shown.contains("G40"));
    }

    @Test
    public void aTrainNotYetOnSaleGetsASaleRemind() {
        Activity list = listPage(changePage("aftersale/reschedule", new Activity[1]));
        // The presale data set is switched in after the list has loaded, so only the train page
        // and the remind request get its answers.
        TrainRoutes.gatewayData("aftersale/presale");
        ((ListView) list.findViewById(R.id.trip_train_list_lv_search_results)).performItemClick(null, 0, 0);
        TrainRoutes.idle();
        Activity train = TrainRoutes.follow(list);
        settle();
        TextView remind = train.findViewById(R.id.button_detail_remind);
        // The remind button's label changes to the cancel label after the request is sent.
        remind.performClick();
        TrainRoutes.idle();
        TrainAddTicketRemindDataNet.Request added = last(TrainAddTicketRemindDataNet.Request.class);
        assertEquals("G32", added.getTrainNo());
        // The open time sent comes from the presale data set.
        assertEquals("2027-01-17 08:00", added.getOpenTime());
        assertEquals("取消提醒", remind.getText().toString());
    }

    @Test
    public void theArrivalIsChangedToAnotherStation() {
        Activity[] detail = new Activity[1];
        Activity change = changePage("aftersale/reschedule", detail);
        // Tapping the arrival field opens the station picker page.
        change.findViewById(R.id.layout_change_station_arrive_station).performClick();
        Activity stations = TrainRoutes.follow(change);
        TrainRoutes.idle();
        assertTrue(texts(stations).contains("天津"));
        Intent chosen = new Intent().putExtra("station_name", "天津");
        // receiveResult delivers the picker's answer to the change page as the result for the
        // picker's intent, with station_name as its only extra.
        shadowOf(change).receiveResult(stations.getIntent(), Activity.RESULT_OK, chosen);
        TrainRoutes.idle();
        assertTrue(texts(change).contains("到达站\n天津"));

        // The change data set is set before the search, so the query and the apply page answer for
        // the new arrival.
        TrainRoutes.gatewayData("aftersale/change");
        Activity apply = applyPage(change);
        TrainStationToStationQueryForRescheduleNet.Request asked = last(TrainStationToStationQueryForRescheduleNet.Request.class);
        // The search request asks for the chosen arrival, not the order's.
        assertEquals("天津", asked.getArrLocation());
        String shown = texts(apply);
        // The changed arrival gives a different train time and a larger refund of 51.
        assertTrue(shown, shown.contains("申请变更到站\n09:10\n杭州东站") && shown.contains("天津站") && shown.contains("退还 ￥51"));
    }

    @Test
    public void theSameArrivalAsDepartureIsRefusedAndALateApplyIsTold() {
        Activity[] detail = new Activity[1];
        Activity change = changePage("aftersale/reschedule", detail);
        change.findViewById(R.id.layout_change_station_arrive_station).performClick();
        Activity stations = TrainRoutes.follow(change);
        // Choosing the departure station itself as the arrival.
        shadowOf(change).receiveResult(stations.getIntent(), Activity.RESULT_OK, new Intent().putExtra("station_name", "杭州东"));
        change.findViewById(R.id.bt_train_change_station_search).performClick();
        assertEquals("亲，出发到达不能相同哦", ShadowToast.getTextOfLatestToast());
        // The search is refused with a toast and no page is started.
        assertNull(TrainRoutes.lastStarted());

        change.findViewById(R.id.layout_change_station_arrive_station).performClick();
        stations = TrainRoutes.follow(change);
        // A valid arrival is picked again so the flow can reach the apply page.
        shadowOf(change).receiveResult(stations.getIntent(), Activity.RESULT_OK, new Intent().putExtra("station_name", "北京南"));
        Activity apply = applyPage(change);
        // The late data set comes after the apply page is open, so only the submission is answered
        // with the refusal.
        TrainRoutes.gatewayData("aftersale/late");
        apply.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrainRoutes.idle();
        assertEquals("离发车时间已不足3小时，请到铁路车站窗口办理", ShadowToast.getTextOfLatestToast());
        // A refused submission leaves the apply page open.
        assertFalse(apply.isFinishing());
    }
}
