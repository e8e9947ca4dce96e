/*
 * Fetches the stop list for one train between two stations on a date. The static method copies its
 * four arguments into a request and wraps it in a message that unwraps the response to its data.
 * It then attaches the callback and sends the message on the FusionBus from the app's static
 * context.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.train.netrequest.TripTrainStationNet;

public class StationTableModel {


    public static void requestStationTable(String depStation, String arrStation, String time, String trainNo, FusionCallBack callBack){
        TripTrainStationNet.GetStationListRequest request = new TripTrainStationNet.GetStationListRequest();
        request.setArrStation(arrStation);
        request.setDepStation(depStation);
        request.setDepDate(time);
        // The arguments are passed through unchecked, so nulls go into the request as they are.
        request.setTrainNo(trainNo);

        MTopNetTaskMessage<TripTrainStationNet.GetStationListRequest> message = new MTopNetTaskMessage<TripTrainStationNet.GetStationListRequest>(request, TripTrainStationNet.TrainStationListResponse.class){
            private static final long serialVersionUID = 4141411742475680625L;

            @Override
            public Object convertToNeedObject(Object result) {
                // Anything other than the expected response type reaches the callback as null.
                if (result instanceof TripTrainStationNet.TrainStationListResponse){
                    TripTrainStationNet.TrainStationListResponse response = (TripTrainStationNet.TrainStationListResponse) result;
                    return response.getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(callBack);
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }
}
