/*
 * Stand-in for the app's theme manager: one theme per context; enabling a theme makes it the current
 * one and tells the registered callbacks.
 */
package com.zenvelix.thememanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    public class ZenvelixTheme {
        private final Context context;

        ZenvelixTheme(Context context) {
            this.context = context;
        }

        public void enable() {
            if (current != null && current.context == context) {
                return;
            }
            current = this;
            for (ThemeUpdateCallback callback : new ArrayList<ThemeUpdateCallback>(callbacks)) {
                callback.onThemeUpdate();
            }
        }
    }

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeUpdateCallback> callbacks = new ArrayList<ThemeUpdateCallback>();
    private ZenvelixTheme current;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public ZenvelixTheme getZenvelixTheme(Context context) {
        return current != null && current.context == context ? current : new ZenvelixTheme(context);
    }

    public void registerChangeCallback(ThemeUpdateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterChangeCallback(ThemeUpdateCallback callback) {
        callbacks.remove(callback);
    }
}
