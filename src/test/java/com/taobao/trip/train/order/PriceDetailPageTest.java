/*
 * Opens the price detail page with a PriceDetail and, per test, order type 0, 4 or 5 with
 * sub-orders or reschedule info, and reads the page's text. Amounts are given in fen and shown
 * divided by 100: 15300 reads 153, 31450 reads 314.5 and 7650 reads 76.5.
 */
package com.taobao.trip.train.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 14: the price detail of an order, as the order detail opens it. */
@RunWith(RobolectricTestRunner.class)
public class PriceDetailPageTest {

    /**
     * Tickets and insurance each carry a count of 2, stored as strings like the amounts.
     */
    private static HistoryTrainOrderDetail.PriceDetail price() {
        HistoryTrainOrderDetail.PriceDetail price = new HistoryTrainOrderDetail.PriceDetail();
        price.totalPrice = "31450";
        price.ticketPrice = "15300";
        price.ticketCount = "2";
        price.insuranceName = "乘意险";
        price.insurancePrice = "2000";
        price.insuranceCount = "2";
        price.refundDiff = "0";
        return price;
    }

    /**
     * passengerType "1" marks a child row, which the grouped test sees labelled 儿童票.
     */
    private static SubOrder sub(String seat, String type, String fen) {
        SubOrder sub = new SubOrder();
        sub.seatType = seat;
        sub.passengerType = type;
        sub.ticketPrice = fen;
        return sub;
    }

    private static String open(Bundle args) {
        Activity page = TrainRoutes.open("train_price_detail", args);
        return TrainRoutes.texts(page);
    }

    @Test
    public void anOrdersFaresInsuranceAndTotalAreShown() {
        Bundle args = new Bundle();
        args.putSerializable("price_detail", price());
        args.putSerializable("order_type", 0);
        String shown = open(args);
        assertTrue(shown, shown.contains("价格明细"));
        assertTrue(shown, shown.contains("最高票面价\n￥\n153\nX 2"));
        assertTrue(shown, shown.contains("乘意险\n￥\n20\nX 2"));
        assertTrue(shown, shown.contains("订单总额\n￥\n314.5"));
    }

    @Test
    public void seatOrdersAreGroupedBySeatTypeAndPrice() {
        ArrayList<SubOrder> subs = new ArrayList<>();
        subs.add(sub("二等座", "0", "15300"));
        subs.add(sub("二等座", "1", "7650"));
        subs.add(sub("二等座", "0", "15300"));
        Bundle args = new Bundle();
        args.putSerializable("price_detail", price());
        args.putSerializable("sub_orders", subs);
        // Order type 4 lists sub-orders: the two adult rows at 15300 merge into one line X 2,
        // while the child row at 7650 stays separate as 儿童票 X 1.
        args.putSerializable("order_type", 4);
        String shown = open(args);
        assertTrue(shown, shown.contains("二等座\n￥\n153\nX 2\n二等座\n儿童票\n￥\n76.5\nX 1"));
    }

    @Test
    public void aRescheduleShowsTheRefundedDifferenceAndItsFee() {
        HistoryTrainOrderDetail.ChangeApplyStatusVO change = new HistoryTrainOrderDetail.ChangeApplyStatusVO();
        change.mainTicketTotalPrice = 15300;
        change.changeTicketPrice = 12000;
        change.refundPrice = 3000;
        change.changeHandingFee = 300;
        Bundle args = new Bundle();
        args.putSerializable("price_detail", price());
        // Order type 5 with reschedule info shows the original and new fares and the refund:
        // refundPrice 3000 reads 30, the fee of 300 reads ￥3, and the total price rules line is
        // hidden.
        args.putSerializable("order_type", 5);
        args.putSerializable("reschedule_info", change);
        Activity page = TrainRoutes.open("train_price_detail", args);
        String shown = TrainRoutes.texts(page);
        assertTrue(shown, shown.contains("原票价\n￥\n153\n改签票价\n￥\n120"));
        assertTrue(shown, shown.contains("退还差额\n(已扣手续费￥3)\n￥\n30"));
        assertEquals(View.GONE, page.findViewById(R.id.train_total_price_rules_info).getVisibility());
    }
}
