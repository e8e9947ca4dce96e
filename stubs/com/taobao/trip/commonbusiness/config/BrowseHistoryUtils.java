/*
 * Stand-in for the shared business module's browse history helper: a page's address as a page URL
 * (page://<page>?<params>), and the result of the browse history page: with RESULT_OK, the chosen entry
 * (BrowseHistoryBean, extra "data") is opened by its URL.
 */
package com.taobao.trip.commonbusiness.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.trip.commonservice.db.bean.BrowseHistoryBean;

import java.util.Map;

public class BrowseHistoryUtils {

    public static String convertPageToUrl(String page, Map<String, String> params) {
        Uri.Builder url = new Uri.Builder().scheme("page").authority(page);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return url.build().toString();
    }

    public static void handleHistoryResult(Fragment fragment, Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK || data == null || fragment.getActivity() == null) {
            return;
        }
        Object entry = data.getSerializableExtra("data");
        if (entry instanceof BrowseHistoryBean && !TextUtils.isEmpty(((BrowseHistoryBean) entry).url)) {
            Nav.from(fragment.getActivity()).toUri(((BrowseHistoryBean) entry).url);
        }
    }
}
