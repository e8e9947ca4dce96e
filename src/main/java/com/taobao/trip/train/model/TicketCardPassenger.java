/*
 * Per-passenger view model for a ticket card: display strings for name, seat, price, identity and
 * status, int flags for validity and the refund and change buttons, the tip texts and show flags
 * for refused actions, a multi-trip mark and the backing segment sub-order. The class constants
 * list the passenger and button state values as ints. Every member is a plain field behind a
 * getter and setter, with no checks, so each flag holds whatever int it was given.
 */
package com.taobao.trip.train.model;

public class TicketCardPassenger {
    //乘客状态
    public static final int PASSENGER_NORMAL = 0;
    //乘客状态：不可用
    public static final int PASSENGER_INVALID = 1;
    //按钮状态0 表示不显示
    public static final int BTN_GONE = 0;
    //按钮状态1 代表可以操作
    public static final int BTN_NORMAL = 1;
    //按钮状态2 代表不可以操作
    public static final int BTN_INVALID = 2;

    /**
     * The setter stores the given reference, so changes made through it elsewhere show up here.
     */
    private HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder;
    //多行程
    private boolean isMultiTrip;
    private String nameTag;
    private String seatType;
    private String price;
    private String status;
    private String statusReason;//退票状态说明
    private String name;
    private String seatInfo;
    private String idInfo;
    private String seatNum;
    /**
     * isValid starts at 0, which equals PASSENGER_NORMAL; no setter limits it to the two passenger
     * constants.
     */
    private int  isValid;
    /**
     * isCanRefund and isCanChange start at 0, the same value as BTN_GONE, and accept any int.
     */
    private int isCanRefund;
    private int isCanChange;
    private String subOrderId;
    private String reScheduleFailedReason;
    private int lastApplyType;
    private String cantRefundTip1;
    private String cantRefundTip2;
    private String cantChangeTip1;
    private String cantChangeTip2;
    /**
     * Stored as int but returned by the getters as Integer.
     */
    private int showCantRefundTip;
    private int showCantChangeTip;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(String idInfo) {
        this.idInfo = idInfo;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsCanRefund() {
        return isCanRefund;
    }

    public void setIsCanRefund(int isCanRefund) {
        this.isCanRefund = isCanRefund;
    }

    public int getIsCanChange() {
        return isCanChange;
    }

    public void setIsCanChange(int isCanChange) {
        this.isCanChange = isCanChange;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getReScheduleFailedReason() {
        return reScheduleFailedReason;
    }

    public void setReScheduleFailedReason(String reScheduleFailedReason) {
        this.reScheduleFailedReason = reScheduleFailedReason;
    }

    public int getLastApplyType() {
        return lastApplyType;
    }

    public void setLastApplyType(int lastApplyType) {
        this.lastApplyType = lastApplyType;
    }

    /**
     * Returns the int boxed as Integer, so the result is never null; comparing two results with ==
     * relies on Integer caching, which covers -128 to 127.
     */
    public Integer getShowCantRefundTip() {
        return showCantRefundTip;
    }

    public void setShowCantRefundTip(int showCantRefundTip) {
        this.showCantRefundTip = showCantRefundTip;
    }

    /**
     * Same boxing as getShowCantRefundTip: never null, and == between results is reliable only
     * inside the cached range.
     */
    public Integer getShowCantChangeTip() {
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

    public boolean isMultiTrip() {
        return isMultiTrip;
    }

    public void setMultiTrip(boolean isMultiTrip) {
        this.isMultiTrip = isMultiTrip;
    }

    public HistoryTrainOrderDetail.SegmentSubOrder getSegmentSubOrder() {
        return segmentSubOrder;
    }

    public void setSegmentSubOrder(HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder) {
        this.segmentSubOrder = segmentSubOrder;
    }
}
