/*
 * Builds and sends a booking-info request for a two-leg train transit trip. bookTrainTransit turns
 * the first two legs of the transit data into connection parameters through toConnectionParam and
 * serializes the pair to JSON. It sets the connection flags and sends the MTop message through the
 * given FusionBus, so the response arrives later on the supplied callback. toConnectionParam uses
 * getSelectedSeatPrice to pick each leg's seat.
 */
package com.taobao.trip.train.ui.traintransit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet.BookInfoConnectionMtopParam;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderViewModel {
    private Context mContext;

    public CreateOrderViewModel(Context context) {
        mContext = context;
    }

    public void bookTrainTransit(FusionBus bus, TrainTransitDetailData data, FusionCallBack fusionCallBack,
                          boolean ticketSelectBtn, String zenvelixButtonSelect) {
        TrainBookableAgentNet.TrainBookInfoThomasRequest bookableRequest = new TrainBookableAgentNet
            .TrainBookInfoThomasRequest();
        bookableRequest.VERSION = "9.0";
        MTopNetTaskMessage bookMessage;
        // With no legs the method returns before sending anything, so the callback is never
        // invoked.
        if (CollectionUtils.isEmpty(data.singleLineItems)) {
            return;
        }
        // Only indices 0 and 1 are read, and any legs after the second are left out of the
        // request.
        TrainTransitDetailData.SingleLineItem singleLineItem = data.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem singleLineItem1 = data.singleLineItems.get(1);
        List<BookInfoConnectionMtopParam> connection = new ArrayList<BookInfoConnectionMtopParam>();
        connection.add(toConnectionParam(singleLineItem));
        connection.add(toConnectionParam(singleLineItem1));
        // The JSON array keeps leg order: first leg, then second leg.
        bookableRequest.setTrainConnectionParam(JSON.toJSONString(connection));
        bookableRequest.setTrainConnection("1");
        bookableRequest.setFliggytrainConnection(zenvelixButtonSelect);

        // When the flag is false the ticket type is not set, so the request keeps its default.
        if (ticketSelectBtn){
            bookableRequest.setTicketType("0");
        }

        bookMessage = new MTopNetTaskMessage(bookableRequest,
            TrainBookableAgentNet.TrainBookInfoThomasResponse.class);
        bookMessage.setFusionCallBack(fusionCallBack);
        bus.sendMessage(bookMessage);
    }

    private BookInfoConnectionMtopParam toConnectionParam(TrainTransitDetailData.SingleLineItem singleLineItem) {
        BookInfoConnectionMtopParam param = new BookInfoConnectionMtopParam();
        // Seconds are appended to the time: arrDate D with arrTime "08:30" becomes "D 08:30:00".
        param.setArriveTime(singleLineItem.arrDate + " " + singleLineItem.arrTime + ":00");
        param.setArrStation(singleLineItem.arrStation);
        param.setDepartTime(singleLineItem.depDate + " " + singleLineItem.depTime + ":00");
        param.setDepStation(singleLineItem.depStation);
        TrainTransitDetailData.TransitSeatPrice seatPrice = getSelectedSeatPrice(singleLineItem.seatPrices);
        // If no seat price is marked selected, seat type and price stay unset on this leg's
        // parameter.
        if (seatPrice != null) {
            param.setSeatType(seatPrice.seatType + "");
            param.setPrice(seatPrice.price + "");
        }
        param.setTrainNo(singleLineItem.trainCode);
        param.setTrainType(String.valueOf(singleLineItem.trainType));
        return param;
    }

    /**
     * Returns the first entry whose isSelected is true, or null for a null or empty list or when
     * none is selected.
     */
    public TrainTransitDetailData.TransitSeatPrice getSelectedSeatPrice(ArrayList<TrainTransitDetailData.
        TransitSeatPrice> seatPrices) {
        if (!CollectionUtils.isEmpty(seatPrices)) {
            for (TrainTransitDetailData.TransitSeatPrice seatPrice : seatPrices) {
                if (seatPrice.isSelected) {
                    return seatPrice;
                }
            }
        }
        return null;
    }
}
