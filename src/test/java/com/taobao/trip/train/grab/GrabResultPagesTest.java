/*
 * Opens the grab result routes directly with their extras. The pay success page reads its order
 * from the gateway data set in each test, the night close page splits its message into tips, and
 * the speed choice page steps through packages and returns the chosen index. Each test asserts on
 * the shown texts and on what the page starts or returns.
 */
package com.taobao.trip.train.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.grab.TrainGrabPaySuccessFragment;
import com.taobao.trip.train.model.TrainBookableAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


/** Job 25: the pay success page, the night close page and the speed choice page. */
@RunWith(RobolectricTestRunner.class)
public class GrabResultPagesTest {

    @Test
    public void paySuccessShowsTheWatchOrderFromTheGateway() {
        TrainRoutes.gatewayData("grab/paid");
        Bundle args = new Bundle();
        // The same id comes back in the orderId extra of the detail that the order button opens.
        args.putString("order_id", "8801");
        Activity screen = TrainRoutes.open("train_grab_pay_success", args);
        assertTrue(TrainRoutes.page(screen) instanceof TrainGrabPaySuccessFragment);
        String shown = TrainRoutes.texts(screen);
        assertTrue(shown, shown.contains("支付成功，等待占座") && shown.contains("如到期无票，将立即为您全额退款"));
        // Two dates and two trains from the gateway answer are each joined by commas into one
        // line.
        assertTrue(shown, shown.contains("杭州东 - 北京南") && shown.contains("01月20日,01月21日 G20,G32"));
        assertTrue(shown, shown.contains("553.5") && shown.contains("我们将在01月19日18:00前持续为您抢票"));

        // the order button opens the order detail of this order
        screen.findViewById(R.id.train_pay_success_bottom_right_button).performClick();
        // lastStarted gives the detail's intent; besides the order id, its from extra is grab.
        Bundle opened = TrainRoutes.lastStarted().getExtras();
        assertEquals("8801", opened.getString("orderId"));
        assertEquals("grab", opened.getString("from"));
    }

    @Test
    public void paySuccessOfAnAccountThatIsNotTheOrdersGoesToTheUserCenter() {
        TrainRoutes.gatewayData("grab/paid-other-account");
        Bundle args = new Bundle();
        args.putString("order_id", "8801");
        TrainRoutes.open("train_grab_pay_success", args);
        // For an order of another account the page leaves through the router: the last outside
        // page is the user center.
        String last = NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1).getData().toString();
        assertEquals("page://usercenter_home", last);
    }

    @Test
    public void nightCloseShowsItsTipsAndCloses() {
        Bundle args = new Bundle();
        // The message holds three tips separated by #; the second piece is the one that lands in
        // tips2.
        args.putString("nightOrderCloseMsg", "夜深了#12306休息中#明早6点再来");
        Activity screen = TrainRoutes.open("train_grab_night_close", args);
        assertTrue(screen instanceof TrainGrabNightCloseActivity);
        assertEquals("12306休息中", ((TextView) screen.findViewById(R.id.train_grab_night_close_tips2)).getText().toString());
        screen.findViewById(R.id.train_grab_night_close_btn_done).performClick();
        // The done button finishes the activity instead of starting another page.
        assertTrue(screen.isFinishing());
    }

    private static TrainBookableAgent.InsurePkg pkg(String speed, String current, String price) {
        TrainBookableAgent.InsurePkg pkg = new TrainBookableAgent.InsurePkg();
        pkg.grabSpeedText = speed;
        pkg.currentGrabSpeedText = current;
        // The descriptions carry a <br/> break, as the page subtitle does.
        pkg.currentGrabSpeedDescs = current + "<br/>成功率更高";
        pkg.priceStr = price;
        return pkg;
    }

    @Test
    public void speedChoiceStepsUpAndHandsBackTheChosenPackage() {
        ArrayList<TrainBookableAgent.InsurePkg> pkgs = new ArrayList<>();
        pkgs.add(pkg("低速", "低速抢票", "￥0"));
        pkgs.add(pkg("快速", "快速抢票", "￥10"));
        pkgs.add(pkg("极速", "极速抢票", "￥20"));
        Bundle args = new Bundle();
        args.putSerializable("insure_pkgs", pkgs);
        // Starting at index 0, the slowest of the three packages, two steps up reach the last one.
        args.putInt("current_sel_index", 0);
        args.putString("grabSpeedPageTitle", "抢票速度");
        args.putString("grabSpeedPageSubTitles", "速度越快<br/>成功率越高");
        Activity screen = TrainRoutes.open("train_grab_speed_choice", args);
        assertTrue(screen instanceof TrainGrabSpeedChoiceActivity);
        String shown = TrainRoutes.texts(screen);
        assertTrue(shown, shown.contains("抢票速度") && shown.contains("低速抢票"));

        screen.findViewById(R.id.fb_speed_up).performClick();
        screen.findViewById(R.id.fb_speed_up).performClick();
        shown = TrainRoutes.texts(screen);
        assertTrue(shown, shown.contains("极速抢票") && shown.contains("￥20"));
        // At the last package there is no faster one, so the up button is hidden.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.fb_speed_up).getVisibility());

        screen.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned index is 2, the package that the two steps reached.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("current_sel_index", -1));
    }
}
