/*
 * Stand-in for the shared business module's cross-sale cards (offers of other businesses shown on a
 * page). getCrossSaleOrderDetailByJson makes one plain card per entry of a JSON array (or of an
 * object's "data" array) of {"title", "subTitle"}: a title (id cross_sale_pinterest_tv_title) over its
 * subtitle. Exposure tracking records nothing.
 */
package com.taobao.trip.commonbusiness.ui.crosssale;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CrossSaleUtil {

    public static final String RESOURCE_TYPE_ORDER_DETAIL_TRAIN = "order_detail_train";

    public static void setExpoTrackEnable(Context context, boolean enabled) {
    }

    public static List<View> getCrossSaleOrderDetailByJson(String json, String resourceType, Activity activity) {
        List<View> views = new ArrayList<View>();
        JSONArray cards;
        try {
            Object parsed = json == null ? null : JSON.parse(json);
            cards = parsed instanceof JSONArray ? (JSONArray) parsed
                    : parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("data") : null;
        } catch (RuntimeException e) {
            return views;
        }
        if (cards == null || activity == null) {
            return views;
        }
        for (int i = 0; i < cards.size(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card == null) {
                continue;
            }
            LinearLayout view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setId(com.taobao.trip.R.id.cross_sale_pinterest_tv_title);
            title.setText(card.getString("title"));
            view.addView(title);
            TextView subTitle = new TextView(activity);
            subTitle.setText(card.getString("subTitle"));
            view.addView(subTitle);
            views.add(view);
        }
        return views;
    }
}
