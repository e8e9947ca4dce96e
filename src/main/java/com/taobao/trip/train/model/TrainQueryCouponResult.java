/*
 * Carries two titles, button text, an image URL, a page URL, a show-time value kept as text, and a
 * list of CouponVO entries, all as public fields with no logic, so any of them may be null.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainQueryCouponResult implements Serializable {
    private static final long serialVersionUID = 4468556466201705478L;

    public String bomTitle;
    public String topTitle;
    public String btnCouponText;
    public String btnCouponImgUrl;
    public String mainWebUrl;
    public String maxShowTime;
    public ArrayList<CouponVO> couponVOs;
}
