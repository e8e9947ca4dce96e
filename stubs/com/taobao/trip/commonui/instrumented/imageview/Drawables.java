/*
 * Stand-in for the shared UI library's Drawables: the resources its image views read their
 * drawables from, set once by the app.
 */
package com.taobao.trip.commonui.instrumented.imageview;

import android.content.res.Resources;

public class Drawables {

    private static Resources resources;

    public static void init(Resources res) {
        resources = res;
    }
}
