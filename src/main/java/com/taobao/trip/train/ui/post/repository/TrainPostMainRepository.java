/*
 * Fetches configuration data through TrainEmilyHomeNet. requestConfigData sends a freshly built
 * request through the base class, and the two callbacks hand the resulting FusionMessage to
 * mResultResource, on success or on failure.
 */
package com.taobao.trip.train.ui.post.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainEmilyHomeNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class TrainPostMainRepository extends BaseRepository<TrainEmilyHomeNet.Request, TrainEmilyHomeNet.Response, FusionMessage> {

    public TrainPostMainRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void requestConfigData() {
        // The response class tells the base which reply type to expect, and the third argument is
        // passed as null.
        sendRequest(new TrainEmilyHomeNet.Request(), TrainEmilyHomeNet.Response.class, null);
    }

    @Override
    protected void onFinishCall(FusionMessage fusionMessage) {
        mResultResource.onFinish(fusionMessage);
    }

    @Override
    protected void onFailedCall(FusionMessage fusionMessage) {
        // On failure, the message's own error description is passed along as the second argument.
        mResultResource.onFailed(fusionMessage, fusionMessage.getErrorDesp());
    }
}
