package com.taobao.trip.train.actor;

import static org.junit.Assert.assertNotNull;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.TrainRoutes;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: sends a message to a train_service actor through FusionBus, as the pages do, runs the
 * main looper, and keeps what the message's callback heard.
 */
final class BusCall extends FusionCallBack {

    FusionMessage finished;
    FusionMessage failed;
    /** The failed message's errorDesc1 as onFailed saw it. */
    String failedDesc1;

    static BusCall send(String actor, Object... paramsKeyValue) {
        FusionMessage msg = new FusionMessage("train_service", actor);
        for (int i = 0; i < paramsKeyValue.length; i += 2) {
            msg.setParam((String) paramsKeyValue[i], paramsKeyValue[i + 1]);
        }
        BusCall call = new BusCall();
        msg.setFusionCallBack(call);
        FusionBus.getInstance(RuntimeEnvironment.getApplication()).sendMessage(msg);
        TrainRoutes.idle();
        return call;
    }

    /** The response data of the finished message. */
    Object data() {
        assertNotNull(failed == null ? "no answer" : "failed: " + failed.getErrorMsg(), finished);
        return finished.getResponseData();
    }

    @Override
    public void onFinish(FusionMessage msg) {
        finished = msg;
    }

    @Override
    public void onFailed(FusionMessage msg) {
        failed = msg;
        failedDesc1 = msg.getErrorDesc1();
    }
}
