/*
 * Pairs a promotion activity id with the display texts of the coupon it grants; every coupon
 * field, the amounts included, is a string.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainPmtAward implements Serializable {
    public String activityId;
    public CouponInfo couponInfo;

    public static class CouponInfo implements Serializable {
        public String couponSentDesc;
        public String couponTitle;//抵用金金额
        public String couponAmount;//满几元
        public String couponSubTitle;
        public String couponUseRule;
        public String couponSubNote;
        public String couponBtnText;
    }
}
