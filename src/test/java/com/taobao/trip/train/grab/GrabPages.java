package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.TrainRoutes;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the grab pages' tests: laying out a list, waiting for a page's background request, the page opened. */
final class GrabPages {

    private GrabPages() {
    }

    /** The view measured 1080 wide and laid out, so that its list rows exist. */
    static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 5000);
        return view;
    }

    /** Runs the main looper until the condition holds (a page's @Background request runs on another thread). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        TrainRoutes.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            TrainRoutes.idle();
        }
    }

    /** The page of that route the given page opened (its intent), whether this module's or another's. */
    static Intent opened(Activity page, String route) {
        Intent expected = NavHelper.getPageIntent(page, route, null);
        for (Intent next = shadowOf(page).getNextStartedActivity(); next != null; next = shadowOf(page).getNextStartedActivity()) {
            if (expected != null && next.getComponent().equals(expected.getComponent())
                    && String.valueOf(expected.getStringExtra(NavHelper.EXTRA_FRAGMENT)).equals(String.valueOf(next.getStringExtra(NavHelper.EXTRA_FRAGMENT)))) {
                return next;
            }
        }
        for (int i = NavHelper.getOutsidePages().size() - 1; expected == null && i >= 0; i--) {
            if (("page://" + route).equals(String.valueOf(NavHelper.getOutsidePages().get(i).getData()))) {
                return NavHelper.getOutsidePages().get(i);
            }
        }
        throw new AssertionError(route + " not opened");
    }
}
