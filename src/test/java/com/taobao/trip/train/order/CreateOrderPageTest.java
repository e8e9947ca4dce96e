/*
 * Drives the train order page through TrainRoutes with Robolectric: each test opens it with the
 * seat arguments detailArgs builds, picks 张伟 through PassengerPagesTest.choose, fills the contact
 * phone and taps the book button. It then checks the gateway request captured last, the MiniPay
 * request list and the activity started next. setUp puts the gateway on the "order/create" data
 * and clears the agreement flag before every test. Tests that need other data switch with
 * gatewayData before opening the page, so that call must come first. Idling the main looper
 * through settle, or for ten seconds where a seat hold is polled, lets queued answers reach the
 * page before the asserts.
 */
package com.taobao.trip.train.order;

import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.order.PassengerPagesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.ui.TrainCreateOrderThomasActivity;
import com.taobao.trip.train.ui.TrainCreateOrderThomasFragment;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.ui.TrainCreateOrderActivityFragment;
import com.taobao.trip.train.ui.TrainOrderDetailActivity;
import com.taobao.trip.train.ui.login.ui.Train12306Activity;
import com.taobao.trip.train.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Job 10: the order page of a train and seat chosen on the detail. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderPageTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("order/create");
        // The agreement flag lives in shared preferences, so it is reset here and every test
        // starts with it unaccepted, whatever an earlier test stored.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setAgreementAccepted(false);
    }

    /** The arguments the detail page hands the order page for a seat. */
    static Bundle detailArgs() {
        // The same train, stations, seat type and departure go into this serialized request and
        // into the loose extras below; later tests read G7502 back from the book info request the
        // page sends.
        TrainBookableAgentNet.TrainBookInfoThomasRequest book = new TrainBookableAgentNet.TrainBookInfoThomasRequest();
        book.setDepStation("杭州东");
        book.setArrStation("上海虹桥");
        book.setTrainNo("G7502");
        book.setSeatType("3");
        book.setDepartTime("2026-12-20 08:00:00");
        Bundle args = new Bundle();
        args.putBoolean("fromPost", false);
        args.putSerializable("bookinfo_request", book);
        args.putString("depStation", "杭州东");
        args.putString("arrStation", "上海虹桥");
        args.putString("trainNo", "G7502");
        args.putInt("trainType", 1);
        args.putInt("seatType", 3);
        args.putString("departTime", "2026-12-20 08:00:00");
        args.putString("arriveTime", "2026-12-20 08:59:00");
        // Prices are in fen: 7300 shows as ￥73, the total the coupon test sees once the coupon is
        // dropped.
        args.putInt("ticketPrice", 7300);
        args.putInt("costTime", 59);
        args.putString("ticket_type", "0");
        // The seat module carries the name the page shows (二等座), its price in fen and a stock of
        // 20.
        TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seat = new TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule();
        seat.seatType = 3;
        seat.seatName = "二等座";
        seat.price = 7300;
        seat.stock = 20;
        args.putSerializable("seatInfo", seat);
        return args;
    }

    @Test
    public void anOrderIsCreatedForTheChosenPassengersAndPaymentAnswersUnpaid() {
        Activity page = TrainRoutes.open("train_create_order", detailArgs());
        settle();
        String shown = TrainRoutes.texts(page);
        // The header must show the train, the departure station with 站 appended to the 杭州东 passed
        // in, and the seat name taken from seatInfo.
        assertTrue(shown, shown.contains("G7502") && shown.contains("杭州东站") && shown.contains("二等座"));

        // passengers chosen on the passenger page
        PassengerPagesTest.choose(page, "张伟");
        shown = TrainRoutes.texts(page);
        // The order page groups the ID number as 6, 8 and 4 digits, unlike the plain number on the
        // passenger list, and reads (共1人) for one passenger.
        assertTrue(shown, shown.contains("张伟\n身份证 330106 19900307 1236") && shown.contains("(共1人)"));
        assertTrue(shown, shown.contains("出行无忧险\n￥20"));

        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("13912345678");
        // The payment request count is taken before booking, so the asserts below can check that
        // exactly one request was added and read it at this index.
        int paid = MiniPay.getInstance().requests().size();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        settle();
        // last fetches the most recent captured request of that class; passengers travel as a JSON
        // string, so the name is matched as a quoted key and value.
        TrainCreateOrderActor.TrainCreateOrderRequest sent = last(TrainCreateOrderActor.TrainCreateOrderRequest.class);
        assertEquals("G7502", sent.trainNo);
        assertEquals("13912345678", sent.contactMobile);
        assertTrue(sent.passengers, sent.passengers.contains("\"passengerName\":\"张伟\""));
        // the bill goes to payment, which answers unpaid: the order's detail opens instead of the paid page
        assertEquals(paid + 1, MiniPay.getInstance().requests().size());
        // The entry at the saved index is the bill number from the "order/create" data, and the
        // order detail page gets the order id T20261220001 as an extra.
        assertEquals("2026122021001", MiniPay.getInstance().requests().get(paid));
        Intent detail = TrainRoutes.lastStarted();
        assertEquals(TrainOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T20261220001", detail.getStringExtra("orderId"));
    }

    @Test
    public void aCouponOfTheOrderIsChosen() {
        // Switching to the coupon data before withAPassenger means the page loads with the coupon
        // offer already applied.
        TrainRoutes.gatewayData("order/coupon");
        Activity page = withAPassenger();
        String shown = TrainRoutes.texts(page);
        // of the two activities the benefit rules let only one apply to a single adult
        assertTrue(shown, shown.contains("已优惠￥5") && shown.contains("新客立减5元"));
        // 73 minus the 5 off gives the 68 shown for one person.
        assertTrue(shown, shown.contains("68\n(共1人)"));
        // Tapping the price row opens the panel with id order_price_detail, which lists the
        // discount as a minus line.
        page.findViewById(R.id.trip_train_fill_in_price_rl).performClick();
        settle();
        // the price panel lists it
        assertTrue(TrainRoutes.texts(page.findViewById(R.id.order_price_detail)).contains("新客立减5元\n-￥5"));

        page.findViewById(R.id.train_create_order_activity).performClick();
        settle();
        // follow returns the activity the order page started, here the coupon list.
        Activity coupons = TrainRoutes.follow(page);
        LinearListView rows = (LinearListView) coupons.findViewById(R.id.train_listview);
        // The list holds the one coupon offered plus a row for using none; row 1 is that none row.
        assertEquals("新客立减5元\n不使用优惠\n", TrainRoutes.texts(rows));
        rows.getChildAt(1).performClick();
        TrainRoutes.pause();
        // The confirm is the navbar view with the text 确定; answer then hands the coupon page's
        // result back to the order page.
        TrainRoutes.find(coupons.findViewById(R.id.train_navbar), "确定").performClick();
        settle();
        TrainRoutes.answer(page, coupons);
        settle();
        shown = TrainRoutes.texts(page);
        // With no coupon, the total returns to the full 73.
        assertTrue(shown, shown.contains("73\n(共1人)\n订单总价"));
    }

    @Test
    public void theCouponPageHandsBackTheOneChosen() {
        // Two coupons are offered and the first is already selected, so the test shows that a tap
        // moves the choice rather than adding one.
        ArrayList<TrainCreateOrderActivityFragment.OrderActivity> offered = new ArrayList<>();
        for (String name : new String[]{"满100减10", "新客立减5元"}) {
            TrainCreateOrderActivityFragment.OrderActivity coupon = new TrainCreateOrderActivityFragment.OrderActivity();
            coupon.id = name;
            coupon.name = name;
            offered.add(coupon);
        }
        offered.get(0).selected = true;
        Bundle args = new Bundle();
        args.putSerializable("activity", offered);
        Activity page = TrainRoutes.open("train_create_order_activity", args);
        LinearListView rows = (LinearListView) page.findViewById(R.id.train_listview);
        assertEquals("满100减10\n新客立减5元\n", TrainRoutes.texts(rows));
        rows.getChildAt(1).performClick();
        // After row 1 is tapped, row 0's tick turns invisible: only one coupon is selected at a
        // time.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.image_train_insure_select_listview_item).getVisibility());
        TrainRoutes.pause();
        TrainRoutes.find(page.findViewById(R.id.train_navbar), "确定").performClick();
        settle();
        // The result intent carries the chosen OrderActivity under the same activity key it was
        // offered under.
        TrainCreateOrderActivityFragment.OrderActivity chosen =
                (TrainCreateOrderActivityFragment.OrderActivity) shadowOf(page).getResultIntent().getSerializableExtra("activity");
        assertEquals("新客立减5元", chosen.name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theThomasVariantOccupiesTheSeatFirstThenAsksForPayment() {
        // On the thomas data the book button reads 同意协议并预订, and booking first sends a seat hold
        // request.
        TrainRoutes.gatewayData("order/thomas");
        Activity page = withAPassenger();
        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("13912345678");
        assertTrue(TrainRoutes.texts(page).contains("同意协议并预订"));
        int paid = MiniPay.getInstance().requests().size();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        // the seat is occupied first; the status is asked for until it is held
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The seat hold request names G7502; the dialog that follows lists the passenger with the
        // held seat and offers 去付款.
        assertEquals("G7502", last(TrainCreateOderNet.ThomasRequest.class).trainNo);
        Dialog held = ShadowDialog.getLatestDialog();
        String shown = TrainRoutes.texts(held.getWindow().getDecorView());
        assertTrue(shown, shown.contains("占座成功，请尽快支付\n张伟\n05车12F") && shown.contains("去付款"));
        // No payment is asked for until the dialog's pay button is tapped.
        assertEquals(paid, MiniPay.getInstance().requests().size());

        TrainRoutes.pause();
        held.findViewById(R.id.occupy_success_pay).performClick();
        settle();
        // This bill number differs from the one in the plain order test, so the assert shows the
        // payment came from the seat hold flow.
        assertEquals("2026122021002", MiniPay.getInstance().requests().get(paid));
        // unpaid: the held order's detail opens
        Intent detail = TrainRoutes.lastStarted();
        assertEquals(TrainOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theSeatHoldingPageOpensFromItsActivityHoldsTheSeatThenAsksForPayment() {
        TrainRoutes.gatewayData("order/thomas");
        // A TrainActivity is set up first; the seat-holding activity is then built straight from
        // an intent that names its fragment through NavHelper.EXTRA_FRAGMENT and carries the
        // detail arguments as extras.
        Robolectric.buildActivity(TrainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCreateOrderThomasActivity.class)
                .putExtra(NavHelper.EXTRA_FRAGMENT, TrainCreateOrderThomasFragment.class.getName()).putExtras(detailArgs());
        Activity page = Robolectric.buildActivity(TrainCreateOrderThomasActivity.class, intent).setup().get();
        settle();
        // Opening the page sends a book info request for G7502 before any passenger is chosen.
        assertEquals("G7502", last(TrainBookableAgentNet.TrainBookInfoThomasRequest.class).getTrainNo());
        PassengerPagesTest.choose(page, "张伟");
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("杭州东站\nG7502") && shown.contains("张伟\n身份证") && shown.contains("出行无忧险\n￥20"));

        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("13912345678");
        int paid = MiniPay.getInstance().requests().size();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The phone typed into the contact field is sent in the seat hold request.
        assertEquals("13912345678", last(TrainCreateOderNet.ThomasRequest.class).contactMobile);
        Dialog held = ShadowDialog.getLatestDialog();
        assertTrue(TrainRoutes.texts(held.getWindow().getDecorView()).contains("占座成功，请尽快支付\n张伟\n05车12F"));
        TrainRoutes.pause();
        held.findViewById(R.id.occupy_success_pay).performClick();
        settle();
        assertEquals("2026122021002", MiniPay.getInstance().requests().get(paid));
        // unpaid: the held order's detail opens
        assertEquals(TrainOrderDetailActivity.class.getName(), TrainRoutes.lastStarted().getComponent().getClassName());
    }

    @Test
    public void aTrainAccountSignedInFromTheOrderPageReloadsIt() {
        // On the login12306 data the book info answer asks for a 12306 sign-in, so the page starts
        // Train12306Activity while loading.
        TrainRoutes.gatewayData("order/login12306");
        Activity page = TrainRoutes.open("train_create_order", detailArgs());
        settle();
        // the book info asks for a 12306 sign-in: its page opens; signed in, it hands back the account
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(Train12306Activity.class.getName(), login.getComponent().getClassName());
        // Switching data before the result arrives lets the reload receive an ordinary book info
        // answer.
        TrainRoutes.gatewayData("order/create");
        // The gateway count taken here must grow after the result, showing that the page sent
        // fresh requests.
        int sent = MTopGateway.requests().size();
        // The sign-in page's result arrives as RESULT_OK with account12306Name; the page must stay
        // open and reload book info for G7502.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("account12306Name", "zhangsan12306"));
        settle();
        assertFalse(page.isFinishing());
        assertEquals("G7502", last(TrainBookableAgentNet.TrainBookInfoThomasRequest.class).getTrainNo());
        assertTrue(MTopGateway.requests().size() > sent);
    }

    @Test
    public void aPostedGdcSeatOffersNoAisleOrWindowCounts() {
        // Only trainType and emily_type change from the detail arguments; with these values the
        // post-seat layout appears once a passenger is chosen.
        Bundle args = detailArgs();
        args.putInt("trainType", 6);
        args.putInt("emily_type", 2);
        Activity page = TrainRoutes.open("train_create_order", args);
        settle();
        PassengerPagesTest.choose(page, "张伟");
        // the online seat goes to post: its choices show, but a G/D/C train has no aisle or window count
        String shown = TrainRoutes.texts(page.findViewById(R.id.train_post_seat_layout));
        assertTrue(shown, shown.contains("所选座位无票时，接受其它座位"));
        assertFalse(shown, shown.contains("过道"));
    }

    /** The order page with 张伟 chosen on the passenger page. */
    static Activity withAPassenger() {
        Activity page = TrainRoutes.open("train_create_order", detailArgs());
        settle();
        PassengerPagesTest.choose(page, "张伟");
        return page;
    }

    @Test
    public void anOrderWithoutPassengersOrAWrongPhoneIsNotSent() {
        // With no passenger chosen, tapping book shows 亲，请选择乘车人 and sends no gateway request.
        Activity page = TrainRoutes.open("train_create_order", detailArgs());
        settle();
        int sent = MTopGateway.requests().size();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        settle();
        assertEquals("亲，请选择乘车人", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MTopGateway.requests().size());

        page = withAPassenger();
        sent = MTopGateway.requests().size();
        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("2391234567");
        TrainRoutes.pause();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        settle();
        assertEquals("亲，请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MTopGateway.requests().size());
    }

    @Test
    public void anOrderTheServerRefusesClosesThePageOnceSeen() {
        // On the refused data the order answer carries an error message, which the page shows in
        // an AlertDialog; no payment is asked for, and the page finishes once the positive button
        // is tapped.
        TrainRoutes.gatewayData("order/create-refused");
        Activity page = withAPassenger();
        ((EditText) page.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2)).setText("13912345678");
        int paid = MiniPay.getInstance().requests().size();
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        settle();
        android.app.AlertDialog refused = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TrainRoutes.texts(refused.getWindow().getDecorView()).contains("该车次已停售，请选择其他车次"));
        assertEquals(paid, MiniPay.getInstance().requests().size());
        refused.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(page.isFinishing());
    }
}
