/*
 * Drives both train detail pages, plus the cross-station and middle-station lists, with canned
 * gateway answers. The older page is hosted by TrainDetailsPageActivity, and the newer page is
 * opened through train_no_detail. Each flow opens a page, lets pending work run with settle, reads
 * the screen as text, and checks the last request of a given type and the intent that each tap
 * opens. Seat buttons are found by walking views: rowButton renders the older list's adapter rows,
 * and seatButton searches the newer page's SeatViews on screen. On both pages the first book tap
 * ends signed in, and the next tap goes on.
 */
package com.taobao.trip.train.list;

import static com.taobao.trip.train.TrainRoutes.gatewayDataOn;
import static com.taobao.trip.train.TrainRoutes.inDays;
import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.TrainRoutes.opened;
import static com.taobao.trip.train.TrainRoutes.settle;
import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainCancelTicketRemindDataNet;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;
import com.taobao.trip.train.netrequest.TrainMiddleStationNet;
import com.taobao.trip.train.ui.TrainDetailsPageActivity;
import com.taobao.trip.train.ui.TrainDetailsPageFragment_;
import com.taobao.trip.train.traindetail.BodyCard.SeatView;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The fixed 360 by 800 dp screen matters to seatButton, which requires the button to be visible on
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainDetailTest {

    @Before
    public void setUp() {
        CommonDefine.ticketThreshold = null; // an earlier test's settings may have left one
    }

    /** The older detail page, opened in its host as a route naming it opens a fragment page. */
    static Activity openOlderDetail(String data, String depDate) {
        TrainRoutes.gatewayData(data);
        Robolectric.buildActivity(com.taobao.trip.train.TrainActivity.class).setup();
        // The intent names the fragment through NavHelper.EXTRA_FRAGMENT. A cost_time of 357
        // matches the span from 06:43 to 12:40: 5 hours and 57 minutes, or 5 × 60 + 57 minutes.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TrainDetailsPageActivity.class.getName())
                .putExtra(NavHelper.EXTRA_FRAGMENT, TrainDetailsPageFragment_.class.getName())
                .putExtra("dep_location", "北京南").putExtra("arr_location", "上海虹桥")
                .putExtra("train_no", "G101").putExtra("dep_date", depDate)
                .putExtra("dep_time", depDate + " 06:43").putExtra("arr_time", depDate + " 12:40").putExtra("cost_time", 357);
        Activity screen = Robolectric.buildActivity(TrainDetailsPageActivity.class, intent).setup().get();
        // Lets the page's pending work run for 600 ms before the screen is read.
        settle(600);
        return screen;
    }

    /** The book button of a seat's row, drawn by the seat list's adapter. */
    static View rowButton(Activity screen, String seat) {
        // Rows are built fresh from the adapter with no recycled view, so a row counts even when
        // it is off screen. The seat name must equal the given text exactly.
        ListView seats = (ListView) ((RefreshViewLayout) screen.findViewById(R.id.train_detail_list)).getContentView();
        for (int i = 0; i < seats.getAdapter().getCount(); i++) {
            View row = seats.getAdapter().getView(i, null, seats);
            android.widget.TextView name = (android.widget.TextView) row.findViewById(R.id.train_ticket_type);
            if (name != null && seat.equals(name.getText().toString())) {
                return row.findViewById(R.id.train_bookable_tbn);
            }
        }
        // Fails the test when no row names the seat.
        throw new AssertionError(seat + " not shown");
    }

    /** A second tap is taken only 200 ms (clock time) after the one before. */
    static void tap(View view) throws InterruptedException {
        // A real sleep of 210 ms clears the 200 ms gap with a little margin, so every tap counts.
        Thread.sleep(210);
        view.performClick();
        settle(300);
    }

    static void confirm() {
        // Only the latest alert dialog is confirmed, so call this right after the tap that opened
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** The newer detail page, as train_no_detail opens it, for a day two days ahead. */
    static Activity openNewerDetail(String data, String depDate) {
        // The answers are set for depDate. Moving the page to another day needs another call with
        // that day, as the date step below does.
        gatewayDataOn(data, "2030-10-01", depDate);
        Bundle args = new Bundle();
        args.putString("dep_location", "北京南");
        args.putString("arr_location", "上海虹桥");
        args.putString("train_no", "G101");
        args.putString("dep_date", depDate);
        // The bundle carries the same route and train as the older page's intent, but no times.
        Activity screen = TrainRoutes.open("train_no_detail", args);
        settle(600);
        return screen;
    }

    /** The button of a seat's row in the newer detail, as it shows on the screen. */
    static View seatButton(View root, String seat) {
        // A SeatView matches when its text dump starts with the seat name. Its button is the first
        // view below it with a click listener.
        if (root instanceof SeatView && TrainRoutes.texts(root).startsWith(seat)) {
            View button = clickable(root);
            // The button must be within the visible screen, not merely present in the tree.
            assertTrue(seat, button.getGlobalVisibleRect(new android.graphics.Rect()));
            return button;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = seatButton(group.getChildAt(i), seat);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View clickable(View root) {
        // Depth first, with the root checked before its children. The first view with a click
        // listener wins, and null means none was found below.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newerDetailShowsSeatsChangesDateAndGoesOnToOrderOrGrab() throws InterruptedException {
        String date = inDays(2);
        // The list/detail answers show three seats: one with tickets, one with 3 left, and a
        // sold-out one that offers a grab.
        Activity screen = openNewerDetail("list/detail", date);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("二等座\n有票\n553.0\n预订") && shown.contains("一等座\n3张\n930.0\n预订")
                && shown.contains("商务座\n无票\n1748.0\n抢票"));
        // The request the page sent carries the day, train and departure station it was opened
        // with.
        TrainNoDetailNet.Request asked = last(TrainNoDetailNet.Request.class);
        assertEquals(date, asked.depDate);
        assertEquals("G101", asked.trainNo);
        assertEquals("北京南", asked.depStation);

        // the next day is asked for and shown
        String next = inDays(3);
        // Answers are set for the next day before the nav bar moves to it.
        gatewayDataOn("list/detail", "2030-10-01", next);
        screen.findViewById(R.id.trip_common_calendarnavbar_next).performClick();
        settle(300);
        assertEquals(next, last(TrainNoDetailNet.Request.class).depDate);
        assertTrue(texts(screen), texts(screen).contains(com.taobao.trip.train.utils.Utils.formatDateWithWeekday(next)));

        // a bookable seat: the first tap signs in, the next goes on to the order page
        seatButton(screen.getWindow().getDecorView(), "二等座").performClick();
        settle(300);
        // The first tap ends signed in. Only the second tap is checked for the order page.
        assertTrue(LoginManager.getInstance().hasLogin());
        seatButton(screen.getWindow().getDecorView(), "二等座").performClick();
        settle(300);
        // The order intent carries the shown price 553.0 as 55300, a factor of 100. The departure
        // is the next day with the train's 06:43.
        Intent order = opened(screen);
        assertEquals("G101", order.getStringExtra("trainNo"));
        assertEquals(14, order.getIntExtra("seatType", 0));
        assertEquals(55300, order.getIntExtra("ticketPrice", 0));
        assertEquals(next + " 06:43", order.getStringExtra("departTime"));
        assertEquals("1", order.getStringExtra("switch_book_app"));

        // a sold-out seat goes on to the grab page for that seat
        seatButton(screen.getWindow().getDecorView(), "商务座").performClick();
        settle(300);
        Intent grab = opened(screen);
        // The grab intent carries the sold-out seat's type, plus the day and departure station now
        // on screen.
        assertEquals(9, grab.getIntExtra("seatType", 0));
        assertEquals(next, grab.getStringExtra("depDate"));
        assertEquals("北京南", grab.getStringExtra("depStation"));
    }

    @Test
    public void newerDetailAddsAndCancelsTheSaleRemind() {
        // Signed in before the page opens, so the remind flow below has no sign-in step.
        LoginManager.getInstance().login(false);
        Activity screen = openNewerDetail("list/presale", inDays(2));
        // The list/presale answers put the train before its sale time, which the page shows
        // together with the remind offer.
        assertTrue(texts(screen), texts(screen).contains("2030-10-05 08:00开售，可预约开售提醒"));
        // The container is searched for its first view with a click listener, because the listener
        // may sit on a child.
        View remind = clickable(screen.findViewById(R.id.train_detail_remind_btn_container));
        remind.performClick();
        // Adding goes through a confirm dialog. The request then carries the train, the day and
        // the sale time, and the button changes to its cancel text.
        confirm();
        TrainAddTicketRemindDataNet.Request added = last(TrainAddTicketRemindDataNet.Request.class);
        assertEquals("G101", added.getTrainNo());
        assertEquals(inDays(2), added.getLeaveDate());
        assertEquals("2030-10-05 08:00", added.getOpenTime());
        assertTrue(texts(screen), texts(screen).contains("取消提醒"));

        // A second tap cancels without a dialog, and the button text goes back to adding.
        remind.performClick();
        settle(300);
        assertEquals("G101", last(TrainCancelTicketRemindDataNet.Request.class).getTrainNo());
        assertTrue(texts(screen), texts(screen).contains("添加提醒"));
    }

    @Test
    public void newerDetailSaysWhenNoMoreRemindsCanBeAdded() {
        LoginManager.getInstance().login(false);
        // The list/presale-limit answers refuse the add. After the confirm, the page shows an
        // alert titled with the five-remind limit, and the button keeps its add text.
        Activity screen = openNewerDetail("list/presale-limit", inDays(2));
        clickable(screen.findViewById(R.id.train_detail_remind_btn_container)).performClick();
        confirm();
        AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，最多添加5条提醒哦", shadowOf(said).getTitle().toString());
        assertTrue(texts(screen), texts(screen).contains("添加提醒"));
    }

    @Test
    public void olderDetailShowsSeatsChangesDateAndGoesOnToOrderOrGrab() throws InterruptedException {
        String date = inDays(2);
        Activity screen = openOlderDetail("list/detail", date);
        String shown = texts(screen);
        // The older page prints the price as ￥553 and the low stock as 仅剩3张.
        assertTrue(shown, shown.contains("二等座") && shown.contains("￥553") && shown.contains("仅剩3张"));
        // The older request is checked through its toString text rather than through fields.
        assertTrue(last(TrainDetailQueryNet.TrainDetailRequest.class).toString().contains("depDate=" + date));

        // the next day is asked for
        screen.findViewById(R.id.trip_common_calendarnavbar_next).performClick();
        settle(300);
        assertTrue(last(TrainDetailQueryNet.TrainDetailRequest.class).toString().contains("depDate=" + inDays(3)));

        // a bookable seat goes on to the order page once signed in
        tap(rowButton(screen, "二等座"));
        // tap spaces the taps out, because the older rows take a second tap only 200 ms after the
        // one before.
        assertTrue(LoginManager.getInstance().hasLogin());
        tap(rowButton(screen, "二等座"));
        Intent order = opened(screen);
        assertEquals("G101", order.getStringExtra("trainNo"));
        assertEquals(14, order.getIntExtra("seatType", 0));

        // a sold-out seat goes on to the grab page
        tap(rowButton(screen, "商务座"));
        Intent grab = opened(screen);
        assertEquals(9, grab.getIntExtra("seatType", 0));
    }

    @Test
    public void crossStationListShowsTheStationsATrainPasses() {
        TrainRoutes.gatewayData("list/crossstation");
        Bundle args = new Bundle();
        args.putString("depDate", "2030-10-01");
        args.putString("depLocation", "北京南");
        args.putString("arrLocation", "上海虹桥");
        args.putString("trainNo", "G101");
        // The cross-station list is opened by route with camel-case argument keys, unlike the
        // detail pages.
        Activity screen = TrainRoutes.open("train_detail_crossstation_list", args);
        settle(300);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("北京南⇀上海虹桥 跨站票") && shown.contains("实际乘车  4小时15分"));
        // Each route prints its boarding stations and times, the extra stations bought, and then
        // the stock of each seat.
        assertTrue(shown, shown.contains("北京南站\n10:58\n南京南站\n12:40\n上海虹桥站\n多买1站"));
        assertTrue(shown, shown.contains("二等座 12张\n一等座 无票"));
        assertTrue(shown, shown.contains("天津南站") && shown.contains("提前1站上车"));

        ListView rows = (ListView) ((RefreshViewLayout) screen.findViewById(R.id.trip_train_detail_cross_list)).getContentView();
        // Child 1 of the list is tapped. The page it opens is recorded among the outside pages,
        // and the newest one carries the web address.
        rows.getChildAt(1).performClick();
        Intent web = NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1);
        assertEquals("https://m.example.com/cross?train=G101", web.getStringExtra("url"));
    }

    @Test
    public void middleStationsListedAndOneChosenForTheOrder() {
        TrainRoutes.gatewayData("list/middle");
        // Five stations in the train's order, with 杭州东 coming after the arrival, 上海虹桥.
        TrainStationListBean stations = JSON.parseObject("{\"station\":[{\"snm\":\"北京南\"},{\"snm\":\"天津南\"},"
                + "{\"snm\":\"南京南\"},{\"snm\":\"上海虹桥\"},{\"snm\":\"杭州东\"}]}", TrainStationListBean.class);
        // Both seats are passed with stockType 0. The page reads their counts and prices from the
        // list/middle answers.
        PriceInfo[] prices = JSON.parseObject("[{\"seatName\":\"二等座\",\"seatType\":14,\"stockType\":0},"
                + "{\"seatName\":\"一等座\",\"seatType\":13,\"stockType\":0}]", PriceInfo[].class);
        Bundle args = new Bundle();
        args.putString("depStation", "北京南");
        args.putString("arrStation", "上海虹桥");
        args.putString("trainNo", "G101");
        args.putString("departTime", "2030-10-01 06:43");
        args.putInt("costTime", 357);
        args.putSerializable("priceInfo", prices);
        args.putSerializable("stations", stations);
        Activity screen = TrainRoutes.open("train_middle_station", args);
        settle(300);
        String shown = texts(screen);
        // The list/middle answers show 北京南 to 南京南 with its stock and price, and the stations
        // before and after are offered too.
        assertTrue(shown, shown.contains("北京南站\n - \n南京南站\n补1站") && shown.contains("仅剩12张") && shown.contains("¥443.5"));
        assertTrue(shown, shown.contains("天津南站") && shown.contains("往后多买几站(多花钱)"));
        // The middle-station request is checked through its text for the departure day.
        assertTrue(String.valueOf(last(TrainMiddleStationNet.TrainMiddleStationRequest.class)).contains("2030-10-01"));
        // the train itself on top, through train_detail_query: its first seat with tickets
        assertTrue(texts(screen.findViewById(R.id.orginal_train_layout)).contains("二等座\n仅剩5张\n￥553"));

        // Before filtering, 杭州东 is still listed.
        assertTrue(shown, shown.contains("杭州东站"));

        // only stations with tickets: 杭州东 (sold out) goes, 南京南 stays
        screen.findViewById(R.id.switch_middle_station).performClick();
        settle(100);
        shown = texts(screen);
        assertTrue(shown, !shown.contains("杭州东站") && shown.contains("南京南站"));

        // 南京南 is chosen: sign in, then the order page for 北京南 - 南京南
        ListView rows = (ListView) ((RefreshViewLayout) screen.findViewById(R.id.middle_station_refreshview)).getContentView();
        // Only the children on screen are scanned. The adapter position adds the first visible
        // position to the child index.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TrainRoutes.texts(rows.getChildAt(i)).contains("南京南站")) {
                rows.performItemClick(rows.getChildAt(i), i + rows.getFirstVisiblePosition(), i);
            }
        }
        settle(300);
        // The order goes to 南京南, using seat type 14, the type of the first seat passed in.
        Intent order = opened(screen);
        assertEquals("南京南", order.getStringExtra("arrStation"));
        assertEquals(14, order.getIntExtra("seatType", 0));

        // a seat chosen: 南京南 has no 一等座 left; the train on top shows that seat
        screen.findViewById(R.id.seat_type_middle_station).performClick();
        settle(300);
        // Picks 一等座 in the seat sort list. 南京南 drops out because it has no 一等座 left, and the train
        // on top switches to that seat's stock and price.
        TrainListTest.clickRow((ListView) screen.findViewById(R.id.trip_train_middle_seat_type_sort), "一等座");
        settle(300);
        shown = texts(screen);
        assertTrue(shown, !shown.contains("南京南站") && shown.contains("天津南站"));
        assertTrue(texts(screen.findViewById(R.id.orginal_train_layout)).contains("一等座\n仅剩3张\n￥930"));
    }

    @Test
    public void olderDetailAddsAndCancelsTheSaleRemind() {
        // Signed in before the page opens, so the remind flow below has no sign-in step.
        LoginManager.getInstance().login(false);
        Activity screen = openOlderDetail("list/presale", inDays(2));
        assertTrue(texts(screen), texts(screen).contains("添加提醒"));

        // On the older page the listener sits on train_detail_remind_btn itself, so no search for
        // a clickable child is needed.
        screen.findViewById(R.id.train_detail_remind_btn).performClick();
        confirm();
        TrainAddTicketRemindDataNet.Request added = last(TrainAddTicketRemindDataNet.Request.class);
        assertEquals("G101", added.getTrainNo());
        assertEquals("2030-10-05 08:00", added.getOpenTime());
        assertTrue(texts(screen).contains("取消提醒"));

        // Cancelling needs no dialog, and the button text goes back to 添加提醒.
        screen.findViewById(R.id.train_detail_remind_btn).performClick();
        settle(300);
        assertEquals("G101", last(TrainCancelTicketRemindDataNet.Request.class).getTrainNo());
        assertTrue(texts(screen).contains("添加提醒"));
    }
}
