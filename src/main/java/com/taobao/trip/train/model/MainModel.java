/*
 * Issues three home page requests, each with the caller's callback attached: a content query to
 * the TMS service for a fixed set of keys, a ticket-sale tips request whose result is narrowed to
 * its data, and a coupon query. Each method only sends its message, and results reach the caller
 * only through the callback.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.netrequest.TrainQueryCouponNet;
import com.taobao.trip.train.netrequest.TripTrainTicketSaleTipsNet;

public class MainModel {

    public void sentTopItemTms(FusionCallBack callBackCenter) {

        TmsManager tmsManager = TmsManager.getInstance();
        LoginManager manager = LoginManager.getInstance();
        // Without a TmsManager instance nothing is sent, so the callback gets no result from this
        // call.
        if (null != tmsManager) {
            FusionMessage topItemFusionMessage = new FusionMessage("tmsService", "getTmsContent");
            // The array always has four slots; the banner key fills the last slot only for a
            // logged-in user, and otherwise that slot is null.
            String[] bnItems = new String[]{"train_tip", "train_home", "train_home_global"
                    , manager.hasLogin() ? "train_home_banner" : null};
            topItemFusionMessage.setParam("bn", bnItems);
            topItemFusionMessage.setFusionCallBack(callBackCenter);
            tmsManager.sendMessage(topItemFusionMessage);
        }

    }


    public void initHeaderTips(FusionCallBack callBackCenter) {
        FusionBus instance = FusionBus.getInstance(StaticContext.context());
        TripTrainTicketSaleTipsNet.GetTipsRequest request = new TripTrainTicketSaleTipsNet.GetTipsRequest();
        MTopNetTaskMessage<TripTrainTicketSaleTipsNet.GetTipsRequest> message = new MTopNetTaskMessage<TripTrainTicketSaleTipsNet.GetTipsRequest>(request, TripTrainTicketSaleTipsNet.TrainTicketSaleTipsResponse.class) {
            private static final long serialVersionUID = -565980722766764020L;

            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TripTrainTicketSaleTipsNet.TrainTicketSaleTipsResponse) {
                    TripTrainTicketSaleTipsNet.TrainTicketSaleTipsResponse response = (TripTrainTicketSaleTipsNet.TrainTicketSaleTipsResponse) result;
                    return response.getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(callBackCenter);

        // The message is built before this check, so a null bus simply drops it.
        if (null != instance) {
            instance.sendMessage(message);
        }
    }

    public void queryCouponRequest(FusionCallBack callbackCenter) {
        FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());
        TrainQueryCouponNet.Request request = new TrainQueryCouponNet.Request();
        // Unlike initHeaderTips, no conversion is set here.
        MTopNetTaskMessage<TrainQueryCouponNet.Request> message = new MTopNetTaskMessage<TrainQueryCouponNet.Request>(request, TrainQueryCouponNet.Response.class);
        message.setFusionCallBack(callbackCenter);
        fusionBus.sendMessage(message);
    }
}
