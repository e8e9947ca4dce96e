package com.taobao.trip.train.grab;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.TrainRoutes;

import java.util.List;
import java.util.function.BooleanSupplier;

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
}
