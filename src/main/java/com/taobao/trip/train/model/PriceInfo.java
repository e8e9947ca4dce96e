/*
 * Serializable price and stock record for one seat option, with seat name and type, integer price,
 * stock and cut price, houbu flags and target, activity and coupon strings, a selection flag and
 * an int bookable value. Boolean flags start false, and numeric fields start at 0 until filled.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class PriceInfo implements Serializable, Cloneable {

    public String acNe;

    public boolean houbuSeatFlag = false;//是否校验
    public boolean houbuSeatLimit = false;//是否限制
    public String houbuSeatTarget;

    public int price;//价格

    public int stock;//剩余票数

    public int cutPrice;

    public int seatType;

    public int stockType;

    public int manjian;

    public String seatName;

    public String otaItemId;

    public String _prism_dk;

    public String acRle;

    public String manjianRule;

    public String supportStudentTicket;

    public boolean isSelected = false;

    public String manjianRuleUrl;

    /**
     * 是否可购买
     **/
    public int isBookable;

    public String grabTicketHint;

    public String activityPrice;
    public String activityDetail;
    public String randomReduceCouponActivityId;
    public String randomReduceCouponPrice;
    public String randomReduceCouponActivityName;

}
