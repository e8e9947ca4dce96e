/*
 * A LifecycleOwner-bound repository that queries cross-station suggestions for one train between
 * two stations on a date. It sends a TrainCrossStationNet request through the inherited
 * sendRequest.
 */
package com.taobao.trip.train.traindetail.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;
import com.taobao.trip.train.traindetail.net.TrainCrossStationNet;

public class TrainCrossStationRespository extends BaseFusionMessageRepository<TrainCrossStationNet.Request, TrainCrossStationNet.Response> {
    public TrainCrossStationRespository(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }


    public void queryCrossStation(String depDate, String fromStation, String toStation,String trainNo) {
        TrainCrossStationNet.Request request = new TrainCrossStationNet.Request();
        request.depDate = depDate;
        request.fromStation = fromStation;
        request.toStation = toStation;
        request.trainNo = trainNo;
        // This repeats the Request default, so every query from this method is explicitly a
        // non-list search.
        request.isListSearch = false;
        sendRequest(request, TrainCrossStationNet.Response.class, null);
    }

}
