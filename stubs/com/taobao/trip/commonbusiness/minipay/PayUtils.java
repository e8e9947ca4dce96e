/*
 * Stand-in for the shared business module's PayUtils: reads a payment page's result intent (extras
 * "resultStatus" and "memo") into a TripAlipayResult; only status "9000" is paid, and no intent is
 * not paid.
 */
package com.taobao.trip.commonbusiness.minipay;

import android.content.Intent;

public class PayUtils {

    public static TripAlipayResult getAlipayResult(Intent data) {
        TripAlipayResult result = new TripAlipayResult();
        if (data != null) {
            result.resultStatus = data.getStringExtra("resultStatus");
            result.memo = data.getStringExtra("memo");
        }
        result.success = "9000".equals(result.resultStatus);
        return result;
    }
}
