package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainPmtAwardNet;

/**
 * Asks for the award of a 12306 login; the login model shows it. A call made while one is pending is dropped by the base class.
 */
public class TrainPmtAwardRepository extends BaseRepository<TrainPmtAwardNet.Request, TrainPmtAwardNet.Response, FusionMessage> {

    public TrainPmtAwardRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void sendRequest() {
        sendRequest(new TrainPmtAwardNet.Request(), TrainPmtAwardNet.Response.class, null);
    }

    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage fusionMessage) {
        mResultResource.onFinish(fusionMessage);
    }

    @Override
    protected void onFailedCall(FusionMessage fusionMessage) {
        mResultResource.onFailed(fusionMessage, fusionMessage.getErrorDesp());
    }
}
