/*
 * Wraps a single boolean for data binding, notifying bound observers when set changes it. It can
 * also be passed through a Parcel or Java serialization.
 */
package com.taobao.trip.train.ui.login.bean;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ObservableChecked extends BaseObservable implements Parcelable, Serializable {
    static final long serialVersionUID = 1L;
    private boolean mValue;

    public ObservableChecked(boolean val){
        mValue = val;
    }

    public ObservableChecked(){}

    public boolean get(){
        return mValue;
    }
    /**
     * Notifies only on an actual change, so setting the same value twice fires a single update.
     */
    public void set(boolean val){
        if(val != mValue){
            mValue = val;
            notifyChange();
        }
    }

    /**
     * Changes the value without calling notifyChange, so bound views keep showing the old value
     * until some later notification.
     */
    public void setValue(boolean value){
        if(value != mValue){
            mValue = value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the flag as 1 or 0; createFromParcel treats only 1 as true, so both sides must
        // keep this encoding.
        dest.writeInt(mValue ? 1 : 0);
    }

    public static final Creator<ObservableChecked> CREATOR = new Creator<ObservableChecked>() {
        @Override
        public ObservableChecked createFromParcel(Parcel source) {
            return new ObservableChecked(source.readInt() == 1 ? true : false);
        }

        @Override
        public ObservableChecked[] newArray(int size) {
            return new ObservableChecked[size];
        }
    };

}
