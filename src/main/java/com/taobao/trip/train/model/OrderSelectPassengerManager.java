/*
 * Holds a selected passenger list and a full passenger list in a lazily created, process-wide
 * singleton so that screens can share them. It stores the caller's list objects rather than
 * copies: clear empties and drops both lists, release only drops the selected reference, and
 * clearAllPassenger empties the full list in place.
 */
package com.taobao.trip.train.model;

import java.util.ArrayList;

public class OrderSelectPassengerManager {
    private static OrderSelectPassengerManager instance;
    /** 已选中的乘机人数据*/
    private ArrayList<MostUserBean> mSelectPassengers;
    private ArrayList<MostUserBean> mAllPassengers;

    public static OrderSelectPassengerManager getInstance() {
        if(instance == null) {
            instance = new OrderSelectPassengerManager();
        }
        return instance;
    }

    private OrderSelectPassengerManager() {

    }
    public void setPassenger(ArrayList<MostUserBean> datas){
        mSelectPassengers = datas;
    }

    public void clear() {
        if(mSelectPassengers != null) {
            // Because the reference is shared, clearing here also empties the list the caller
            // passed in; release only nulls the reference and leaves that list intact.
            mSelectPassengers.clear();
            mSelectPassengers = null;
        }
        if(mAllPassengers != null) {
            mAllPassengers.clear();
            mAllPassengers = null;
        }
    }

    public void release() {
        if(mSelectPassengers != null) {
            mSelectPassengers = null;
        }
    }
    public ArrayList<MostUserBean> getAllPassengers() {
        return mAllPassengers;
    }
    public void setAllPassengers(ArrayList<MostUserBean> data){
        mAllPassengers = data;
    }

    public void clearAllPassenger() {
        if(mAllPassengers != null) {
            mAllPassengers.clear();
        }
    }

    public boolean hasAllPassengers() {
        // False for both a null list and an empty one.
        return mAllPassengers != null && mAllPassengers.size() > 0;
    }
}
