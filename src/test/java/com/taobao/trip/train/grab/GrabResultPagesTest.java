package com.taobao.trip.train.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.grab.TrainGrabPaySuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job 25: the pay success page and the night close page. */
@RunWith(RobolectricTestRunner.class)
public class GrabResultPagesTest {

    @Test
    public void paySuccessShowsTheWatchOrderFromTheGateway() {
        TrainRoutes.gatewayData("grab/paid");
        Bundle args = new Bundle();
        args.putString("order_id", "8801");
        Activity screen = TrainRoutes.open("train_grab_pay_success", args);
        assertTrue(TrainRoutes.page(screen) instanceof TrainGrabPaySuccessFragment);
        String shown = TrainRoutes.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("支付成功，等待占座") && shown.contains("如到期无票，将立即为您全额退款"));
        assertTrue(shown, shown.contains("杭州东 - 北京南") && shown.contains("01月20日,01月21日 G20,G32"));
        assertTrue(shown, shown.contains("553.5") && shown.contains("我们将在01月19日18:00前持续为您抢票"));

        // the order button opens the order detail of this order
        screen.findViewById(R.id.train_pay_success_bottom_right_button).performClick();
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
        String last = NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1).getData().toString();
        assertEquals("page://usercenter_home", last);
    }

    @Test
    public void nightCloseShowsItsTipsAndCloses() {
        Bundle args = new Bundle();
        args.putString("nightOrderCloseMsg", "夜深了#12306休息中#明早6点再来");
        Activity screen = TrainRoutes.open("train_grab_night_close", args);
        assertTrue(screen instanceof TrainGrabNightCloseActivity);
        assertEquals("12306休息中", ((TextView) screen.findViewById(R.id.train_grab_night_close_tips2)).getText().toString());
        screen.findViewById(R.id.train_grab_night_close_btn_done).performClick();
        assertTrue(screen.isFinishing());
    }
}
