/*
 * Stand-in for the host app's StaticContext: the running Application, which the host sets at its start.
 * Here it is read from Android's ActivityThread, which holds the Application of the running process.
 */
package com.taobao.trip.common.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public class StaticContext {

    public static Application application() {
        return ActivityThread.currentApplication();
    }

    public static Context context() {
        return application();
    }
}
