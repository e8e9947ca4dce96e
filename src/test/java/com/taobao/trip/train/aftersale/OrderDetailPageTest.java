/*
 * Checks the order detail page against gateway answers from one folder per case. openOrder points
 * the gateway at the folder and opens train_order_detail with the order id, leaving the id out
 * when it is null. Tests read the visible texts in view order and click buttons. They then inspect
 * the started refund intent, the latest dialog, the MiniPay request record and the latest toast.
 * LogisticsPageTest reuses openOrder.
 */
package com.taobao.trip.train.aftersale;

import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.ui.TrainRefundAndTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26: an order's detail, from the gateway, with its passengers, status, actions and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailPageTest {

    /**
     * Shared with LogisticsPageTest. The gateway folder must be set before open, because the page
     * asks for the order while it is being built.
     */
    static Activity openOrder(String data, String orderId) {
        TrainRoutes.gatewayData(data);
        Bundle args = new Bundle();
        // A null orderId leaves the argument out altogether, which is the case tested in
        // withoutAnOrderIdThePageCloses.
        if (orderId != null) {
            args.putString("orderId", orderId);
        }
        return TrainRoutes.open("train_order_detail", args);
    }

    @Test
    public void anOrderIsShownWithItsPassengersStatusAndActions() {
        Activity page = openOrder("aftersale/detail", "T20270105001");
        String shown = texts(page);
        // texts writes one visible text per line in view-tree order, so this checks that these
        // texts appear next to each other in exactly this order.
        assertTrue(shown, shown.contains("订单详情\n订单状态\n出票成功\n¥1106\n查看明细\n请携带购票证件乘车"));
        assertTrue(shown, shown.contains("张三\n二等座\n￥553\n身份证330106********1234\n靠窗\n05车12F\n已出票\n改签\n退票"));
        assertTrue(shown, shown.contains("李四\n儿童票\n二等座\n￥276.5"));
        assertTrue(shown, shown.contains("订单号\nT20270105001"));

        // a passenger's refund opens the refund page of that ticket, for a result
        page.findViewById(R.id.ticket_refund_btn).performClick();
        // lastStarted drains the application's queue of started activities and keeps the newest,
        // so the refund start is the one examined even if earlier starts were queued.
        Intent refund = TrainRoutes.lastStarted();
        assertEquals(TrainRefundAndTicketActivity.class.getName(), refund.getComponent().getClassName());
        // The refund intent names the sub-order of the clicked passenger's ticket and carries the
        // whole order detail as a Serializable extra.
        assertEquals("1101", refund.getStringExtra("default_select_suborder_id"));
        assertEquals("T20270105001", ((HistoryTrainOrderDetail) refund.getSerializableExtra("history_train_order_detail")).orderId);
    }

    @Test
    public void aMultiTripOrderWithAChangeShowsEveryLeg() {
        Activity page = openOrder("aftersale/multitrip", "T20270105009");
        String shown = texts(page);
        assertTrue(shown, shown.contains("G22") && shown.contains("天津南站") && shown.contains("03车01A"));
    }

    @Test
    public void aGrabOrdersChannelsAnalysisAndGiftOpenTheirDialogs() {
        Activity page = openOrder("aftersale/grab", "T20270107003");
        String shown = texts(page);
        assertTrue(shown, shown.contains("抢票中") && shown.contains("候补排队中") && shown.contains("购票送酒店券\n酒店立减券"));

        page.findViewById(R.id.grab_task_analysis).performClick();
        // Each click shows a new dialog, so getLatestDialog returns the one this click opened.
        String analysis = TrainRoutes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(analysis, analysis.contains("高速抢票") && analysis.contains("多选车次") && analysis.contains("抢票成功后将短信通知您"));

        page.findViewById(R.id.grab_channel_detail_btn).performClick();
        String channels = TrainRoutes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(channels, channels.contains("预约购票\n抢票中\n候补购票\n候补排队中"));

        page.findViewById(R.id.train_order_detail_activity_gift_item_tips).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        // Exact match: texts ends each text with '\n', so the expected value ends with a newline
        // after the last text.
        assertEquals("领取说明\n出票成功后可领取一次\n关闭\n", TrainRoutes.texts(gift.getWindow().getDecorView()));
        gift.findViewById(R.id.train_order_detail_activity_gift_dialog_close).performClick();
        // Clicking the dialog's own close view must dismiss it.
        assertTrue(!gift.isShowing());
    }

    @Test
    public void everyGiftBoothGetsItsOwnRow() {
        Activity page = openOrder("aftersale/gifts", "T20270105001");
        String shown = texts(page);
        assertTrue(shown, shown.contains("购票送酒店券\n酒店立减券\n满300减50\n去领取\n接送机券\n满100减20\n已领完"));
    }

    @Test
    public void aGrabOrderWithoutATrainYetShowsItsConditionInsteadOfTheTrain() {
        Activity page = openOrder("aftersale/blurgrab", "T20270107004");
        // The header views are looked up inside the card, so views with the same ids elsewhere on
        // the page cannot match.
        View card = page.findViewById(R.id.card_head);
        assertEquals(View.VISIBLE, card.findViewById(R.id.train_header_grab_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.train_header_normal_view).getVisibility());
        String header = texts(card);
        // The header begins with the stations and the chosen train numbers, and no departure time
        // appears anywhere in it.
        assertTrue(header, header.startsWith("杭州东站\n→\n北京南站\nG20,G32\n") && !header.contains("07:00"));
    }

    @Test
    public void anUnpaidOrderGoesToPaymentWhichAnswersUnpaid() {
        Activity page = openOrder("aftersale/unpaid", "T20270105001");
        View pay = page.findViewById(R.id.train_order_pay_button);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertTrue(texts(page), texts(page).contains("去付款 (¥1106)"));
        // The size is taken before the click, so the entry at that index is the request this click
        // made.
        int paid = MiniPay.getInstance().requests().size();
        pay.performClick();
        TrainRoutes.idle();
        // The payment request carries the order's payment number, not its order id.
        assertEquals("2027010522001", MiniPay.getInstance().requests().get(paid));
        // The expected toast text ends in a space, and assertEquals requires that exact text.
        assertEquals("支付失败! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerTimeoutShowsTheErrorWithItsMessage() {
        Activity page = openOrder("aftersale/failed", "T20270105001");
        assertEquals(View.VISIBLE, page.findViewById(R.id.train_net_error).getVisibility());
        // When the order fails to load, the net error view is shown and the guess-like section is
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.guess_like_view).getVisibility());
        assertTrue(texts(page), texts(page).contains("服务超时"));
    }

    @Test
    public void aWatchOrderWithoutItsStatusIsShown() {
        // This answer comes from the grab/paid folder, and the test passes when the station text
        // appears even though the answer has no status.
        Activity page = openOrder("grab/paid", "8801");
        assertTrue(texts(page), texts(page).contains("杭州东"));
    }

    @Test
    public void withoutAnOrderIdThePageCloses() {
        Activity page = openOrder("aftersale/detail", null);
        // Without an orderId the page finishes during setup, so isFinishing is already true once
        // open returns.
        assertTrue(page.isFinishing());
    }
}
