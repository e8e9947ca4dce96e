/*
 * Sends a credit-sign request with no extra parameters and mirrors its start, finish and failure
 * into mResultResource, so observers of that resource follow the request as it runs.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainCreditSignNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class TrainGrabCreditSignRepository extends BaseRepository<TrainCreditSignNet.Request, TrainCreditSignNet.Response, FusionMessage>
{

    public TrainGrabCreditSignRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }


    public void gotoCreditSign(){
        sendRequest(new TrainCreditSignNet.Request(), TrainCreditSignNet.Response.class, null);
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
        // On failure the message's error description is passed along as the text for observers.
        mResultResource.onFailed(fusionMessage, fusionMessage.getErrorDesp());
    }
}
