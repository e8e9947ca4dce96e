/*
 * Stand-in for the marketing layout module's coupon card. setData takes a coupon as the marketing
 * booth sends it ({"awardId", "title", "propMap": {"title", "recommendation"}}) and answers it when it
 * has a title to show, else null; getView is the card. Claiming a coupon is the marketing server's
 * work, which isn't here: the card only shows the coupon and can be closed.
 */
package com.taobao.trip.businesslayout.specialmarketing;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class SmartMarketingView {

    public enum GetCouponStatus {
        NOT_GOT(0), GOT(1);

        private final int statusId;

        GetCouponStatus(int statusId) {
            this.statusId = statusId;
        }

        public int getStatusId() {
            return statusId;
        }
    }

    private final SmartMarketingSuperView view;

    public SmartMarketingView(Context context) {
        view = new SmartMarketingSuperView(context);
    }

    public JSONObject setData(JSONObject data) {
        JSONObject props = data == null ? null : data.getJSONObject("propMap");
        String title = props != null && props.getString("title") != null ? props.getString("title")
                : data == null ? null : data.getString("title");
        if (title == null || title.length() == 0) {
            return null;
        }
        view.show(data.getString("awardId"), title, props == null ? null : props.getString("recommendation"));
        return data;
    }

    public SmartMarketingSuperView getView() {
        return view;
    }
}
