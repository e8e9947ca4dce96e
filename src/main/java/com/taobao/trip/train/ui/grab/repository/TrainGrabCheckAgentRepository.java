/*
 * Builds and sends the agent-check request for a ticket grab order. checkAgent copies the route,
 * train, seat, price and login fields into the request and encodes the selected passengers with
 * getPassengers. getPassengers filters them against identities that are already verified and maps
 * each passenger's type through getPassengerType. The base repository's start, finish and failure
 * callbacks are passed unchanged to mResultResource.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainCheckAgentNet;
import com.taobao.trip.train.ui.grab.bean.CheckAgentParaBean;
import com.taobao.trip.train.ui.grab.bean.GrabCreateOrderDependentOj;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrainGrabCheckAgentRepository extends BaseRepository<TrainCheckAgentNet.Request, TrainCheckAgentNet.Response, FusionMessage> {

    public TrainGrabCheckAgentRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * 发起代购校验请求
     */
    public void checkAgent(CheckAgentParaBean paraBean, List<TrainCertVerificateDataNet.Passengers> identitiesPassengers, GrabCreateOrderDependentOj trainGrabCreateOrderDependent) {
        /** 乘客处理 */
        String passengers = getPassengers(identitiesPassengers, trainGrabCreateOrderDependent.getSelectedPassengers());

        // trainGrabCreateOrderDependent and its selected passenger list must be non-null, because
        // getPassengers calls isEmpty on that list.
        TrainCheckAgentNet.Request request = new TrainCheckAgentNet.Request();
        request.setSid(mLoginService.getSid());
        request.setUserId(mLoginService.getUserId());
        request.setMegerOrder(paraBean.mergeOrder);
        request.setAgentType(3);
        request.setArrStation(paraBean.arrStation);
        request.setDepStation(paraBean.depStation);
        // For a conditional grab, no departure time is set on the request.
        if (!paraBean.isConditionGrab) {
            request.setDepartTime(paraBean.departTime);
        }
        request.setPassengers(passengers);
        // Price, seat type and train type are sent as strings, built by concatenating each value
        // with "".
        request.setPrice(paraBean.ticketPrice + "");
        request.setSeatType(paraBean.seatType + "");
        request.setTrainNo(paraBean.trainNo);
        request.setTrainType(paraBean.trainType + "");

        sendRequest(request, TrainCheckAgentNet.Response.class, null);
    }

    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage message) {
        mResultResource.onFinish(message);
    }

    @Override
    protected void onFailedCall(FusionMessage message) {
        mResultResource.onFailed(message, message.getErrorDesp());
    }


    /**
     * @return passengerId，证件姓名，证件类型Id，证件号码，乘客类型; 多名乘客时每条后加 ";"
     */
    private String getPassengers(List<TrainCertVerificateDataNet.Passengers> identitiesPassengers, ArrayList<MostUserBean> selectedPassengers) {

        // Produces "" when no passenger is selected or when every one is filtered out.
        String result = "";

        List<MostUserBean> finalSelected = new ArrayList<>();

        if (!selectedPassengers.isEmpty()) {

            StringBuilder stringBuilder = new StringBuilder();

            for (MostUserBean bean : selectedPassengers) {
                // The first pass keeps passengers whose type is not 1 and whose selected
                // certificate type is "0".
                if (bean.type != 1 && bean.selectedCert.getCertType().equals("0")) {
                    finalSelected.add(bean);
                }
            }

            // Drops each kept passenger whose first certificate number equals any certNumber in
            // identitiesPassengers. The iterator's remove lets the list shrink during the loop,
            // and break stops at the first match.
            if (identitiesPassengers != null) {
                Iterator<MostUserBean> iterator = finalSelected.iterator();
                while (iterator.hasNext()) {
                    MostUserBean bean = iterator.next();
                    for (TrainCertVerificateDataNet.Passengers passengers : identitiesPassengers) {
                        if (bean.getPassenger().getCertList().size() > 0 && ((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getCertNumber().equals(passengers.certNumber)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }

            // Each remaining passenger whose type is neither 1 nor 5 is written as
            // passengerId,name,certType,certNumber,passengerType.
            for (MostUserBean bean : finalSelected) {
                if (bean.type != 1 && bean.type != 5) {
                    stringBuilder.append(bean.getPassenger().getPassengerId()).append(",").append(bean.selectedCert.getName()).append(",").append(bean.selectedCert.getCertType()).append(",").append(bean.selectedCert.getCertNumber())
                            .append(",").append(getPassengerType(bean));
                    // The ";" depends on the list size, not on position, so it also follows the
                    // last entry. Two passengers give "a,...;b,...;", while a single passenger
                    // gets no ";".
                    if (finalSelected.size() > 1) {
                        stringBuilder.append(";");
                    }
                }
            }
            result = stringBuilder.toString();
        }

        return result;
    }

    /**
     * Maps the bean type to the request's passenger type: 1 gives 1, 3 gives 2, and any other
     * value gives 0.
     */
    private int getPassengerType(MostUserBean bean) {
        int type = 0;
        switch (bean.type) {
            case 1:
                type = 1;
                break;

            case 3:
                type = 2;
                break;
        }
        return type;
    }

}
