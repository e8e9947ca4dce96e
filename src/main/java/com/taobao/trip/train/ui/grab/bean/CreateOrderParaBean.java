/*
 * Serializable bundle of the values used when creating an order. It holds contact details, the
 * train and stations, prices, discount fields, passengers, the current activity and grab settings
 * such as backup dates, end time, seats and chosen trains. The constructor is the only logic.
 * Every field except speedLevel keeps its Java default (null, 0 or false) until a caller sets it.
 */
package com.taobao.trip.train.ui.grab.bean;

import android.os.Bundle;

import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CreateOrderParaBean implements Serializable {
    public String contactMobile;
    public String email;
    public String sellerId;
    /**
     * Count-like values such as costInt and personCount are kept as strings. ticketPrice and
     * mGrabTrainType are ints.
     */
    public String costInt;
    public String departTime;
    public String arriveTime;
    public String depStation;
    public String arrStation;
    public String trainNo;
    public String trainType;
    public int ticketPrice;
    public String personCount;
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> grabStrideStationInfo;
    public String relativeGrabEndTime;
    public boolean isSighedAlipay;
    public String discountMaxCount;
    public String discountPrice;
    public String discountRule;
    public boolean isDiscount;
    public String discountId;
    public String seatType;
    public ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder;

    public TrainOrderActivityFragment.OrderActivity mCurrentActivity;
    public String speedLevel;
    public boolean isCurrentPaymentFirst;

    public String insurancePrice;

    public String blurGrabDepDate;

    public String mTrains;
    /**
     * Backup dates are held as Date objects, while departTime, arriveTime and mGrabEndingTime are
     * strings.
     */
    public ArrayList<Date> mGrabBackupDate;
    public String mGrabEndingTime;
    public int mGrabTrainType;
    public String mGrabSeats;
    public String mSeats;
    public Bundle mConditionBundle;
    public ArrayList<GrabTrainInfo> trainInfos;

    /**
     * speedLevel starts as the string "0" rather than null.
     */
    public CreateOrderParaBean(){
        speedLevel = "0";
    }
}
