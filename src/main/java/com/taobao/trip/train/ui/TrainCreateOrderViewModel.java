/*
 * Wraps a book-info request in an MTop network message that expects a TrainBookInfoThomasResponse,
 * and sends it on the given FusionBus. The callback is attached before sending, so it is in place
 * before the bus can handle the message.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;

public class TrainCreateOrderViewModel {

    public void sendBookInfoRequest(FusionBus fusionBus, TrainBookableAgentNet.TrainBookInfoThomasRequest bookInfoNetRequest, FusionCallBack fusionCallBack) {
        MTopNetTaskMessage msg = new MTopNetTaskMessage<TrainBookableAgentNet.TrainBookInfoThomasRequest>(bookInfoNetRequest, TrainBookableAgentNet.TrainBookInfoThomasResponse.class);
        msg.setFusionCallBack(fusionCallBack);
        fusionBus.sendMessage(msg);
    }

}
