package com.taobao.trip.train.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainCancelTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;
import com.taobao.trip.train.ui.TrainDetailsPageActivity;
import com.taobao.trip.train.ui.TrainDetailsPageFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainDetailTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String texts(Activity screen) {
        return TrainRoutes.texts(screen.getWindow().getDecorView());
    }

    static <T> T last(Class<T> type) {
        List<Object> requests = MTopGateway.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (type.isInstance(requests.get(i))) {
                return type.cast(requests.get(i));
            }
        }
        return null;
    }

    static String inDays(int days) {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + days * DAY);
    }

    /** The older detail page, opened in its host as a route naming it opens a fragment page. */
    static Activity openOlderDetail(String data, String depDate) {
        TrainRoutes.gatewayData(data);
        Robolectric.buildActivity(com.taobao.trip.train.TrainActivity.class).setup();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TrainDetailsPageActivity.class.getName())
                .putExtra(NavHelper.EXTRA_FRAGMENT, TrainDetailsPageFragment_.class.getName())
                .putExtra("dep_location", "北京南").putExtra("arr_location", "上海虹桥")
                .putExtra("train_no", "G101").putExtra("dep_date", depDate)
                .putExtra("dep_time", depDate + " 06:43").putExtra("arr_time", depDate + " 12:40").putExtra("cost_time", 357);
        Activity screen = Robolectric.buildActivity(TrainDetailsPageActivity.class, intent).setup().get();
        wait(600);
        return screen;
    }

    /** The book button of a seat's row, drawn by the seat list's adapter. */
    static View rowButton(Activity screen, String seat) {
        ListView seats = (ListView) ((RefreshViewLayout) screen.findViewById(R.id.train_detail_list)).getContentView();
        for (int i = 0; i < seats.getAdapter().getCount(); i++) {
            View row = seats.getAdapter().getView(i, null, seats);
            android.widget.TextView name = (android.widget.TextView) row.findViewById(R.id.train_ticket_type);
            if (name != null && seat.equals(name.getText().toString())) {
                return row.findViewById(R.id.train_bookable_tbn);
            }
        }
        throw new AssertionError(seat + " not shown");
    }

    /** A second tap is taken only 200 ms (clock time) after the one before. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(210);
        view.performClick();
        wait(300);
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(100);
    }

    @Test
    public void olderDetailShowsSeatsChangesDateAndGoesOnToOrderOrGrab() throws InterruptedException {
        String date = inDays(2);
        Activity screen = openOlderDetail("list/detail", date);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("二等座") && shown.contains("￥553") && shown.contains("仅剩3张"));
        assertTrue(last(TrainDetailQueryNet.TrainDetailRequest.class).toString().contains("depDate=" + date));

        // the next day is asked for
        screen.findViewById(R.id.trip_common_calendarnavbar_next).performClick();
        wait(300);
        assertTrue(last(TrainDetailQueryNet.TrainDetailRequest.class).toString().contains("depDate=" + inDays(3)));

        // a bookable seat goes on to the order page once signed in
        tap(rowButton(screen, "二等座"));
        assertTrue(LoginManager.getInstance().hasLogin());
        tap(rowButton(screen, "二等座"));
        Intent order = NavHelper.findPageClass("train_create_order") == null
                ? NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1)
                : shadowOf(screen).getNextStartedActivity();
        assertEquals("G101", order.getStringExtra("trainNo"));
        assertEquals(14, order.getIntExtra("seatType", 0));

        // a sold-out seat goes on to the grab page
        tap(rowButton(screen, "商务座"));
        Intent grab = NavHelper.findPageClass("train_grab_main") == null
                ? NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1)
                : shadowOf(screen).getNextStartedActivity();
        assertEquals(9, grab.getIntExtra("seatType", 0));
    }
}
