/*
 * A LifecycleOwner-bound repository that sends an add-ticket-reminder request for one train on one
 * date through the inherited sendRequest.
 */
package com.taobao.trip.train.traindetail.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;

public class TrainAddTicketRemindRespository extends BaseFusionMessageRepository<TrainAddTicketRemindDataNet.Request, TrainAddTicketRemindDataNet.Response> {
    public TrainAddTicketRemindRespository(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Copies the five arguments into a new request without checking them, so null or empty values
     * go out as given. The method returns nothing, and the Response class is passed to sendRequest
     * along with the request.
     */
    public void sendAddTicketRemind(String depCity, String arrCity, String leaveDate, String trainNo, String openTime) {
        TrainAddTicketRemindDataNet.Request request = new TrainAddTicketRemindDataNet.Request();
        request.setArrCity(arrCity);
        request.setDepCity(depCity);
        request.setLeaveDate(leaveDate);
        request.setTrainNo(trainNo);
        request.setOpenTime(openTime);
        sendRequest(request, TrainAddTicketRemindDataNet.Response.class, null);
    }

}
