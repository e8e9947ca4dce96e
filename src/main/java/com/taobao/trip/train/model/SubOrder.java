/*
 * Holds one passenger's ticket entry in a train order: seat and price, identity document, refund,
 * reschedule and arrival-change permissions with their status, the tip texts shown when an action
 * is refused, and the details of a changed trip. The object moves between Android components as a
 * Parcel and can also go through Java serialization and fastjson, which works from the public
 * fields, the accessors and the one annotation. The Parcel constructor and writeToParcel must read
 * and write the same fields in one shared order, and today they cover all 39 instance fields.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubOrder implements Parcelable,Serializable{

    /**
     * Fixed serialVersionUID; changing it makes SubOrder data serialized earlier fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -5416364924748744825L;
    /**
     * Most strings start as "" so a new instance returns empty text instead of null; segmentId,
     * passengerId, statusDesc, discountFee, hasDiscount, the tip texts, rescheduleApplyId and the
     * change fields start null. A Parcel or JSON value can still replace any "" with null.
     */
    public String seatTag="";
    /**
     * segmentId and segmentIndex have no accessors and are reached only as public fields; both are
     * parcelled near the end, just before passengerId.
     */
    public String segmentId;
    public int segmentIndex;
    public String isDepart="";
    public String subOrderId="";
    public String coachAndSeat="";
    public String ticketPrice="";
    public String seatType="";
    public String passengerName="";
    public String certType="";
    public String certNum = "";
    public String seatDesc = "";


    public String passengerId;
    public String refundStatus = "";//退票状态
    public String refundDesc = "";//退票提示
    public String passengerType = "";
    public boolean hasInsurance;

    //历史订单退票信息
    public boolean canRefundV1;//乘客信息是否能退票
    public boolean canRefund;//乘客信息是否能退票
    public boolean canReschedule;//是否能改签
    public boolean canChangeArriveStation;//是否能变更到站
    /**
     * Plain int with no range check; any value from the setter, JSON or a Parcel is kept as is.
     */
    public int status;//当前状态
    public String statusDesc;//'状态描述',
    /**
     * Parcelled with writeSerializable, so this whole object graph goes through Java serialization
     * inside the Parcel; null is written and read back as null.
     */
    public HistoryTrainOrderDetail.ReturnTicketApplyVO returnTicketApplyVO;
    /**
     * No accessors; parcelled as an int right after seatTag.
     */
    public int lastApplyType;
    public String discountFee;
    public String hasDiscount;
    /**
     * The show flags are ints, not booleans, and keep whatever value they are given; nothing in
     * this class interprets them.
     */
    public int showCantRefundTip;//是否展示不可退票
    public String cantRefundTip1;//不可退票
    public int showCantChangeTip;//是否展示不可改签
    public String cantChangeTip1;//不可改签
    public String cantChangeTip2;//不可改签
    public String cantRefundTip2;//不可退票

    public String rescheduleApplyId;//改签信息

    /**
     * These change fields have no accessors and are parcelled as depart station, arrive station,
     * train number, arrive time, an order that differs from their declaration order.
     */
    public String changeArriveStation;//到站信息
    public String changeTrainNo;//到站信息
    public String changeDepartStation;
    public String changeArriveTime;

    /**
     * serialize = false keeps seatTip out of fastjson output only; it is still read from JSON,
     * written to the Parcel, and included in Java serialization because it is not transient.
     */
    @JSONField(serialize = false)
    public String seatTip;



    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public String getSeatDesc() {
        return seatDesc;
    }

    public void setSeatDesc(String seatDesc) {
        this.seatDesc = seatDesc;
    }


    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public boolean isHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(boolean hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public boolean isCanRefundV1() {
        return canRefundV1;
    }

    public void setCanRefundV1(boolean canRefundV1) {
        this.canRefundV1 = canRefundV1;
    }

    public boolean isCanReschedule() {
        return canReschedule;
    }

    public void setCanReschedule(boolean canReschedule) {
        this.canReschedule = canReschedule;
    }

    public boolean isCanChangeArriveStation() {
        return canChangeArriveStation;
    }

    public void setCanChangeArriveStation(boolean canChangeArriveStation) {
        this.canChangeArriveStation = canChangeArriveStation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public HistoryTrainOrderDetail.ReturnTicketApplyVO getReturnTicketApplyVO() {
        return returnTicketApplyVO;
    }

    public void setReturnTicketApplyVO(HistoryTrainOrderDetail.ReturnTicketApplyVO returnTicketApplyVO) {
        this.returnTicketApplyVO = returnTicketApplyVO;
    }

    public String getRescheduleApplyId() {
        return rescheduleApplyId;
    }

    public void setRescheduleApplyId(String rescheduleApplyId) {
        this.rescheduleApplyId = rescheduleApplyId;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public String getHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(String hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public String getSeatTag() {
        return seatTag;
    }

    public void setSeatTag(String seatTag) {
        this.seatTag = seatTag;
    }

    public String getCoachAndSeat() {
        return coachAndSeat;
    }

    public void setCoachAndSeat(String coachAndSeat) {
        this.coachAndSeat = coachAndSeat;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public int getShowCantRefundTip() {
        return showCantRefundTip;
    }

    public void setShowCantRefundTip(int showCantRefundTip) {
        this.showCantRefundTip = showCantRefundTip;
    }

    public int getShowCantChangeTip() {
        return showCantChangeTip;
    }

    public void setShowCantChangeTip(int showCantChangeTip) {
        this.showCantChangeTip = showCantChangeTip;
    }

    public String getCantRefundTip1() {
        return cantRefundTip1;
    }

    public void setCantRefundTip1(String cantRefundTip1) {
        this.cantRefundTip1 = cantRefundTip1;
    }

    public String getCantRefundTip2() {
        return cantRefundTip2;
    }

    public void setCantRefundTip2(String cantRefundTip2) {
        this.cantRefundTip2 = cantRefundTip2;
    }

    public String getCantChangeTip1() {
        return cantChangeTip1;
    }

    public void setCantChangeTip1(String cantChangeTip1) {
        this.cantChangeTip1 = cantChangeTip1;
    }

    public String getCantChangeTip2() {
        return cantChangeTip2;
    }

    public void setCantChangeTip2(String cantChangeTip2) {
        this.cantChangeTip2 = cantChangeTip2;
    }

    public String getSeatTip() {
        return seatTip;
    }

    public void setSeatTip(String seatTip) {
        this.seatTip = seatTip;
    }

    /**
     * Written out because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; every field keeps its declared default.
     */
    public SubOrder(){

    }

    /**
     * Rebuilds an instance from data written by writeToParcel, reading strictly in write order;
     * adding, removing or moving a field on one side only shifts every later read and gives wrong
     * values or a read failure.
     */
    protected SubOrder(Parcel in) {

        this.showCantRefundTip = in.readInt();
        this.showCantChangeTip = in.readInt();
        this.cantRefundTip1 = in.readString();
        this.cantRefundTip2 = in.readString();
        this.cantChangeTip1 = in.readString();
        this.cantChangeTip2 = in.readString();

        this.seatTag = in.readString();
        this.lastApplyType = in.readInt();
        this.isDepart = in.readString();
        this.discountFee = in.readString();
        this.hasDiscount = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores for each
        // boolean.
        this.canRefundV1 = in.readByte() != 0;
        this.canRefund = in.readByte() != 0;
        this.canReschedule = in.readByte() != 0;
        this.canChangeArriveStation = in.readByte() != 0;
        this.status = in.readInt();
        this.statusDesc = in.readString();
        // The cast throws ClassCastException if a different serializable type sits at this
        // position in the Parcel.
        this.returnTicketApplyVO = (HistoryTrainOrderDetail.ReturnTicketApplyVO) in.readSerializable();
        this.subOrderId = in.readString();
        this.coachAndSeat = in.readString();
        this.ticketPrice = in.readString();
        this.seatType = in.readString();
        this.passengerName = in.readString();
        this.certType = in.readString();
        this.certNum = in.readString();
        this.seatDesc = in.readString();
        this.refundStatus = in.readString();
        this.refundDesc = in.readString();
        this.passengerType = in.readString();
        this.rescheduleApplyId = in.readString();
        this.hasInsurance = in.readByte() != 0;
        this.changeDepartStation = in.readString();
        this.changeArriveStation = in.readString();
        this.changeTrainNo = in.readString();
        this.changeArriveTime = in.readString();
        this.segmentIndex = in.readInt();
        this.segmentId = in.readString();
        this.passengerId = in.readString();
        this.seatTip = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; this write order is the contract the Parcel constructor reads against,
        // showCantRefundTip first and seatTip last.
        dest.writeInt(showCantRefundTip);
        dest.writeInt(showCantChangeTip);
        dest.writeString(cantRefundTip1);
        dest.writeString(cantRefundTip2);
        dest.writeString(cantChangeTip1);
        dest.writeString(cantChangeTip2);
        dest.writeString(seatTag);
        dest.writeInt(lastApplyType);
        dest.writeString(isDepart);
        dest.writeString(discountFee);
        dest.writeString(hasDiscount);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (canRefundV1 ? 1 : 0));
        dest.writeByte((byte) (canRefund ? 1 : 0));
        dest.writeByte((byte) (canReschedule ? 1 : 0));
        dest.writeByte((byte) (canChangeArriveStation ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeSerializable(returnTicketApplyVO);
        dest.writeString(subOrderId);
        dest.writeString(coachAndSeat);
        dest.writeString(ticketPrice);
        dest.writeString(seatType);
        dest.writeString(passengerName);
        dest.writeString(certType);
        dest.writeString(certNum);
        dest.writeString(seatDesc);
        dest.writeString(refundStatus);
        dest.writeString(refundDesc);
        dest.writeString(passengerType);
        dest.writeString(rescheduleApplyId);
        dest.writeByte((byte) (hasInsurance ? 1 : 0));
        dest.writeString(changeDepartStation);
        dest.writeString(changeArriveStation);
        dest.writeString(changeTrainNo);
        dest.writeString(changeArriveTime);
        dest.writeInt(segmentIndex);
        dest.writeString(segmentId);
        dest.writeString(passengerId);
        dest.writeString(seatTip);
    }

    /**
     * Parcelable requires a public static final field named CREATOR; Android uses it to rebuild
     * SubOrder objects and arrays when unparcelling.
     */
    public static final Creator<SubOrder> CREATOR = new Creator<SubOrder>() {
        @Override
        public SubOrder createFromParcel(Parcel in) {
            return new SubOrder(in);
        }

        @Override
        public SubOrder[] newArray(int size) {
            // Returns an array of the requested size filled with nulls for the caller to fill.
            return new SubOrder[size];
        }
    };
}
