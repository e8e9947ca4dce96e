/*
 * Requests refund price details for a main order and a sub-order over MTop, and forwards the data
 * payload or the error to the caller's message. The incoming parameters are first kept in this
 * actor's public fields, overwritten on each call, then copied into the request. Returns false
 * after handing the request to FusionBus.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;

/**
 * 查询主子订单的退款价格详情
 */
public class TrainRefundPriceDetailActor extends FusionActor{
    @Override
    public boolean processFusionMessage(final FusionMessage sourceMessage) {
        mainOrderId = (String) sourceMessage.getParam("mainOrderId");
        subOrderId  = (String) sourceMessage.getParam("subOrderId");
        // Unboxed into an int, so the caller must supply an Integer under is_tomas_order.
        isTomasOrder =(Integer) sourceMessage.getParam(PARAM_IS_TOMAS_ORDER);
        TrainRefundPriceDetailDataNet.Request  request = new TrainRefundPriceDetailDataNet.Request();
        // Only the value 1 switches the request to version "2.0"; a value of 0, for example, keeps
        // the Request's default VERSION.
        if(isTomasOrder ==1){
            request.VERSION ="2.0";
        }
        request.setMainOrderId(mainOrderId);
        request.setSubOrderId(subOrderId);
        MTopNetTaskMessage<TrainRefundPriceDetailDataNet.Request> msg = new MTopNetTaskMessage<TrainRefundPriceDetailDataNet.Request>(request, TrainRefundPriceDetailDataNet.Response.class) {
            private static final long serialVersionUID = 1L;
            @Override
            public Object convertToNeedObject(Object result) {
                // Other result types become a null response.
                if (result instanceof TrainRefundPriceDetailDataNet.Response) {
                    return ((TrainRefundPriceDetailDataNet.Response) result).getData();
                }
                return null;
            }
        };
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                // The response or error reaches sourceMessage only through these callbacks.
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

    public String mainOrderId;
    public String subOrderId;
    public int isTomasOrder;

    /**
     * Key for the Integer flag that selects the 2.0 request version when equal to 1.
     */
    public static final String PARAM_IS_TOMAS_ORDER = "is_tomas_order";
}
