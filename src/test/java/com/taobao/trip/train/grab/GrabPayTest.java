/*
 * Drives the two grab order routes with a watch order built by order(): train_grab_to_pay hosts
 * TrainGrabCreateOrderFragment_, while train_grab_create_order opens TrainGrabCreateOrderActivity,
 * where passengers are chosen again. Each test opens a page and presses its pay button. It then
 * reads what was sent: the last TrainCreateOrderRequest from TrainRoutes, the last MiniPay
 * request, and the page that GrabPages.opened finds among the started intents. Gateway answers
 * come from the grab/pay data set in setUp, and some tests switch the data before or after opening
 * the page. MiniPay's paid flag is shared across tests, so tearDown clears it.
 */
package com.taobao.trip.train.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.netrequest.MostPassengerAddNet;
import com.taobao.trip.train.ui.grab.TrainGrabCreateOrderActivity;
import com.taobao.trip.train.ui.TrainGrabCreateOrderFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 23: the grab order pages (train_grab_to_pay, train_grab_create_order) show the watch order, create it through the gateway and pay through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrabPayTest {

    @Before
    public void setUp() {
        // Every test starts on this data set; tests that need other answers switch it, either
        // before opening the page or, as the merge test does, after it so that only the submit
        // sees the new answers.
        TrainRoutes.gatewayData("grab/pay");
        TrainRoutes.freshUiHelper();
    }

    @After
    public void tearDown() {
        // MiniPay is reached through getInstance and its paid flag outlives a test;
        // aPaidOrderGoesOnToThePaySuccessPage sets it to true, so it is reset here to keep the
        // unpaid path the default for the other tests.
        MiniPay.getInstance().setPaid(false);
    }

    /** The watch order as the grab page hands it to the order page. */
    private static Bundle order() {
        // One insurance package that is not chosen by default (isDefault 0), wrapped with the
        // can-grab flag and the title that theOrderIsCreatedAndItsPaymentAnswersUnpaid expects to
        // see shown.
        TrainBookableAgent.InsurePkg pkg = new TrainBookableAgent.InsurePkg();
        pkg.name = "抢票保障险";
        pkg.priceStr = "20元/份";
        pkg.insurePkgType = 1;
        pkg.isDefault = 0;
        ArrayList<TrainBookableAgent.InsurePkg> pkgs = new ArrayList<>();
        pkgs.add(pkg);
        TrainGrabWhetherSignData sign = new TrainGrabWhetherSignData();
        sign.setCanGrab(1);
        sign.setInsurance(pkgs);
        sign.setInsuranceTitle("出行保障");
        TrainQiangBean.TrainInfo train = new TrainQiangBean.TrainInfo();
        train.setTrNo("G32");
        train.setDepNm("杭州东");
        train.setArrNm("北京南");
        train.setTrtype(8);
        train.setDeptime("2030-01-20 13:00:00");
        train.setArrtime("2030-01-20 17:20:00");
        Bundle order = new Bundle();
        // With key 1 and a train in train_qiang_info, the created request carries blurGrab 0;
        // aConditionGrabIsOrderedWithItsCondition puts 2 here with a condition bundle and gets
        // blurGrab 1.
        order.putInt("train_type_key", 1);
        order.putSerializable("train_qiang_info", train);
        order.putString("show_from_train_info", "杭州东");
        order.putString("show_to_train_info", "北京南");
        order.putString("show_train_no", "G32");
        order.putString("show_train_seats", "二等座");
        order.putString("show_date", "01月20日");
        order.putString("grab_ending_time", "2030-01-20 12:00:00");
        order.putString("depCity", "杭州");
        order.putString("arrCity", "北京");
        // The price is handed in hundredths: 55350 appears on the page as 553.5.
        order.putInt("ticketPrice", 55350);
        // The seat code 4 is given twice, plain and inside the grabSeats JSON; the created
        // request's bSeats is asserted to be 4.
        order.putString("bSeats", "4");
        order.putString("grabSeats", "{\"highSpeed\":\"4\"}");
        // Handed as eleven plain digits, shown grouped 3-4-4 as 139 0000 1111, and sent back
        // unchanged as contactMobile.
        order.putString("phone", "13900001111");
        order.putSerializable("insurance_data", sign);
        TrainCreateOrderActor.PassengersForCreateOrder passenger = new TrainCreateOrderActor.PassengersForCreateOrder();
        passenger.passengerName = "王芳";
        passenger.certificateType = "0";
        passenger.certificateNum = "330106199001011234";
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = new ArrayList<>();
        passengers.add(passenger);
        // Passengers travel as parcelables; with this single one the page shows the count (共1人).
        order.putParcelableArrayList("passenger", passengers);
        order.putString("relative_grab_end_time", "60");
        return order;
    }

    /** The grab order page of train_grab_create_order, where the passengers are chosen again. */
    private static Activity payPage() {
        // Unlike train_grab_to_pay, this route must open the activity itself, which the tests that
        // use payPage then drive.
        Activity page = TrainRoutes.open("train_grab_create_order", order());
        assertTrue(page instanceof TrainGrabCreateOrderActivity);
        return page;
    }

    @Test
    public void theGrabOrderPageShowsTheHandedOrderCreatesItAndItsPaymentAnswersUnpaid() {
        Activity page = TrainRoutes.open("train_grab_to_pay", order());
        // This route opens a host activity, so the fragment is reached through TrainRoutes.page
        // rather than by the activity's type.
        assertTrue(TrainRoutes.page(page) instanceof TrainGrabCreateOrderFragment_);
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("杭州东") && shown.contains("北京南") && shown.contains("01月20日") && shown.contains("G32") && shown.contains("二等座"));
        assertTrue(shown, shown.contains("王芳") && shown.contains("139 0000 1111") && shown.contains("553.5") && shown.contains("(共1人)"));

        // The assertions after idling show that one click is enough here to create the order, pass
        // its pay id to MiniPay and, since paid is false, open the order detail.
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        TrainRoutes.idle();
        TrainCreateOrderActor.TrainCreateOrderRequest created = TrainRoutes.last(TrainCreateOrderActor.TrainCreateOrderRequest.class);
        assertEquals("G32", created.trainNo);
        assertEquals("杭州东", created.depStation);
        assertEquals("4", created.bSeats);
        assertEquals("0", created.blurGrab);
        assertEquals("13900001111", created.contactMobile);
        assertTrue(created.passengers, created.passengers.contains("330106199003071236"));
        // The pay id MiniPay last received and the order id of the opened detail both come from
        // the grab/pay gateway answers, not from the bundle.
        assertEquals("2030012022001", MiniPay.getInstance().requests().get(MiniPay.getInstance().requests().size() - 1));
        // unpaid: the order's detail opens
        assertEquals("G20300120001", GrabPages.opened(page, "train_order_detail").getStringExtra("orderId"));
    }

    @Test
    public void aConditionGrabIsOrderedWithItsCondition() {
        Bundle order = order();
        order.putInt("train_type_key", 2);
        // A condition grab has no single train, so an empty TrainInfo replaces the one from
        // order(); the stations and times are read from the condition bundle instead.
        order.putSerializable("train_qiang_info", new TrainQiangBean.TrainInfo());
        Bundle condition = new Bundle();
        condition.putString("depart_time_start", "06:00");
        condition.putString("depart_time_end", "12:00");
        condition.putString("train_type", "G/C,D");
        // The label G/C,D and the numeric types 6,8,7 are kept apart: the label is what the page
        // shows, and the numbers are what grabTrainType sends.
        condition.putString("train_type_int_value", "6,8,7");
        condition.putString("depart_station", "杭州东,杭州");
        condition.putString("arrive_station", "北京南");
        condition.putString("dep_location", "杭州");
        condition.putString("arr_location", "北京");
        condition.putString("dep_date", "2030-01-20");
        order.putBundle("condition", condition);
        order.putString("show_from_train_info", "杭州");
        order.putString("show_train_no", "06:00-12:00  G/C,D");
        Activity page = TrainRoutes.open("train_grab_to_pay", order);
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("杭州") && shown.contains("北京南") && shown.contains("06:00-12:00  G/C,D") && shown.contains("王芳"));

        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        TrainRoutes.idle();
        TrainCreateOrderActor.TrainCreateOrderRequest created = TrainRoutes.last(TrainCreateOrderActor.TrainCreateOrderRequest.class);
        assertEquals("1", created.blurGrab);
        // depStation is the city given for the condition, not the station of a train.
        assertEquals("杭州", created.depStation);
        assertEquals("06:00", created.grabPreferStartTime);
        assertEquals("杭州东,杭州", created.grabFromStation);
        assertEquals("6,8,7", created.grabTrainType);
        assertEquals("2030-01-20", created.blurGrabDepDate);
        assertEquals("G20300120001", GrabPages.opened(page, "train_order_detail").getStringExtra("orderId"));
    }

    private static void submit(Activity page) {
        ((CheckBox) page.findViewById(R.id.train_grab_create_order_alipay_chx)).setChecked(true);
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        TrainRoutes.idle();
    }

    @Test
    public void theOrderIsCreatedAndItsPaymentAnswersUnpaid() {
        Activity page = payPage();
        // the price detail opens from its arrow
        page.findViewById(R.id.trip_train_fill_in_price_rl).performClick();
        TrainRoutes.idle();
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("G32") && shown.contains("二等座") && shown.contains("王芳"));
        assertTrue(shown, shown.contains("139 0000 1111") && shown.contains("553.5") && shown.contains("(共1人)"));
        assertTrue(shown, shown.contains("出行保障") && shown.contains("杭州东 - 北京南"));

        // the agreement must be accepted first
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        // Only the toast appears and nothing is created; submit then ticks the box and clicks
        // again.
        assertEquals("请先阅读并同意支付宝保险委托代扣协议", ShadowToast.getTextOfLatestToast());

        submit(page);
        TrainCreateOrderActor.TrainCreateOrderRequest created = TrainRoutes.last(TrainCreateOrderActor.TrainCreateOrderRequest.class);
        assertTrue(created.toString(), String.valueOf(created.passengers).contains("王芳"));
        assertEquals("2030012022001", MiniPay.getInstance().requests().get(MiniPay.getInstance().requests().size() - 1));
        // unpaid: the order's detail opens
        assertEquals("G20300120001", GrabPages.opened(page, "train_order_detail").getStringExtra("orderId"));
    }

    @Test
    public void aPaidOrderGoesOnToThePaySuccessPage() {
        // Set before the page opens so that the payment answers paid and the pay success page, not
        // the order detail, is started.
        MiniPay.getInstance().setPaid(true);
        Activity page = payPage();
        submit(page);
        assertEquals("G20300120001", GrabPages.opened(page, "train_grab_pay_success").getStringExtra("order_id"));
    }

    /** Refusing to merge the contact with a stored one sends it no more (the same request would only ask again). */
    @Test
    public void cancellingTheMergeOfAnAmbiguousContactSendsItNoMore() {
        Activity page = payPage();
        // Switched after the page has loaded so that only the submit's contact requests get the
        // ambiguous answer that raises the merge dialog.
        TrainRoutes.gatewayData("grab/contact-ambiguous");
        submit(page);
        AlertDialog merge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(merge).getMessage()).contains("是否合并为同一人"));
        // In this dialog the positive button is the one labelled cancel, so clicking it refuses
        // the merge.
        assertEquals("取消", merge.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Counted just before the click; if refusing resent the contact, the count after idling
        // would be larger.
        int sent = contactsSent();
        merge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrainRoutes.idle();
        assertEquals(sent, contactsSent());
    }

    /** The insurance packages answer a click while no passenger is chosen yet (none came from the list). */
    @Test
    public void anInsuranceIsChosenBeforeAnyPassenger() {
        // This data gives the page no passengers, so the insurance click below runs with an empty
        // passenger choice.
        TrainRoutes.gatewayData("grab/pay-no-passengers");
        Activity page = payPage();
        // The grid's id comes from the common module's R class, not this module's; the grid is
        // laid out so that its first child exists to click.
        GridView insurances = GrabPages.laidOut((GridView) page.findViewById(com.taobao.trip.R.id.train_insurance_gv));
        insurances.performItemClick(insurances.getChildAt(0), 0, 0);
        TrainRoutes.idle();
        // the page stays, with its order and its button
        String shown = TrainRoutes.texts(page);
        // Both strings still showing proves the click neither closed the page nor lost its order.
        assertTrue(shown, shown.contains("G32") && shown.contains("去付款"));
    }

    /**
     * Counts AddPassengerRequest among all gateway requests so far; callers compare two counts, so
     * earlier requests cancel out.
     */
    private static int contactsSent() {
        int n = 0;
        for (Object request : MTopGateway.requests()) {
            n += request instanceof MostPassengerAddNet.AddPassengerRequest ? 1 : 0;
        }
        return n;
    }
}
