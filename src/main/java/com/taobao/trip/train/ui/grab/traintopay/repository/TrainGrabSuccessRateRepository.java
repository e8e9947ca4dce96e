/*
 * Sends a grab success-rate request and relays its progress to mResultResource. The start, finish
 * and failure hooks forward the FusionMessage, adding its error description on failure. Two
 * overloads build the request and differ only in which fields they fill.
 */
package com.taobao.trip.train.ui.grab.traintopay.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainGrabSuccessRateNet.Request;
import com.taobao.trip.train.netrequest.TrainGrabSuccessRateNet.Response;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class TrainGrabSuccessRateRepository extends BaseRepository<Request, Response, FusionMessage> {
    public TrainGrabSuccessRateRepository(Lifecycle lifecycle){
        super(lifecycle);
    }

    /**
     * Fills dates, trains, seat types and passenger count only; insuranceSpeed and
     * crossStationNumbers keep whatever a freshly constructed Request holds.
     */
    public void requestSuccessRate(String depDates, String trains, String seatTypes ,int passengerNumbers){
        Request request = new Request();
        request.setDepDates(depDates);
        request.setTrains(trains);
        request.setSeatTypes(seatTypes);
        request.setPassengerNumbers(passengerNumbers);

        sendRequest(request, Response.class, null);
    }
    /**
     * Sets the same fields as the shorter overload plus the insurance speed and cross-station
     * count; the setter order has no effect since each sets a separate field.
     */
    public void requestSuccessRate(String depDates, String trains, String seatTypes , int passengerNumbers, int insuranceSpeed, int crossStationNumbers){
        Request request = new Request();
        request.setDepDates(depDates);
        request.setTrains(trains);
        request.setSeatTypes(seatTypes);
        request.setPassengerNumbers(passengerNumbers);
        request.setCrossStationNumbers(crossStationNumbers);
         request.setInsuranceSpeed(insuranceSpeed);

        sendRequest(request, Response.class, null);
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
