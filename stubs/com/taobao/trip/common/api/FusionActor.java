/*
 * Stand-in for the host's FusionActor: the handler of one actor name of a service. FusionBus makes a
 * new one for each message, sets its context and calls processFusionMessage. The actor answers through
 * the message (setResponseData or setError), at once or later.
 */
package com.taobao.trip.common.api;

import android.content.Context;

public abstract class FusionActor {

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean processFusionMessage(FusionMessage msg);
}
