/*
 * Stand-in for the host's NetTaskMessage: a FusionMessage that goes to the network rather than to an actor.
 * The gateway stand-in reads no HTTP method, so setHttpType keeps none.
 */
package com.taobao.trip.common.network.impl;

import com.taobao.trip.common.api.FusionMessage;

public class NetTaskMessage extends FusionMessage {

    private static final long serialVersionUID = 1L;

    public enum HTTP_TYPE {
        HTTP_TYPE_GET, HTTP_TYPE_POST
    }

    public void setHttpType(HTTP_TYPE httpType) {
    }
}
