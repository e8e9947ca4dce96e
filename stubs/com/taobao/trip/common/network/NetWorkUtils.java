/*
 * Stand-in for the host's NetWorkUtils: the state of the device's network. The stand-in network (the
 * gateway's data) is always up.
 */
package com.taobao.trip.common.network;

import android.content.Context;

public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }
}
