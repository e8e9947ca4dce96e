/*
 * Drives a train order's refund pages under Robolectric, starting from an order detail opened
 * through OrderDetailPageTest.openOrder with a named gateway data set. refundFromTheOrder taps the
 * detail's refund button and moves to the refund page with TrainRoutes.follow. The data set chosen
 * by each test decides which form that page takes: an online return, a refund at the station for a
 * collected paper ticket, a ticket already returned, or a status query that failed. Assertions
 * read the page's joined texts, the last captured TrainReturnTicketRequest, toasts and whether the
 * page is finishing. The last test skips the order and hosts the refund detail fragment in
 * TrainActivity directly.
 */
package com.taobao.trip.train.aftersale;

import static com.taobao.trip.train.TrainRoutes.answer;
import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainReturnTicketNet.TrainReturnTicketRequest;
import com.taobao.trip.train.ui.TrainTicketRefundDetailFragment;
import com.taobao.trip.train.ui.TrainTicketRefundDetailFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 28: a ticket refunded from its order, with the price detail, the return, and the refund at the station. */
@RunWith(RobolectricTestRunner.class)
public class RefundPagesTest {

    /**
     * Opens order T20270105001 on the given data set and taps its refund button; a one-element
     * array serves as an out parameter, so a caller that will later deliver the refund page's
     * result back passes one, and others pass null.
     */
    private static Activity refundFromTheOrder(String data, Activity[] detailOut) {
        Activity detail = OrderDetailPageTest.openOrder(data, "T20270105001");
        detail.findViewById(R.id.ticket_refund_btn).performClick();
        if (detailOut != null) {
            detailOut[0] = detail;
        }
        // The refund page is what TrainRoutes.follow returns for the detail page after the tap.
        return TrainRoutes.follow(detail);
    }

