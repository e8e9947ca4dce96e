/*
 * Stand-in for the app's theme manager's ThemeUpdateCallback: told when the app's theme changes.
 */
package com.zenvelix.thememanager;

public interface ThemeUpdateCallback {
    void onThemeUpdate();
}
