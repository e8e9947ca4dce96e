/*
 * Stand-in for the host's TripUserTrack, the user-behaviour tracker: it records nothing.
 */
package com.taobao.trip.common.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.statistic.CT;

import java.util.Map;

public class TripUserTrack {

    private static final TripUserTrack INSTANCE = new TripUserTrack();

    public static TripUserTrack getInstance() {
        return INSTANCE;
    }

    public static TripUserTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackCtrlClickedOnPage(String pageName, CT type, String name, String... args) {
    }

    public void trackCtrlClickedOnPage(String pageName, CT type, String name, Map<String, ?> args) {
    }

    public void uploadClickProps(View view, String name, Map<String, ?> args, String spm) {
    }

    public void bindSpmForDataBoard(View view, String spm) {
    }

    public void setSubTriggerName(String name) {
    }

    public void trackCommitEvent(String name, Map<String, ?> args) {
    }

    public void trackCreateOrderResult(String biz, boolean success) {
    }

    public void trackPayResult(String biz, boolean success) {
    }

    public void trackExposure(String spm, View view, Map<String, ?> args) {
    }

    public void trackExposure(String spm, String pageName, String name, Map<String, ?> args) {
    }

    public void trackPageEnter(Activity activity, String pageName, Map<String, ?> args) {
    }

    public void trackUpdatePageProperties(Object page, Map<String, ?> properties) {
    }
}
