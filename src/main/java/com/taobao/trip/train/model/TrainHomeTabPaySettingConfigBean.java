package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The home tab bar's pay entry as configured (CommonDefine.X, JSON): its icon, name, the coupon tag
 * and the page it opens.
 */
public class TrainHomeTabPaySettingConfigBean implements Serializable {

    private String icon;
    private String name;
    private String coupontext;
    private String href;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoupontext() {
        return coupontext;
    }

    public void setCoupontext(String coupontext) {
        this.coupontext = coupontext;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
