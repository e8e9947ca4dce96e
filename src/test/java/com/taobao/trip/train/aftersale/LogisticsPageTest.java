/*
 * Checks the delivery-steps page for posted tickets. One test reaches the page from an order
 * detail's first action button; the other opens it by route with a logistics id and a failing
 * answer. Because the page asks on a background thread, settle alternates real sleeps with looper
 * runs. Without that, the answer would not yet be on screen when the texts are read.
 */
package com.taobao.trip.train.aftersale;

import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 30: the delivery steps of posted tickets. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsPageTest {

    /** The page asks on a background thread: let it post its request, then run the main looper. */
    static void settle() {
        // Five rounds of a 100 ms sleep, each followed by a looper run, give the background thread
        // about half a second of real time. Each run handles whatever the thread has posted to the
        // main looper so far.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop still goes on to
                // the idle below.
                Thread.currentThread().interrupt();
            }
            TrainRoutes.idle();
        }
    }

    @Test
    public void theDeliveryStepsAreShownFromTheOrderDetail() {
        // openOrder both points the gateway at the logistics folder and opens the order detail, so
        // the logistics query is answered from that same folder.
        Activity detail = OrderDetailPageTest.openOrder("aftersale/logistics", "T20270106002");
        String order = texts(detail);
        assertTrue(order, order.contains("已签收") && order.contains("下铺1张"));
        ((ViewGroup) detail.findViewById(R.id.train_order_detail_btn_container)).getChildAt(0).performClick();
        // follow builds and runs the activity that the first button's click started.
        Activity page = TrainRoutes.follow(detail);
        settle();
        String shown = texts(page);
        assertTrue(shown, shown.contains("查看物流\n顺丰速运\n运单号\nSF1024385\n已签收"));
        assertTrue(shown, shown.contains("已签收，签收人：张三\n2027-01-11 14:20\n派送中，快递员电话13800000000\n2027-01-11 09:05\n已揽件"));
        // the courier's phone is marked in the answer: a tap offers to dial it
        TrainRoutes.find(page.getWindow().getDecorView(), "派送中，快递员电话13800000000").performClick();
        // The dial offer is the latest dialog shown, and its decor view's texts must contain the
        // title line followed by the number.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拨打电话\n13800000000"));
    }

    @Test
    public void aFailedQueryShowsTheNetError() {
        // This test opens the page by route rather than through an order detail, so it points the
        // gateway at the failed folder itself.
        TrainRoutes.gatewayData("aftersale/failed");
        Bundle args = new Bundle();
        args.putString("logisticsId", "SF1024385");
        Activity page = TrainRoutes.open("train_booking_ticket_logistics", args);
        settle();
        // On failure the net error view is shown and the content view is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.trip_train_net_error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.train_logistics_content_view).getVisibility());
    }
}
