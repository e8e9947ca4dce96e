/*
 * A LifecycleOwner-bound repository that asks for bus and flight sale options between two
 * locations on a date. It uses the inherited sendRequest.
 */
package com.taobao.trip.train.traindetail.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;
import com.taobao.trip.train.netrequest.TrainBusFlightSaleNet;

public class TrainCrossSaleRespository extends BaseFusionMessageRepository<TrainBusFlightSaleNet.Request, TrainBusFlightSaleNet.Response> {
    public TrainCrossSaleRespository(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }


    /**
     * Writes the locations and date straight into the request's public fields without checking
     * them. The call returns nothing, and the Response class goes to sendRequest.
     */
    public void queryCrossSale(String depLocation, String arrLocation,String depDate) {
        TrainBusFlightSaleNet.Request request = new TrainBusFlightSaleNet.Request();
        request.arrLocation=arrLocation;
        request.depLocation=depLocation;
        request.depDate=depDate;
        sendRequest(request,TrainBusFlightSaleNet.Response.class,null);
    }

}
