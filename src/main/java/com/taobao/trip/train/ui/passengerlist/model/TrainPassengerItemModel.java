/*
 * Holds the observable state of one passenger row in the train passenger list, which layouts bind
 * to and click adapters read. Each field is a public data-binding observable, so setting a value
 * updates any bound view.
 */
package com.taobao.trip.train.ui.passengerlist.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;

import java.io.Serializable;

public class TrainPassengerItemModel implements Serializable {
    /**
     * A new row starts unchecked.
     */
    public ObservableField<Boolean> mIsChecked = new ObservableField<Boolean>(false);
    public ObservableField<String> mPassengerId = new ObservableField<String>();
    public ObservableField<String> mCertDisplay = new ObservableField<String>();
    public ObservableField<String> mStatusName = new ObservableField<String>();
    public ObservableField<String> mPassengerName = new ObservableField<String>();
    public ObservableField<String> mPassengerType = new ObservableField<String>();
    /**
     * A new row starts with its delete button hidden. While this is true, a tap on the row clears
     * delete buttons instead of editing.
     */
    public ObservableBoolean mIsShowDelBtn = new ObservableBoolean(false);
    /**
     * Starts empty. The delete click reads the 12306 flag from it, so it must be set first.
     */
    public ObservableField<Passenger4MTOP.Cert> mCert = new ObservableField<Passenger4MTOP.Cert>();
    public ObservableField<MostUserBean> mPassengers = new ObservableField<MostUserBean>();
    /**
     * A new row starts shown.
     */
    public ObservableField<Boolean> mIsShow = new ObservableField<Boolean>(true);
}
