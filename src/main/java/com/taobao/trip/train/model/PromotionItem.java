/*
 * Holds one coupon activity's id and name plus a map of its rules, keyed and valued by plain
 * strings, as a serializable bean. The setters keep the references they are given, so a caller's
 * rules map is shared with this bean rather than copied.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A promotion the booking offers: the coupon activity and its rules ("condition", "perfMoneyFormula",
 * "url").
 */
public class PromotionItem implements Serializable {

    private String couponActivityId;
    private String couponActivityName;
    /**
     * Nothing here checks the keys, so a missing rule or a null map is for the readers of getRules
     * to handle.
     */
    private Map<String, String> rules;

    public String getCouponActivityId() {
        return couponActivityId;
    }

    public void setCouponActivityId(String couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public String getCouponActivityName() {
        return couponActivityName;
    }

    public void setCouponActivityName(String couponActivityName) {
        this.couponActivityName = couponActivityName;
    }

    public Map<String, String> getRules() {
        return rules;
    }

    public void setRules(Map<String, String> rules) {
        this.rules = rules;
    }
}
