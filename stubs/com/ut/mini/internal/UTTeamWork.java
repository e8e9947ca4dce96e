/*
 * Stand-in for the tracking SDK's UTTeamWork: exposure tracking of a page that records nothing.
 */
package com.ut.mini.internal;

import android.app.Activity;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void startExpoTrack(Activity activity) {
    }
}
