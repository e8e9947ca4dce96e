/*
 * Stand-in for the host's PrefetchManager: prefetch sends a request to the gateway ahead of the page that
 * needs it and keeps the answer (the response class's object) under its policy's key and its response
 * class. The next gateway message with that request key and response class, sent within the policy's
 * timeout, is answered from it (FusionBus asks answer() first), and the answer is then dropped.
 */
package com.taobao.trip.common.network.prefetch;

import android.os.SystemClock;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;

import java.util.HashMap;
import java.util.Map;

public class PrefetchManager {

    private static PrefetchManager instance;

    private final Map<String, Kept> kept = new HashMap<String, Kept>();

    public static synchronized PrefetchManager getInstance() {
        if (instance == null) {
            instance = new PrefetchManager();
        }
        return instance;
    }

    public void prefetch(PrefetchRequest request, Class<?> responseClass) {
        final PrefetchPolicy policy = request.getPrefetchPolicy();
        if (policy == null) {
            return;
        }
        final String key = key(policy, responseClass);
        if (!policy.isForceRefresh() && fresh(key) != null) {
            return;
        }
        MTopNetTaskMessage<PrefetchRequest> msg = new Prefetch(request, responseClass);
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage m) {
                kept.put(key, new Kept(m.getResponseData(), policy.getTimeoutMillis()));
            }
        });
        sendMessage(msg);
    }

    /** As prefetch: the stand-in keeps every answer as its response class reads it. */
    public void prefetchRaw(PrefetchRequest request, Class<?> responseClass) {
        prefetch(request, responseClass);
    }

    /** Sends a gateway message, answered from a kept answer when there is one. */
    public void sendMessage(MTopNetTaskMessage<?> msg) {
        FusionBus.getInstance(StaticContext.context()).sendMessage(msg);
    }

    /** Answers the message from a fresh kept answer, which is then dropped; false when none is kept. */
    public boolean answer(MTopNetTaskMessage<?> msg) {
        if (msg instanceof Prefetch || !(msg.getRequest() instanceof PrefetchRequest)) {
            return false;
        }
        PrefetchPolicy policy = ((PrefetchRequest) msg.getRequest()).getPrefetchPolicy();
        if (policy == null) {
            return false;
        }
        String key = key(policy, msg.getResponseClass());
        Kept answer = fresh(key);
        kept.remove(key);
        if (answer == null) {
            return false;
        }
        msg.setResponseData(msg.convertToNeedObject(answer.response));
        return true;
    }

    private Kept fresh(String key) {
        Kept answer = kept.get(key);
        return answer != null && SystemClock.uptimeMillis() <= answer.until ? answer : null;
    }

    private static String key(PrefetchPolicy policy, Class<?> responseClass) {
        return (responseClass == null ? "" : responseClass.getName()) + "|" + policy.getRequestKey();
    }

    private static class Prefetch extends MTopNetTaskMessage<PrefetchRequest> {
        private static final long serialVersionUID = 1L;

        Prefetch(PrefetchRequest request, Class<?> responseClass) {
            super(request, responseClass);
        }
    }

    private static class Kept {
        final Object response;
        final long until;

        Kept(Object response, long timeoutMillis) {
            this.response = response;
            this.until = SystemClock.uptimeMillis() + timeoutMillis;
        }
    }
}
