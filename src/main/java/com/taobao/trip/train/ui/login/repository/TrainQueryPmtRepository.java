package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainqueryPmtInfoNet;

/**
 * Asks for the login page's activity texts. A call made while one is pending is dropped by the base class.
 */
public class TrainQueryPmtRepository extends BaseRepository<TrainqueryPmtInfoNet.Request, TrainqueryPmtInfoNet.Response, FusionMessage> {

    public TrainQueryPmtRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void sendRequest() {
        sendRequest(new TrainqueryPmtInfoNet.Request(), TrainqueryPmtInfoNet.Response.class, null);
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
