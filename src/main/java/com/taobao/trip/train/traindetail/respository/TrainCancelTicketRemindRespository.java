/*
 * A LifecycleOwner-bound repository that sends a cancel-ticket-reminder request through the
 * inherited sendRequest. It takes the same five values as the add-reminder repository.
 */
package com.taobao.trip.train.traindetail.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;
import com.taobao.trip.train.netrequest.TrainCancelTicketRemindDataNet;

public class TrainCancelTicketRemindRespository extends BaseFusionMessageRepository<TrainCancelTicketRemindDataNet.Request, TrainCancelTicketRemindDataNet.Response> {
    public TrainCancelTicketRemindRespository(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }


    /**
     * Fills a fresh request from the arguments without checking them. The arguments should match
     * those used to add the reminder. Nothing is returned here, and the Response class goes to
     * sendRequest with the request.
     */
    public void sendCancelTicketRemind(String depCity, String arrCity, String leaveDate, String trainNo, String openTime) {
        TrainCancelTicketRemindDataNet.Request request = new TrainCancelTicketRemindDataNet.Request();
        request.setArrCity(arrCity);
        request.setDepCity(depCity);
        request.setLeaveDate(leaveDate);
        request.setTrainNo(trainNo);
        request.setOpenTime(openTime);
        sendRequest(request, TrainCancelTicketRemindDataNet.Response.class, null);
    }

}
