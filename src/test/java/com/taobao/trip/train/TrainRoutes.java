package com.taobao.trip.train;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Test helper: the app from its launcher, a route opened as the program opens it, the gateway's answers
 * from a test's own data folder (src/test/resources/...), the main looper run, the texts on a screen.
 */
public final class TrainRoutes {

    private TrainRoutes() {
    }

    /** The gateway answers from the resource folder (e.g. "gateway-tests/list"). */
    public static void gatewayData(String resourceFolder) {
        try {
            File dir = new File(TrainRoutes.class.getClassLoader().getResource(resourceFolder).toURI());
            System.setProperty(MTopGateway.DIR_PROPERTY, dir.getAbsolutePath());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(resourceFolder, e);
        }
    }

    /** Starts the launcher, opens the route with its arguments, and returns the screen that shows it. */
    public static Activity open(String route, Bundle args) {
        Activity launcher = Robolectric.buildActivity(TrainActivity.class).setup().get();
        NavHelper.openPage(launcher, route, args);
        return follow(launcher);
    }

    /** The activity the given one started last, built and run; the given one if it started none. */
    public static Activity follow(Activity from) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        if (opened == null) {
            idle();
            return from;
        }
        try {
            Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, opened).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last activity started so far (by any page), or null; the queue of started activities is emptied. */
    public static Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The page fragment a host activity shows, or null. */
    public static Object page(Activity screen) {
        return screen instanceof TripBaseActivity ? ((TripBaseActivity) screen).getPageFragment() : null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
