/*
 * Builds four-segment SPM strings that start with "181." and reports clicks through TripUserTrack.
 */
package com.taobao.trip.train.utils;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.common.api.TripUserTrack;

/**
 * SPM helper
 */
public class SpmHelper {

    public static String buildSpm(String spm) {
        return "181." + spm + ".0.0";
    }

    public static void uploadClick(View view, String pageName, String spm) {
        uploadClickWithPosition(view, pageName, spm, null);
    }

    public static void uploadClickWithPosition(View view, String pageName, String spm, String position) {
        // Clicks with an empty page name or spm are dropped without reporting.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spm)) {
            return;
        }
        String lowerPageName = pageName.toLowerCase();
        position = TextUtils.isEmpty(position) ? "1" : position;
        // An empty position becomes "1", and the lower-cased page name is the last segment.
        // Example: spm "a.b" with page "Home" reports "181.a.b.1.home".
        TripUserTrack.getInstance().uploadClickProps(view, pageName, null, "181." + spm + "." + position + "." + lowerPageName);
    }
}
