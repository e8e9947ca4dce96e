/*
 * Launches the app the way the system would, then opens one route and records what it shows. It
 * checks that the manifest resolves the launcher intent to TrainActivity and builds that activity.
 * It then reads the route from the "route" system property and turns any query part into string
 * arguments. If the router has no page class for the route, it opens the first MetaInfo.Page that
 * has one, or stays on the launcher when none do. After one second of main-looper clock, it prints
 * the visible texts indented and draws the decor view into a PNG under target, named after the
 * route.
 */
package com.taobao.trip.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.taobao.trip.common.app.router.NavHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app from its launcher, then the route named by the system property "route" (default
 * train_home; "route?key=value&..." gives the page text arguments); prints the screen's visible texts and writes it to target/start-<route>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainStartTest {

    @Test
    public void startOpensRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolution to this app, so the assertion below checks this
        // app's own launcher entry and not one from another installed package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(TrainActivity.class.getName(), launcher.activityInfo.name);
        // The launcher is built with the same launch intent, so it receives what a real launch
        // would give it.
        Activity screen = Robolectric.buildActivity(TrainActivity.class, launch).setup().get();

        String route = System.getProperty("route", "train_home");
        Bundle args = new Bundle();
        // Example: "train_detail?trainNo=G1&x" gives args trainNo="G1" and route "train_detail".
        // "x" has no '=' (eq is -1) and is skipped, and so would "=v" (eq is 0, an empty key).
        if (route.contains("?")) {
            // route?key=value&key=value: the page's arguments, as its callers put them (text)
            for (String pair : route.substring(route.indexOf('?') + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Uri.decode turns percent escapes back into characters, so values can be
                    // passed encoded on the command line.
                    args.putString(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
            route = route.substring(0, route.indexOf('?'));
        }
        if (NavHelper.findPageClass(route) == null) {
            System.out.println("route " + route + ": its page is not in the build");
            route = null;
            // The route == null guard keeps the first page found in declaration order, so later
            // pages never replace it.
            for (MetaInfo.Page page : MetaInfo.Page.values()) {
                if (route == null && NavHelper.findPageClass(page.openPageName) != null) {
                    route = page.openPageName;
                }
            }
            System.out.println(route == null ? "no page is in the build yet: the launcher shows" : "opening " + route + " instead");
        }
        if (route != null) {
            // Looked up before opening, so the assertion below compares the screen against the
            // class the router maps this route to.
            Class<?> pageClass = NavHelper.findPageClass(route);
            assertTrue(NavHelper.openPage(screen, route, args));
            screen = TrainRoutes.follow(screen);
            // A host activity that shows a page fragment is compared by the fragment's class; any
            // other screen is compared by its own class.
            assertEquals(pageClass, (TrainRoutes.page(screen) != null ? TrainRoutes.page(screen) : screen).getClass());
        }
        // the page's answers and its delayed steps (a list shows its rows a moment after its answer)
        TrainRoutes.settle(1000);

        View decor = screen.getWindow().getDecorView();
        System.out.println("screen of " + (route == null ? "the launcher" : route) + ":");
        // The multiline lookahead (?=.) adds two spaces only before non-empty lines, so the empty
        // tail after the last newline gets none.
        System.out.print(TrainRoutes.texts(decor).replaceAll("(?m)^(?=.)", "  "));
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // Measuring and laying out at exactly the display's size makes the drawing fill the bitmap
        // of that same size created below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/start-" + (route == null ? "launcher" : route) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
