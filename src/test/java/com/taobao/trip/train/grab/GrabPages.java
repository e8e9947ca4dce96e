package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.Intent;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.TrainRoutes;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the grab pages' tests: waiting for a page's background request, the last request of a kind. */
final class GrabPages {

    private GrabPages() {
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

    /**
     * A new shared UI helper (the app's singleton): the pages of earlier tests, which Robolectric leaves
     * running, keep observing the old one, as stopped pages would not see these events in the app.
     */
    static void freshUiHelper() {
        try {
            java.lang.reflect.Field instance = com.taobao.trip.train.ui.login.vm.BaseUiHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last request of that class the gateway got. */
    static <T> T lastRequest(Class<T> type) {
        List<Object> requests = MTopGateway.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (type.isInstance(requests.get(i))) {
                return type.cast(requests.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " sent");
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
