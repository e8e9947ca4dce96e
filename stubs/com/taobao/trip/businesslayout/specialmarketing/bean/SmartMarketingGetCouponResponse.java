/*
 * Stand-in for the marketing layout module's coupon claim answer: its titles.
 */
package com.taobao.trip.businesslayout.specialmarketing.bean;

import java.io.Serializable;

public class SmartMarketingGetCouponResponse implements Serializable {

    private String awardMainTitle;
    private String awardSubTitle;

    public String getAwardMainTitle() {
        return awardMainTitle;
    }

    public String getAwardSubTitle() {
        return awardSubTitle;
    }
}
