/*
 * Stand-in for the host's NavHelper, its page router. A page is a route name (or a page URL, see
 * FusionProtocolManager). A route of this module is looked up in the module's route table (MetaInfo.Page:
 * route -> page class): an activity page is started; a fragment page opens in an activity that hosts it (the
 * fragment's own host, XxxActivity beside XxxFragment, else the module's fragment host TrainActivity), which
 * gets the fragment class (EXTRA_FRAGMENT) and the arguments in its intent.
 * A route of another module (web view, home, order list...) is recorded (getOutsidePages) and opens nothing.
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NavHelper {

    public enum Anim {
        none, city_guide, present, fade
    }

    /** Extra of the fragment host's intent: the class name of the fragment it shows. */
    public static final String EXTRA_FRAGMENT = "nav_fragment_class";

    private static final String TAG = "NavHelper";
    private static final String ROUTE_TABLE = "com.taobao.trip.train.MetaInfo$Page";
    private static final String FRAGMENT_HOST = "com.taobao.trip.train.TrainActivity";

    private static final List<Intent> sOutsidePages = new ArrayList<Intent>();

    /** Pages asked for that are not this module's (data: the page URL; extras: the arguments), oldest first. */
    public static List<Intent> getOutsidePages() {
        return sOutsidePages;
    }

    /** The page class of a route of this module, or null (another module's route, or a class not in the build). */
    public static Class<?> findPageClass(String route) {
        if (TextUtils.isEmpty(route)) {
            return null;
        }
        try {
            Class<?> table = Class.forName(ROUTE_TABLE);
            for (Object page : table.getEnumConstants()) {
                if (route.equals(table.getField("openPageName").get(page))) {
                    String name = (String) table.getField("pageClass").get(page);
                    try {
                        return Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "route " + route + ": page class " + name + " is not in the build");
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no route table", e);
        }
        return null;
    }

    /**
     * The intent that opens a page (a route or a page URL) with these arguments; null when the page is not
     * this module's, and then it is recorded.
     */
    public static Intent getPageIntent(Context context, String page, Bundle args) {
        String route = page;
        Bundle all = new Bundle();
        if (page != null && page.contains("://")) {
            FusionMessage message = FusionProtocolManager.parseURL(page);
            route = message == null ? null : message.getService();
            all.putAll(FusionPageManager.getBundleFromMsg(message));
        }
        if (args != null) {
            all.putAll(args);
        }
        Class<?> pageClass = findPageClass(route);
        Intent intent;
        if (pageClass != null && Activity.class.isAssignableFrom(pageClass)) {
            intent = new Intent(context, pageClass);
        } else if (pageClass != null && Fragment.class.isAssignableFrom(pageClass)) {
            intent = new Intent().setClassName(context, hostOf(pageClass)).putExtra(EXTRA_FRAGMENT, pageClass.getName());
        } else {
            Intent record = new Intent(Intent.ACTION_VIEW, Uri.parse(page != null && page.contains("://") ? page : "page://" + page));
            sOutsidePages.add(record.putExtras(all));
            Log.i(TAG, "not a page of this module, not opened: " + page);
            return null;
        }
        intent.putExtras(all);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static String hostOf(Class<?> fragmentClass) {
        String host = fragmentClass.getName().replaceAll("_$", "").replaceAll("Fragment$", "Activity");
        try {
            return TripBaseActivity.class.isAssignableFrom(Class.forName(host)) ? host : FRAGMENT_HOST;
        } catch (ClassNotFoundException e) {
            return FRAGMENT_HOST;
        }
    }

    public static boolean openPage(Context context, String page, Bundle args) {
        return openPageForResult(context, page, args, -1);
    }

    public static boolean openPage(Context context, String page, Bundle args, Anim anim) {
        return openPageForResult(context, page, args, -1);
    }

    public static boolean openPageForResult(Context context, String page, Bundle args, Anim anim, int requestCode) {
        return openPageForResult(context, page, args, requestCode);
    }

    /** Opens a page; with a request code >= 0 (and an activity to answer to) for a result. */
    public static boolean openPageForResult(Context context, String page, Bundle args, int requestCode) {
        Intent intent = getPageIntent(context, page, args);
        if (intent == null) {
            return false;
        }
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /** Goes back to the page when it runs (closing those above it, handing it the arguments), else opens it. */
    public static void gotoPage(Context context, String page, Bundle args) {
        if (!backTo(page, args)) {
            openPage(context, page, args);
        }
    }

    public static void gotoPage(Context context, String page, Bundle args, Anim anim) {
        gotoPage(context, page, args);
    }

    /** Closes the page of this context. */
    public static void popToBack(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Goes back to the page when it runs (handing it the arguments); without one (or when it doesn't run) closes this page. */
    public static void popToBack(Context context, String page, Bundle args) {
        if (page == null || !backTo(page, args)) {
            popToBack(context);
        }
    }

    /** Whether the page runs. */
    public static boolean findPage(String page) {
        return findRunning(page) != null;
    }

    private static Activity findRunning(String page) {
        Class<?> pageClass = findPageClass(page);
        List<Activity> pages = RunningPageStack.getPages();
        for (int i = pages.size() - 1; pageClass != null && i >= 0; i--) {
            Activity activity = pages.get(i);
            Fragment shown = activity instanceof TripBaseActivity ? ((TripBaseActivity) activity).getPageFragment() : null;
            if (pageClass.isInstance(activity) || pageClass.isInstance(shown)) {
                return activity;
            }
        }
        return null;
    }

    private static boolean backTo(String page, Bundle args) {
        Activity target = findRunning(page);
        if (target == null) {
            return false;
        }
        List<Activity> pages = RunningPageStack.getPages();
        for (int i = pages.size() - 1; pages.get(i) != target; i--) {
            pages.get(i).finish();
        }
        if (target instanceof BaseActivity) {
            ((BaseActivity) target).onGotoDataReset(args);
        }
        return true;
    }
}
