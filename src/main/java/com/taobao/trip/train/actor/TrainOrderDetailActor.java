/*
 * Fetches the detail of one order through an MTop request and copies the outcome back onto the
 * caller's message. The request message unwraps the response to its data payload. Its callback
 * forwards either that payload or the error code, message and description to the source message.
 * Returns false once the request is handed to FusionBus.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainOrderDetailDataNet;

public class TrainOrderDetailActor extends FusionActor{
    @Override
    public boolean processFusionMessage(final FusionMessage sourceMessage) {
        String orderId = (String) sourceMessage.getParam("orderId");
        // A missing or empty orderId fails fast with error code 1 and returns true without any
        // network call.
        if(TextUtils.isEmpty(orderId)) {
            sourceMessage.setError(1, "params error", "orderId is null");
            return true;
        }
        TrainOrderDetailDataNet.Request request = new TrainOrderDetailDataNet.Request();
        request.setOrderId(orderId);
        MTopNetTaskMessage<TrainOrderDetailDataNet.Request> msg = new MTopNetTaskMessage<TrainOrderDetailDataNet.Request>(request, TrainOrderDetailDataNet.Response.class) {
            private static final long serialVersionUID = 1L;
            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TrainOrderDetailDataNet.Response) {
                    return ((TrainOrderDetailDataNet.Response) result).getData();
                }
                return null;
            }
        };
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                // The source message gets its data only here or in onFailed, never directly from
                // processFusionMessage.
                sourceMessage.setResponseData(msg.getResponseData());
            }
            @Override
            public void onFailed(FusionMessage msg) {
                sourceMessage.setError(msg.getErrorCode(),msg.getErrorMsg(),msg.getErrorDesp());
            }
        });
        FusionBus.getInstance(context).sendMessage(msg);
        return false;
    }
}