    /**
     * Clicks the given button of the newest alert dialog, so a dialog must already be showing; the
     * idle afterwards lets the click's request and its answer run before the caller asserts.
     */
    private static void confirm(int button) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(button).performClick();
        TrainRoutes.idle();
    }

    @Test
    public void aTicketIsReturnedWithItsPriceDetail() {
        Activity[] detail = new Activity[1];
        Activity refund = refundFromTheOrder("aftersale/refund", detail);
        String shown = texts(refund);
        // Passing shown as the message prints the whole page text when the check fails.
        assertTrue(shown, shown.contains("申请退票\n退票须知\n退票将收取手续费，以实际退款为准\n01月20日 周三 杭州东站-北京南站 G20\n张三"));
        // The amounts agree with each other: the 553 fare minus the 27.5 fee gives the 525.5
        // estimated refund.
        assertTrue(shown, shown.contains("预计退款\n￥525.5\n退款金额以实际退款为准\n火车票价\n ￥553\n预估手续费\n-￥27.5\n开车前8天以上退票免手续费"));

        refund.findViewById(R.id.train_refund_apply_refund_ticket).performClick();
        assertEquals("亲，确定提交退票申请吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm(DialogInterface.BUTTON_POSITIVE);
        TrainReturnTicketRequest sent = last(TrainReturnTicketRequest.class);
        // The sub order and seller ids are checked in the request's toString because this request
        // is compared only through its text here.
        assertTrue(sent.toString(), sent.toString().contains("subOrderId=1101") && sent.toString().contains("sellerId=3001"));
        // An offline flag of 0 marks an online return; the station and returned cases below expect
        // 1.
        assertEquals(0, sent.getOffLine());
        assertEquals("退票申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isFinishing());

        // the order detail hears the result, says so and loads the order again
        answer(detail[0], refund);
        // This toast is the order detail's own, different from the refund page's earlier one, so
        // it shows the detail handled the returned result.
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedUpTicketIsRefundedAtTheStation() {
        // With the station data set, a dialog is already up when the page opens, and confirming it
        // is what reveals the station form.
        Activity refund = refundFromTheOrder("aftersale/station", null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(ask).getMessage()).contains("您已取纸质票"));
        confirm(DialogInterface.BUTTON_POSITIVE);
        String shown = texts(refund);
        assertTrue(shown, shown.contains("申请退款\n退票须知\n已取纸质票，请先到车站窗口退票\n01月20日 周三 杭州东站-北京南站 G20\n张三"));
        assertTrue(shown, shown.contains("铁路部门实际退还") && shown.contains("以实际为准"));

        // The offline button replaces the apply button here; the idle runs its request so the last
        // request is the one it sent.
        refund.findViewById(R.id.train_refund_offline_refund_ticket).performClick();
        TrainRoutes.idle();
        assertEquals(1, last(TrainReturnTicketRequest.class).getOffLine());
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTicketReturnedAtTheStationShowsItsReturn() {
        Activity refund = refundFromTheOrder("aftersale/returned", null);
        String shown = texts(refund);
        assertTrue(shown, shown.contains("退票详情\n退票须知\n车票已在车站退票，退款处理中\n退改进度"));
        assertTrue(shown, shown.contains("实际退款\n￥525.5\n火车票价\n ￥553\n手续费\n-￥27.5"));
        // No button is tapped in this case, so the offline request checked here was sent while the
        // page opened.
        assertEquals(1, last(TrainReturnTicketRequest.class).getOffLine());
    }

    @Test
    public void withoutTheTicketStatusTheFormStillOpensAndARepeatIsRefused() {
        // With the refused data set the status query fails, yet the form still shows estimated
        // figures, and the submission is turned down.
        Activity refund = refundFromTheOrder("aftersale/refused", null);
        String shown = texts(refund);
        assertTrue(shown, shown.contains("获取最新退票状态失败，以下为预估信息"));

        refund.findViewById(R.id.train_refund_apply_refund_ticket).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("亲，你的申请已经提交或已退票，不能再申请了。", ShadowToast.getTextOfLatestToast());
        // Unlike the accepted return, a refused one keeps the page open.
        assertFalse(refund.isFinishing());
    }

    @Test
    public void theRefundDetailShowsWhatIsReturned() {
        // The data set is chosen before the activity is built so the requests it makes on start
        // find their answers.
        TrainRoutes.gatewayData("aftersale/refund");
        // The apply record is parsed from inline JSON; its stations, train, seat and return texts
        // feed the header and the progress list checked below.
        HistoryTrainOrderDetail.ReturnTicketApplyVO apply = JSON.parseObject("{\"mainBizOrderId\":\"T20270105001\",\"passengerName\":\"张三\","
                + "\"passengerTypeInt\":0,\"refundStatus\":30,\"depStation\":\"杭州东\",\"arriveStation\":\"北京南\",\"trainNumber\":\"G20\",\"seat\":\"二等座\","
                + "\"returnTicketTexts\":[{\"title\":\"退票申请已受理\",\"content\":\"铁路局处理中\",\"markTime\":\"01-06 10:00\",\"colorType\":2}]}",
                HistoryTrainOrderDetail.ReturnTicketApplyVO.class);
        // The intent names the fragment's generated subclass as the fragment for TrainActivity to
        // host, with the apply record and sub order id under the fragment's own keys.
        Intent host = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), TrainActivity.class)
                .putExtra(NavHelper.EXTRA_FRAGMENT, TrainTicketRefundDetailFragment_.class.getName())
                .putExtra(TrainTicketRefundDetailFragment.TRAIN_REFUND_TICKET, apply)
                .putExtra(TrainTicketRefundDetailFragment.TRAIN_REFUND_TICKET_SUBORDERID, "1101");
        // setup runs the activity up to resumed; the idle then lets its requests be answered
        // before the texts are read.
        Activity page = Robolectric.buildActivity(TrainActivity.class, host).setup().get();
        TrainRoutes.idle();
        String shown = texts(page);
        assertTrue(shown, shown.contains("退票详情\nG20  杭州东 - 北京南\n张三\n(成人票)\n二等座"));
        assertTrue(shown, shown.contains("车票票价\n ￥553\n预估手续费\n(票价5%)\n-￥27.5\n预计退还\n ￥525.5"));
        assertTrue(shown, shown.contains("退票申请已受理\n·\n01-06 10:00\n铁路局处理中"));
        // The network error layout stays hidden only when loading succeeded.
        assertEquals(View.GONE, page.findViewById(R.id.layout_net_error).getVisibility());
    }
}
