/*
 * Carries an order creation result, including an order id and an Alipay id, between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle orderId, alipayId
 * and grabEndingTime in the same order. grabSpeedUrl and grabNightOrderPaySuccess are not written,
 * so they come back null after a parcel round trip.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainCreateOrderData implements Parcelable {
	/**
	 * Starts as an empty string rather than null, as does alipayId, until a setter or a parcel
	 * stores another value.
	 */
	private String orderId = "";
	private String alipayId = "";

    private String grabNightOrderPaySuccess;

    //抢票的截流点
    private String grabEndingTime;


    //抢票页
    private String grabSpeedUrl;

    public String getGrabEndingTime() {
        return grabEndingTime;
    }

    public void setGrabEndingTime(String grabEndingTime) {
        this.grabEndingTime = grabEndingTime;
    }

    public String getGrabSpeedUrl() {
        return grabSpeedUrl;
    }

    public void setGrabSpeedUrl(String grabSpeedUrl) {
        this.grabSpeedUrl = grabSpeedUrl;
    }


    public TrainCreateOrderData(){
		
	}
	
    public TrainCreateOrderData(Parcel in) {
		orderId = in.readString();
		alipayId = in.readString();
        // The read order must match the write order in writeToParcel, because Parcel values are
        // positional.
        grabEndingTime=in.readString();
	}
    public String getAlipayId() {
		return alipayId;
	}

	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(alipayId);
        dest.writeString(grabEndingTime);
	}

    /**
     * Parcelable requires this static CREATOR field so Android can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<TrainCreateOrderData> CREATOR = new Parcelable.Creator<TrainCreateOrderData>() {

        public TrainCreateOrderData createFromParcel(Parcel source) {
            return new TrainCreateOrderData(source);
        }

        public TrainCreateOrderData[] newArray(int size) {
            return new TrainCreateOrderData[size];
        }

    };

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

    public String getGrabNightOrderPaySuccess() {
        return grabNightOrderPaySuccess;
    }

    public void setGrabNightOrderPaySuccess(String grabNightOrderPaySuccess) {
        this.grabNightOrderPaySuccess = grabNightOrderPaySuccess;
    }
}
