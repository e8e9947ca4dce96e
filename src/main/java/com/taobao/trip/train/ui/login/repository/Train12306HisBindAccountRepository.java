/*
 * Sends a Train12306HisBindAccountsNet request for the current user ID through BaseRepository.
 * BaseRepository's start, finish and failure callbacks forward the FusionMessage into
 * mResultResource, so observers of the result LiveData see START, FINISH or FAILED.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.netrequest.Train12306HisBindAccountsNet;

public class Train12306HisBindAccountRepository extends BaseRepository<
        Train12306HisBindAccountsNet.Request,
        Train12306HisBindAccountsNet.Response,
        FusionMessage> {

    public Train12306HisBindAccountRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void sendRequest() {
        final Train12306HisBindAccountsNet.Request request = new Train12306HisBindAccountsNet.Request();
        request.setUserId(LoginManager.getInstance().getUserId());
        sendRequest(request, Train12306HisBindAccountsNet.Response.class, null);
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
        // The message's error description becomes the Resource message, while the FusionMessage
        // itself stays as the data.
        mResultResource.onFailed(fusionMessage, fusionMessage.getErrorDesp());
    }
}
