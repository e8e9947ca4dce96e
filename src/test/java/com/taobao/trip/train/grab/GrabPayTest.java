package com.taobao.trip.train.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.ui.grab.TrainGrabCreateOrderActivity;
import com.taobao.trip.train.ui.grab.traintopay.TrainGrabToPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 23: the grab pay page (and the older grab order page) show the watch order, create it through the gateway and pay through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrabPayTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("grab/pay");
        TrainRoutes.freshUiHelper();
    }

    @After
    public void tearDown() {
        MiniPay.getInstance().setPaid(false);
    }

    /** The watch order as the grab page hands it to the pay page. */
    private static Bundle order() {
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
        order.putInt("train_type_key", 1);
        order.putSerializable("train_qiang_info", train);
        order.putString("show_from_train_info", "杭州东");
        order.putString("show_to_train_info", "北京南");
        order.putString("show_train_no", "G32");
        order.putString("show_train_seats", "二等座");
        order.putString("show_date", "01月20日");
        order.putString("depCity", "杭州");
        order.putString("arrCity", "北京");
        order.putInt("ticketPrice", 55350);
        order.putString("bSeats", "4");
        order.putString("grabSeats", "{\"highSpeed\":\"4\"}");
        order.putString("phone", "13900001111");
        order.putSerializable("insurance_data", sign);
        TrainCreateOrderActor.PassengersForCreateOrder passenger = new TrainCreateOrderActor.PassengersForCreateOrder();
        passenger.passengerName = "王芳";
        passenger.certificateType = "0";
        passenger.certificateNum = "330106199001011234";
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = new ArrayList<>();
        passengers.add(passenger);
        order.putParcelableArrayList("passenger", passengers);
        order.putString("relative_grab_end_time", "60");
        return order;
    }

    /** The older grab order page, where the passengers are chosen again. */
    private static Activity payPage() {
        Activity page = TrainRoutes.open("train_grab_create_order", order());
        assertTrue(page instanceof TrainGrabCreateOrderActivity);
        return page;
    }

    @Test
    public void thePayPageShowsTheSuccessRateAndStationSuggestionsAndItsPaymentAnswersUnpaid() {
        Activity page = TrainRoutes.open("train_grab_to_pay", order());
        assertTrue(page instanceof TrainGrabToPayActivity);
        TrainRoutes.idle();
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("购票成功率\n78") && shown.contains("多买1站") && shown.contains("天津南"));
        assertTrue(shown, shown.contains("杭州东 - 北京南") && shown.contains("553.5") && shown.contains("(共1人)") && shown.contains("普通速度"));

        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
        TrainRoutes.idle();
        TrainCreateOrderActor.TrainCreateOrderRequest created = TrainRoutes.last(TrainCreateOrderActor.TrainCreateOrderRequest.class);
        assertTrue(created.toString(), String.valueOf(created.passengers).contains("330106199001011234"));
        assertEquals("2030012022001", MiniPay.getInstance().requests().get(MiniPay.getInstance().requests().size() - 1));
        // unpaid: the order's detail opens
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
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("G32") && shown.contains("二等座") && shown.contains("王芳"));
        assertTrue(shown, shown.contains("139 0000 1111") && shown.contains("553.5") && shown.contains("(共1人)"));
        assertTrue(shown, shown.contains("出行保障") && shown.contains("杭州东 - 北京南"));

        // the agreement must be accepted first
        page.findViewById(R.id.trip_train_fill_in_order_btn_text).performClick();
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
        MiniPay.getInstance().setPaid(true);
        Activity page = payPage();
        submit(page);
        assertEquals("G20300120001", GrabPages.opened(page, "train_grab_pay_success").getStringExtra("order_id"));
    }
}
