/*
 * Carries passengers of the create-order passenger type, plus an insurance type and package,
 * through plain getters and setters. The setters keep the passed references as they are, with no
 * copy or validation, so the caller and this object share the same list. Until set, insuranceType
 * reads 0 and the others null. Its layout matches GrabCreateOrderDependentOj except for the
 * passenger element type.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.ArrayList;

public class GrabToPayDependentOj {
    //其他依赖信息：
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> selectedPassengers;
    private int insuranceType;
    private TrainBookableAgent.InsurePkg pkg;

    public ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> getSelectedPassengers() {
        return selectedPassengers;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public TrainBookableAgent.InsurePkg getPkg(){
        return pkg;
    }

    public void setSelectedPassengers(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> mSelectedPassengers) {
        this.selectedPassengers = mSelectedPassengers;
    }

    public void setInsuranceType(int mInsuranceType){
        this.insuranceType=mInsuranceType;
    }

    public void setPkg(TrainBookableAgent.InsurePkg mPkg){
        pkg=mPkg;
    }
}
