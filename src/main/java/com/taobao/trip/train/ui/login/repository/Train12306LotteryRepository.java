/*
 * Sends a TrainLotteryNet request with a fixed sub-activity ID, the current user ID and the extra
 * argument issec=1. Start, finish and failure are published through mResultResource, the FAILED
 * Resource carrying the message's error description.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainLotteryNet;

import java.util.HashMap;

public class Train12306LotteryRepository extends BaseRepository<
        TrainLotteryNet.TrainLotteryRequest,
        TrainLotteryNet.Response,
        FusionMessage> {

    public Train12306LotteryRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void sendLotteryRequest() {
        TrainLotteryNet.TrainLotteryRequest request = new TrainLotteryNet.TrainLotteryRequest();
        request.setSubActId(195L);
        // mLoginService is used as it stands, with no lookup, so it must already be set before
        // this call.
        request.setUserId(mLoginService.getUserId());
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("issec", "1");
        sendRequest(request, TrainLotteryNet.Response.class, args);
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
