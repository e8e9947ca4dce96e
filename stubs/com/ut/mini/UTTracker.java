/*
 * Stand-in for the tracking SDK's UTTracker: exposure tracking that records nothing.
 */
package com.ut.mini;

import android.view.View;

import java.util.Map;

public class UTTracker {

    public void setExposureTag(View view, String name, String viewId, Map<String, ?> args) {
    }

    public void refreshExposureData() {
    }
}
