/*
 * Requests the merged passenger list through BaseRepository, which is tied to the given Lifecycle.
 * The call is built in requestPassengerList and sent with sendRequest. The overrides pass the
 * call's start, finish and failure to mResultResource.
 */
package com.taobao.trip.train.ui.passengerlist.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TripGetMergePassengersListNet;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class GetMergedPassengerdListRepository extends BaseRepository<TripGetMergePassengersListNet.GetMergedPassengersListRequest, TripGetMergePassengersListNet.GetPassengersListResponse, FusionMessage> {

    public GetMergedPassengerdListRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * The force flag is passed as an int and the ticket type is passed unchanged. The response is
     * read as GetPassengersListResponse.
     */
    public void requestPassengerList( String ticketType,int forceCoverLocalPassenger) {
        TripGetMergePassengersListNet.GetMergedPassengersListRequest request =  new TripGetMergePassengersListNet.GetMergedPassengersListRequest();
        request.setForceUpdate(forceCoverLocalPassenger);
        request.setTicketType(ticketType);
        sendRequest(request ,TripGetMergePassengersListNet.GetPassengersListResponse.class,null);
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
        // A failure passes both the message and its error description, so observers can show the
        // text without unpacking the message.
        mResultResource.onFailed(message, message.getErrorDesp());
    }
}
