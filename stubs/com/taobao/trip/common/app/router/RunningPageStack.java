/*
 * Stand-in for the host's RunningPageStack: the pages (activities) of the app that are running, oldest
 * first. BaseActivity adds itself on create and leaves on finish or destroy.
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class RunningPageStack {

    private static final List<Activity> sPages = new ArrayList<Activity>();

    public static void push(Activity activity) {
        remove(activity);
        sPages.add(activity);
    }

    public static void remove(Activity activity) {
        sPages.remove(activity);
    }

    /** The running pages, oldest first (a copy). */
    public static List<Activity> getPages() {
        return new ArrayList<Activity>(sPages);
    }

    public static Activity getTopActivity() {
        return sPages.isEmpty() ? null : sPages.get(sPages.size() - 1);
    }
}
