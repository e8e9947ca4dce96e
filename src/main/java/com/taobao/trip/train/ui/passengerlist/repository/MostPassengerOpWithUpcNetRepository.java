/*
 * Adds or deletes a frequent passenger through one request type built by static factories on
 * MostPassengerOpWithUpcNet. Both operations send through BaseRepository and expect a
 * ModifyPassengerResponse. They report start, finish and failure to the same mResultResource, so a
 * result stage alone does not show which operation produced it.
 */
package com.taobao.trip.train.ui.passengerlist.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.MostPassengerOpWithUpcNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class MostPassengerOpWithUpcNetRepository extends BaseRepository<MostPassengerOpWithUpcNet.MostPassengerOpRequest, MostPassengerOpWithUpcNet.ModifyPassengerResponse, FusionMessage> {

    public MostPassengerOpWithUpcNetRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void addPassenger(String name, String cardCode, String cardNo, String phone, int is12306Passenger,String upcPassengerId) {
        MostPassengerOpWithUpcNet.MostPassengerOpRequest request = MostPassengerOpWithUpcNet.buildAddRequest(name,cardCode,cardNo,phone);
        // buildAddRequest takes only name, card and phone. The 12306 flag and the upc passenger id
        // are set on the request afterwards, before it is sent.
        request.setIs12306Passenger(is12306Passenger);
        request.setUpcPassengerId(upcPassengerId);
        sendRequest(request ,MostPassengerOpWithUpcNet.ModifyPassengerResponse.class ,null);
    }

    public void deletePassenger(String passengerId,int is12306Passenger) {
        // Unlike an add, a delete passes the 12306 flag straight into its factory, together with
        // the passenger id.
        MostPassengerOpWithUpcNet.MostPassengerOpRequest request = MostPassengerOpWithUpcNet.buildDelRequest(passengerId,is12306Passenger);
        sendRequest(request ,MostPassengerOpWithUpcNet.ModifyPassengerResponse.class ,null);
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
        // A failure forwards the message with its error description, just as the list repository
        // does.
        mResultResource.onFailed(message, message.getErrorDesp());
    }
}
