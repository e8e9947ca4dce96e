/*
 * Sends a logistics request over the FusionBus obtained from the app's static context, wrapping it
 * in a message tied to the response class and the caller's callback.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.train.netrequest.TrainLogisticsNet;

public class LogisticsModel {

    public void getLogisticsData(TrainLogisticsNet.LogisticsRequest request, FusionCallBack callBack) {
        // Unlike the station and tips requests, this message does not override
        // convertToNeedObject.
        MTopNetTaskMessage<TrainLogisticsNet.LogisticsRequest> message = new MTopNetTaskMessage<TrainLogisticsNet.LogisticsRequest>(request, TrainLogisticsNet.LogisticsResponse.class);
        message.setFusionCallBack(callBack);
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }
}
