/*
 * Saves a contact phone and email for the train business, storing them locally through
 * PassengerUtil and sending them to the server in an add-passenger request. The call's start,
 * finish and failure are passed on to mResultResource.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.MostPassengerAddNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;
import com.taobao.trip.train.utils.PassengerUtil;

public class TrainGrabSaveOrUpdateUserRepository extends BaseRepository<MostPassengerAddNet.AddPassengerRequest, MostPassengerAddNet.AddPassengerResponse, FusionMessage> {

    public TrainGrabSaveOrUpdateUserRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * The request uses the session id from mLoginService, with bizType "train" and subType
     * "contact".
     */
    public void saveOrUpdateUser(String phone, String email) {
        MostPassengerAddNet.AddPassengerRequest request = new MostPassengerAddNet.AddPassengerRequest();
        request.setSid(mLoginService.getSid());
        request.setBizType("train");
        request.setSubType("contact");
        request.setPhoneNumber(phone);
        request.setEmail(email);
        // The local save runs before the request is sent, so the values are kept locally even if
        // the network call later fails.
        PassengerUtil.saveContact(phone, email);
        sendRequest(request,MostPassengerAddNet.AddPassengerResponse.class, null);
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
