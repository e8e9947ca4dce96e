/*
 * Classifies train orders from their fields. It maps raw status codes to small result codes, tests
 * order type and payment fields, and reads change-application state and amounts. Those reads give
 * zero or empty defaults when the order or its change record is absent. Every method is static and
 * stateless, and the last two helpers only forward to the type checks above them.
 */
package com.taobao.trip.train.utils;

import android.util.Log;

import com.taobao.trip.train.model.HistoryTrainOrderDetail;

public class OrderUtil {
    private static final String TAG = OrderUtil.class.getSimpleName();
    /**
     * Passes through change status 1, 5 or 6 and returns 0 for any other status, or when the order
     * or its change record is null; for example status 3 gives 0.
     */
    public static int getChangeStatusType(HistoryTrainOrderDetail subOrderDetail) {
    	int ret = 0;
    	if (subOrderDetail != null && subOrderDetail.changeApplyStatusVO != null) {
    		switch (subOrderDetail.changeApplyStatusVO.status) {
    		case 1 :
    			ret = 1;break;
    		case 5:
    			ret = 5;break;
    		case 6 :
    			ret = 6;break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Maps ticket status 2 to 1, 6 to 2, 1 and 7 to 0, and anything else to 3. A null or
     * non-numeric string throws inside the try, is logged, and keeps the default 3, so "abc" gives
     * 3.
     */
    public static int parseOrderStatus(String ticketStatus) {

        int status = 3;

        try {
            switch (Integer.parseInt(ticketStatus)) {
                case 2:
                    status = 1;
                    break;
                case 6:
                    status = 2;
                    break;
                case 1:
                case 7:
                    status = 0;
                    break;
                default:
                    status = 3;
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return status;
    }


    /**
     * True only for order type 3 whose parsed order status is 1 and whose payment type is "2". The
     * order, its status record and paymentType must be non-null and the status numeric, since
     * nothing here catches the resulting exceptions.
     */
    public static boolean isUnpaidAlipayOrder(HistoryTrainOrderDetail mOrder) {

        int orderStatus = Integer.parseInt(mOrder.newOrderStatusVO.orderStatus);

        String paymentType = mOrder.paymentType;
        boolean isUnpaidAlipayOrder = mOrder.orderType == 3 && orderStatus == 1 && paymentType.equals("2");
        return isUnpaidAlipayOrder;

    }

    public static boolean isSpecialOrder(HistoryTrainOrderDetail order) {
        return null != order && (order.orderType == 4 || order.orderType == 5);
    }

    public static boolean isSpecialOrderType(int orderType) {
        return orderType == 4 || orderType == 5;
    }

    public static boolean isOrderTypeFour(HistoryTrainOrderDetail order) {
        boolean result = null != order && order.orderType == 4;
        return result;
    }

    /**
     * Checks for status 1 or 5, so this is true exactly when isChangeInProgress or
     * isChangeCompleted is.
     */
    public static boolean hasActiveChangeApply(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO &&
                (order.changeApplyStatusVO.status == 1
                        || order.changeApplyStatusVO.status == 5);
    }

    public static boolean isChangeCompleted(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO && order.changeApplyStatusVO.status == 5;
    }

    public static boolean isChangeInProgress(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO && order.changeApplyStatusVO.status == 1;
    }

    public static long getRefundPrice(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO ? order.changeApplyStatusVO.refundPrice : 0;
    }

    public static long getChangePayPrice(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO ? order.changeApplyStatusVO.changePayPrice : 0;
    }

    public static String getChangeApplyId(HistoryTrainOrderDetail order) {
        return null != order && null != order.changeApplyStatusVO ? order.changeApplyStatusVO.changeApplyId : "";
    }

    /*
     * The names the callers use for the rules above: order types 4 and 5 are the special (Tomas)
     * orders, 4 the seat-occupying one.
     */

    public static boolean isTomasOrder(HistoryTrainOrderDetail order) {
        return isSpecialOrder(order);
    }

    public static boolean isOccupySeatOrder(HistoryTrainOrderDetail order) {
        return isOrderTypeFour(order);
    }
}
