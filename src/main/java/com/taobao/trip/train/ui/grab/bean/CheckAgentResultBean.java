/*
 * A plain result holder with public fields and no logic. Unlike the parameter bean, it is not
 * Serializable.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;

import java.util.ArrayList;
import java.util.List;

public class CheckAgentResultBean{
    public ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengersForOrders;
    public String errorMsg;
    public String userTel;
    public boolean isContinue;
    /**
     * checkResult is a raw int code, and nothing here interprets its values.
     */
    public int checkResult;
    public int personCount;
    /**
     * There are two lists of the same passenger type: passengersList and failedPassengers.
     */
    public List<TrainCertVerificateDataNet.Passengers> passengersList;
    public List<TrainCertVerificateDataNet.Passengers> failedPassengers;
    public long sellerId;
    public boolean agentInfoNull;
}
