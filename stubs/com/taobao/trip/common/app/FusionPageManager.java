/*
 * Stand-in for the host's FusionPageManager: the arguments of a page message as a Bundle (each param as
 * its text).
 */
package com.taobao.trip.common.app;

import android.os.Bundle;

import com.taobao.trip.common.api.FusionMessage;

import java.util.Map;

public class FusionPageManager {

    public static Bundle getBundleFromMsg(FusionMessage message) {
        Bundle bundle = new Bundle();
        if (message != null) {
            for (Map.Entry<String, Object> param : message.getParams().entrySet()) {
                if (param.getValue() != null) {
                    bundle.putString(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return bundle;
    }
}
