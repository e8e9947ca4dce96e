/*
 * Stand-in for the host's FusionCallBack: what a message's sender hears. onStart when the bus takes
 * the message, then onFinish (the message holds its response data) or onFailed (its error), or onCancel.
 * A callback made for a page (a fragment or an activity) is not called once that page has gone.
 */
package com.taobao.trip.common.api;

import android.app.Activity;

public class FusionCallBack {

    private final Object page;

    public FusionCallBack() {
        this(null);
    }

    public FusionCallBack(Object page) {
        this.page = page;
    }

    /** The fragment this callback was made for, or null. */
    public android.support.v4.app.Fragment getFragment() {
        return page instanceof android.support.v4.app.Fragment ? (android.support.v4.app.Fragment) page : null;
    }

    public void onStart() {
    }

    public void onFinish(FusionMessage msg) {
    }

    public void onFailed(FusionMessage msg) {
    }

    public void onProgress(FusionMessage msg) {
    }

    public void onCancel() {
    }

    /** False once the page this callback was made for is gone. */
    boolean isPageAlive() {
        Activity activity = null;
        if (page instanceof android.support.v4.app.Fragment) {
            activity = ((android.support.v4.app.Fragment) page).getActivity();
            if (activity == null) {
                return false;
            }
        } else if (page instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) page).getActivity();
            if (activity == null) {
                return false;
            }
        } else if (page instanceof Activity) {
            activity = (Activity) page;
        }
        return activity == null || !activity.isDestroyed();
    }
}
