/*
 * Stand-in for the host's RunningPageStack: the pages (activities) of the app that are running, oldest
 * first. BaseActivity adds itself on create and leaves on finish or destroy; a page of an application that
 * no longer runs (a former test's) is dropped.
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;

import com.taobao.trip.common.util.StaticContext;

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
        for (int i = sPages.size() - 1; i >= 0; i--) {
            if (sPages.get(i).getApplication() != StaticContext.application()) {
                sPages.remove(i);
            }
        }
        return new ArrayList<Activity>(sPages);
    }

    public static Activity getTopActivity() {
        List<Activity> pages = getPages();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }
}
