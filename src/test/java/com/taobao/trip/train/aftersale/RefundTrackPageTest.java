/*
 * Checks the refund and change progress page, reached either from an order detail's progress entry
 * or by opening the route train_order_detail_refund_track directly with an orderId argument.
 * settle advances the main looper by 500 ms and then idles, and each test calls it after opening,
 * before reading the page. The gateway data set decides whether the steps list or the empty result
 * is shown.
 */
package com.taobao.trip.train.aftersale;

import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 27: an order's refund and change steps. */
@RunWith(RobolectricTestRunner.class)
public class RefundTrackPageTest {

    /** The page asks (signing in first) after a short pause. */
    static void settle() {
        // Advancing the clock first lets the delayed query be posted; the idle then runs what it
        // queued.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TrainRoutes.idle();
    }

    @Test
    public void theRefundStepsAreShownFromTheOrderDetail() {
        Activity detail = OrderDetailPageTest.openOrder("aftersale/detail", "T20270105001");
        detail.findViewById(R.id.train_order_detail_refund_progress_view).performClick();
        Activity page = TrainRoutes.follow(detail);
        settle();
        String shown = texts(page);
        assertTrue(shown, shown.contains("退改进度\n退款总额\n¥525.5\n张三\n退票"));
        assertTrue(shown, shown.contains("退款将在1-7个工作日内原路退回\n提交申请\n01-06 10:00\n退票成功\n01-06 10:05\n退款中"));
    }

    @Test
    public void aRefusedQueryShowsTheServersMessage() {
        // The failed data set must be set before the page opens, since the query runs on opening.
        TrainRoutes.gatewayData("aftersale/failed");
        Bundle args = new Bundle();
        args.putString("orderId", "T20270105001");
        Activity page = TrainRoutes.open("train_order_detail_refund_track", args);
        settle();
        // The no-result view becomes visible and shows the server's message instead of steps.
        assertEquals(View.VISIBLE, page.findViewById(R.id.trip_train_list_no_result).getVisibility());
        assertTrue(texts(page).contains("该订单暂无退改记录"));
    }
}
