/*
 * Serializable coupon display record: name, amount, content, validity period, status text, a
 * formatted price string and a click URL.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class CouponVO implements Serializable {
    private static final long serialVersionUID = 7165949763788571318L;

    public String couponName;// 优惠券名称

    public String money;

    public String content;// 优惠券内容

    public String vaildDate;// 有效期

    public String statusStr;//状态

    public String priceStr;// 类似 ￥5

    public String clickUrl;
}
