/*
 * Address bean passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel move all eighteen fields in one fixed order, and CREATOR rebuilds instances from a
 * parcel. Address parts are public fields, read directly or through the getters. The delivery
 * terms are private, with getters and setters. The two prices are longs and the delivery mode is
 * an int.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user (the address list and edit pages; deliverId names it, status "1" is
 * the default), and, when it comes back from the post-ticket page, its delivery terms: the mode (1 at
 * a station, 2 to the address), the prices in fen and their texts.
 */
public class TripAddress implements Parcelable {

    /**
     * Public fields have no setters, so writes go straight to the field. Only some of them have
     * getters; deliverId, post, divisionCode and status are read directly.
     */
    public String deliverId;
    public String fullName;
    public String mobile;
    public String post;
    public String divisionCode;
    public String province;
    public String city;
    public String area;
    public String addressDetail;
    public String status;
    public String sellerId;
    /**
     * From fullAddress on, the fields are private and reached only through their accessors.
     */
    private String fullAddress;
    /**
     * Primitive fields default to 0 when not set, so an unset mode or price reads as 0 rather than
     * as missing.
     */
    private int deliveryMode;
    private long sendPrice;
    private long reBuyPrice;
    private String sendPriceInfo;
    private String sendMsg;
    private String timeLogisticsInfo;

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public int getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(int deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public long getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(long sendPrice) {
        this.sendPrice = sendPrice;
    }

    public long getReBuyPrice() {
        return reBuyPrice;
    }

    public void setReBuyPrice(long reBuyPrice) {
        this.reBuyPrice = reBuyPrice;
    }

    public String getSendPriceInfo() {
        return sendPriceInfo;
    }

    public void setSendPriceInfo(String sendPriceInfo) {
        this.sendPriceInfo = sendPriceInfo;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getTimeLogisticsInfo() {
        return timeLogisticsInfo;
    }

    public void setTimeLogisticsInfo(String timeLogisticsInfo) {
        this.timeLogisticsInfo = timeLogisticsInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getSellerId() {
        return sellerId;
    }

    /**
     * Empty constructor for building an address field by field. CREATOR uses the parcel
     * constructor instead.
     */
    public TripAddress() {
    }

    /**
     * Reads must follow exactly the order and types used in writeToParcel. Adding or moving a
     * field on one side without the other shifts every later value. A string written as null comes
     * back as null.
     */
    protected TripAddress(Parcel in) {
        deliverId = in.readString();
        fullName = in.readString();
        mobile = in.readString();
        post = in.readString();
        divisionCode = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        addressDetail = in.readString();
        status = in.readString();
        sellerId = in.readString();
        fullAddress = in.readString();
        deliveryMode = in.readInt();
        sendPrice = in.readLong();
        reBuyPrice = in.readLong();
        sendPriceInfo = in.readString();
        sendMsg = in.readString();
        timeLogisticsInfo = in.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the parcel constructor: the eleven public strings, fullAddress,
        // the int mode, the two long prices, then the three info strings.
        dest.writeString(deliverId);
        dest.writeString(fullName);
        dest.writeString(mobile);
        dest.writeString(post);
        dest.writeString(divisionCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(addressDetail);
        dest.writeString(status);
        dest.writeString(sellerId);
        dest.writeString(fullAddress);
        dest.writeInt(deliveryMode);
        dest.writeLong(sendPrice);
        dest.writeLong(reBuyPrice);
        dest.writeString(sendPriceInfo);
        dest.writeString(sendMsg);
        dest.writeString(timeLogisticsInfo);
    }

    /**
     * Android finds this static field to unparcel instances. newArray only allocates an array of
     * the given size, with every slot null.
     */
    public static final Creator<TripAddress> CREATOR = new Creator<TripAddress>() {
        @Override
        public TripAddress createFromParcel(Parcel source) {
            return new TripAddress(source);
        }

        @Override
        public TripAddress[] newArray(int size) {
            return new TripAddress[size];
        }
    };
}
