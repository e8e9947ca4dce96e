/*
 * Requests promotion data for a ticket price on behalf of the logged-in user, with ptype fixed at
 * 2. The call's start, finish and failure are passed on to mResultResource.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.netrequest.TrainPromotionNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class TrainGrabPromotionRepository extends BaseRepository<TrainPromotionNet.Request, TrainPromotionNet.Response, FusionMessage> {

    public TrainGrabPromotionRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * mLoginService is fetched from LoginManager on first use when still null, so the user id can
     * be read before the request is built.
     */
    public void requestPromotionData(long ticketPrice) {
        TrainPromotionNet.Request request = new TrainPromotionNet.Request();
        if(mLoginService==null){
            mLoginService = LoginManager.getInstance();
        }
        request.setUserId(mLoginService.getUserId());
        request.setPtype(2);
        request.setTicketPrice(ticketPrice);
        sendRequest(request,TrainPromotionNet.Response.class, null);
    }

    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage data) {
        mResultResource.onFinish(data);
    }

    @Override
    protected void onFailedCall(FusionMessage data) {
        mResultResource.onFailed(data,data.getErrorDesp());
    }
}
