/*
 * Stand-in for the host's NetTaskMessage: a FusionMessage that goes to the network rather than to an actor.
 */
package com.taobao.trip.common.network.impl;

import com.taobao.trip.common.api.FusionMessage;

public class NetTaskMessage extends FusionMessage {

    private static final long serialVersionUID = 1L;

    public enum HTTP_TYPE {
        HTTP_TYPE_GET, HTTP_TYPE_POST
    }

    private HTTP_TYPE httpType = HTTP_TYPE.HTTP_TYPE_GET;

    public HTTP_TYPE getHttpType() {
        return httpType;
    }

    public void setHttpType(HTTP_TYPE httpType) {
        this.httpType = httpType;
    }
}
