/*
 * Stand-in for the host's StatusBarUtils: immersive status bars are off here, and hiding the status bar
 * sets the window full screen.
 */
package com.taobao.trip.common.app.widget;

import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static boolean immersiveEnable() {
        return false;
    }

    public static void hideStatusBar(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
