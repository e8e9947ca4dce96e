/*
 * Builds a station-suggestion request from the departure dates, trains and seat types strings and
 * hands it to the inherited sendRequest, typed to decode a TrainGrabStationSuggestResponse. The
 * three overridden call hooks pass start, finish and failure straight to mResultResource, so
 * observers of that resource get the FusionMessage itself and, on failure, its error description.
 */
package com.taobao.trip.train.ui.grab.traintopay.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainGrabStationSuggestNet.TrainGrabStationSuggestRequest;
import com.taobao.trip.train.netrequest.TrainGrabStationSuggestNet.TrainGrabStationSuggestResponse;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class TrainGrabStationSuggestRepository extends BaseRepository<TrainGrabStationSuggestRequest, TrainGrabStationSuggestResponse, FusionMessage> {
    public TrainGrabStationSuggestRepository(Lifecycle lifecycle){
        super(lifecycle);

    }

    /**
     * Each argument is copied onto the request unchanged, with no parsing or null checks at this
     * level.
     */
    public void requestTrainGrabStationSuggest(String depDates, String trains, String seatTypes){
        TrainGrabStationSuggestRequest request = new TrainGrabStationSuggestRequest();
        request.setDepDates(depDates);
        request.setTrains(trains);
        request.setSeatTypes(seatTypes);

        sendRequest(request, TrainGrabStationSuggestResponse.class, null);
    }

    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage response) {
        mResultResource.onFinish(response);
    }

    @Override
    protected void onFailedCall(FusionMessage response) {
        mResultResource.onFailed(response, response.getErrorDesp());
    }
}
