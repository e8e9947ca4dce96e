/*
 * Stand-in for the host's FusionProtocolManager: turns a page URL into a FusionMessage whose service is
 * the route name and whose params are the URL's query. page://route?k=v names a route; an http(s) URL
 * opens in the web view page (route act_webview, param url). Anything else is no page URL (null).
 */
package com.taobao.trip.common.app;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;

public class FusionProtocolManager {

    public static FusionMessage parseURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            FusionMessage message = new FusionMessage("act_webview", null);
            message.setParam("url", url.trim());
            return message;
        }
        if (!"page".equalsIgnoreCase(scheme) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        FusionMessage message = new FusionMessage(uri.getHost(), null);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                message.setParam(name, uri.getQueryParameter(name));
            }
        }
        return message;
    }
}
