/*
 * Submits a 12306 login with the supplied account name, password and image verification code,
 * tagged with the session ID and user ID from the login service. The request goes through
 * BaseRepository, whose start, finish and failure callbacks publish START, FINISH or FAILED
 * Resources carrying the FusionMessage on mResultResource.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.model.Train12306LoginBean;
import com.taobao.trip.train.netrequest.Train12306LoginByHandNet;

public class Train12306LoginRepository extends BaseRepository<
        Train12306LoginByHandNet.Request,
        Train12306LoginByHandNet.Response,
        FusionMessage> {
    private static final String TAG = "12306LoginRepo";

    public Train12306LoginRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void sendLoginRequest(String verifyCode, Train12306LoginBean loginData) {
        Train12306LoginByHandNet.Request request = new Train12306LoginByHandNet.Request();
        // mLoginService is looked up from LoginManager when it is still null. If it stays null,
        // the call logs and returns without publishing any Resource, so observers see no state
        // change.
        if (mLoginService == null) {
            mLoginService = LoginManager.getInstance();
        }
        if(mLoginService == null){
            TLog.e(TAG,"login service is null");
            return;
        }
        request.setSid(mLoginService.getSid());
        request.setUserId(mLoginService.getUserId());
        // loginData must be non-null, since its fields are read directly.
        request.setAccount12306Name(loginData.userName);
        request.setAccount12306Password(loginData.userPwd);
        request.setImageSeccode(verifyCode);
        sendRequest(request, Train12306LoginByHandNet.Response.class, null);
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
