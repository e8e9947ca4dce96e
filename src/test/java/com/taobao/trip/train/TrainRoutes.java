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
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

/**
 * Test helper: the app from its launcher, a route opened as the program opens it, the gateway's answers
 * from a test's own data folder (src/test/resources/...), the main looper run, the texts on a screen,
 * the requests sent, the results and pages a page opened.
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

    /**
     * The gateway answers from a copy of the resource folder with its dates moved (pairs of from, to):
     * the detail shows only days within the presale window, and takes the answer's date as the page's date.
     */
    public static void gatewayDataOn(String resourceFolder, String... datePairs) {
        try {
            Path from = Paths.get(TrainRoutes.class.getClassLoader().getResource(resourceFolder).toURI());
            Path to = Files.createTempDirectory("gateway");
            try (Stream<Path> files = Files.list(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    for (int i = 0; i + 1 < datePairs.length; i += 2) {
                        json = json.replace(datePairs[i], datePairs[i + 1]);
                    }
                    Files.write(to.resolve(file.getFileName()), json.getBytes(StandardCharsets.UTF_8));
                }
            }
            System.setProperty(MTopGateway.DIR_PROPERTY, to.toString());
        } catch (Exception e) {
            throw new IllegalStateException(resourceFolder, e);
        }
    }

    /** The last request of that class the gateway got. */
    public static <T> T last(Class<T> type) {
        List<Object> requests = MTopGateway.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (type.isInstance(requests.get(i))) {
                return type.cast(requests.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " sent");
    }

    /** yyyy-MM-dd of the day that many days after today (the app's corrected time). */
    public static String inDays(int days) {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + days * 24L * 3600 * 1000);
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

    /** The page the activity opened last: started, or (another module's, or not built) recorded by the router. */
    public static Intent opened(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started != null) {
            return started;
        }
        List<Intent> outside = NavHelper.getOutsidePages();
        return outside.get(outside.size() - 1);
    }

    /** The result a page set, handed to the page that opened it. */
    public static void answer(Activity opener, Activity opened) {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
    }

    /**
     * A new shared UI helper (the app's singleton): the pages of earlier tests, which Robolectric leaves
     * running, keep observing the old one, as stopped pages would not see these events in the app.
     */
    public static void freshUiHelper() {
        try {
            Field instance = BaseUiHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page fragment a host activity shows, or null. */
    public static Object page(Activity screen) {
        return screen instanceof TripBaseActivity ? ((TripBaseActivity) screen).getPageFragment() : null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for that many milliseconds of its clock. */
    public static void settle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Title bar items and buttons take one click in 500 ms (clock time): waits that long. */
    public static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a screen, one per line. */
    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The first shown view under root whose text or hint reads text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && (text.contentEquals(((TextView) root).getText())
                || (((TextView) root).getHint() != null && text.contentEquals(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
