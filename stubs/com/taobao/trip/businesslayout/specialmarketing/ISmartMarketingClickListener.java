/*
 * Stand-in for the marketing layout module's coupon card callback: the card was closed, its coupon's
 * claim status changed, or a claim answered.
 */
package com.taobao.trip.businesslayout.specialmarketing;

import com.taobao.trip.businesslayout.specialmarketing.bean.SmartMarketingGetCouponResponse;

public interface ISmartMarketingClickListener {

    void onClosed(String awardId);

    void changeGetCouponStatus(SmartMarketingView.GetCouponStatus getCouponStatus);

    void getCouponResult(boolean success, SmartMarketingGetCouponResponse response);
}
