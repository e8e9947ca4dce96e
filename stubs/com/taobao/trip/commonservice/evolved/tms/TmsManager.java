/*
 * Stand-in for the host's TmsManager, the client of the content service (TMS): it sends a
 * "getTmsContent" message to the "tmsService" service (TmsService) over the message bus.
 */
package com.taobao.trip.commonservice.evolved.tms;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.StaticContext;

public class TmsManager {

    private static final TmsManager INSTANCE = new TmsManager();

    public static TmsManager getInstance() {
        return INSTANCE;
    }

    public void sendMessage(FusionMessage msg) {
        FusionBus.getInstance(StaticContext.context()).sendMessage(msg);
    }
}
