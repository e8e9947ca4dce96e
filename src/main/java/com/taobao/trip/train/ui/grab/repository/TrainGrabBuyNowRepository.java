/*
 * Sends the request that asks whether the user has signed a password-free payment agreement. It
 * relays the call's start, finish and failure to mResultResource.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainGrabWhetherSignAlipayNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

/**
 * 立即购买模板 数据源
 */

public class TrainGrabBuyNowRepository extends BaseRepository<TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayRequest, TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse, FusionMessage> {
    public TrainGrabBuyNowRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * 请求是否免密签约
     */
    public void requestWhetherCreditSign() {
        TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayRequest request = new TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayRequest();
        // No fields are set on the request before it is sent. Progress and results come back
        // through the three overrides below.
        sendRequest(request, TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse.class, null);
    }


    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage message) {
        mResultResource.onFinish(message);
    }

    @Override
    protected void onFailedCall(FusionMessage message) {
        // On failure, the message is forwarded with its error description as the second argument.
        mResultResource.onFailed(message, message.getErrorDesp());
    }
}
