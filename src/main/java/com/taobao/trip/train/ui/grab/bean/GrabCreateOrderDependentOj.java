/*
 * Holds the selected passengers, an insurance type and an insurance package behind plain getters
 * and setters. Each setter stores the given reference directly, without copying or checking it.
 * Later changes to the caller's list therefore show through getSelectedPassengers. Until set,
 * insuranceType reads 0 and the other two read null.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.ArrayList;

public class GrabCreateOrderDependentOj {
    private ArrayList<MostUserBean> selectedPassengers;
    private int insuranceType;
    private TrainBookableAgent.InsurePkg pkg;

    public ArrayList<MostUserBean> getSelectedPassengers() {
        return selectedPassengers;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public TrainBookableAgent.InsurePkg getPkg(){
        return pkg;
    }

    public void setSelectedPassengers(ArrayList<MostUserBean> mSelectedPassengers) {
        this.selectedPassengers = mSelectedPassengers;
    }

    public void setInsuranceType(int mInsuranceType){
        this.insuranceType=mInsuranceType;
    }

    public void setPkg(TrainBookableAgent.InsurePkg mPkg){
        pkg=mPkg;
    }
}
