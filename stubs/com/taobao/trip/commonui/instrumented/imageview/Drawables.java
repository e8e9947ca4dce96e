/*
 * Stand-in for the shared UI library's Drawables: the app hands it the resources that the library's
 * image views read their drawables from; no such view is here, so they are not kept.
 */
package com.taobao.trip.commonui.instrumented.imageview;

import android.content.res.Resources;

public class Drawables {

    public static void init(Resources res) {
    }
}
