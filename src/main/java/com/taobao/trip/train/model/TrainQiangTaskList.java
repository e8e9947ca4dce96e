/*
 * Models a list of booking tasks. Each TrainQiangTaskItem is a flat record of strings, numbers and
 * dates, plus its own list of BookPassengers. TrainQiangTaskList owns the outer list, each item
 * owns its passengerDos list, and each BookPassengers holds one passenger. No class here
 * validates, copies or defaults what it is given. All three types are Serializable with fixed
 * version ids, and their toString methods nest, so printing the list prints each item and each
 * passenger inside it.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Its only state is bookList, which stays null until setBookList is called, so readers must check
 * for null before iterating.
 */
public class TrainQiangTaskList implements Serializable {
    /**
     * Kept fixed so data serialized earlier still deserializes; changing it makes reading older
     * serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7318814253772272880L;

    /**
     * 任务列表
     */
    private List<TrainQiangTaskItem> bookList;

    /**
     * 任务列表中的任务
     */
    public static class TrainQiangTaskItem implements Serializable {
        /**
         * Versioned separately from the enclosing class, since each nested class is serialized as
         * its own type.
         */
        private static final long serialVersionUID = -7054045556683259345L;

        /**
         * 主键Id
         */
        private long id;

        /**
         * 用户Id
         */
        private long userId;

        /**
         * 12306用户名
         */
        private String userName12306;

        /**
         * 任务状态代码
         */
        private int bookStatus;

        /**
         * 最后修改时间
         */
        private Date gmtModified;

        /**
         * 创建时间
         */
        private Date gmtCreate;

        /**
         * 抢票设置
         */
        private int userStatus;

        /**
         * 抢票类型
         */
        private int type;

        /**
         * 出发地
         */
        private String departStation;

        /**
         * 出发站点编码
         */
        private String departStationCode;

        /**
         * 出发站开车时间
         */
        private String departStationTime;

        /**
         * 是否无票预定
         */
        private int isNoTicketBuy;

        /**
         * 电话号码
         */
        private String userTel;

        /**
         * 最后一次抢票时间
         */
        private Date lastTryTime;

        /**
         * 定时抢票时间
         */
        private String buyLimitTime;

        /**
         * 目的地
         */
        private String arriveStation;

        /**
         * 目的地编码
         */
        private String arriveStationCode;

        /**
         * 目的地到站时间
         */
        private String arriveStationTime;

        /**
         * 车次号
         */
        private String trainNo;

        /**
         * 乘车日期
         */
        private String leaveDate;

        /**
         * 抢票座位类型
         */
        private String seatTypes;

        /**
         * 最早启动时间
         */
        private String openTime;

        /**
         * 乘客数目
         */
        private int passengerNum;

        /**
         * 预定成功的人数
         */
        private int successNum;

        /**
         * 行程时间
         */
        private String travelTime;

        /**
         * Boxed Long, so an unset value reads as null, while the primitive id and userId read as 0
         * when unset.
         */
        private Long trainInfoId;

        /**
         * Null until setTicketId is called; nothing in this class fills it.
         */
        private String ticketId;

        /**
         * Null until set, like every Date field here; no method derives it from bookStatus or
         * successNum.
         */
        private Date successTime;

        /**
         * 乘车人列表
         */
        private List<BookPassengers> passengerDos;

        /**
         * A primitive long defaults to 0, so an item that was never given an id cannot be told
         * apart from one whose id is 0.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName12306() {
            return userName12306;
        }

        public void setUserName12306(String userName12306) {
            this.userName12306 = userName12306;
        }

        /**
         * Any int is accepted and returned as is; nothing here checks it against a set of known
         * status codes.
         */
        public int getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(int bookStatus) {
            this.bookStatus = bookStatus;
        }

        /**
         * Returns the stored Date object itself, so a caller that mutates it also changes this
         * item's value.
         */
        public Date getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(Date gmtModified) {
            this.gmtModified = gmtModified;
        }

        public Date getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(Date gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDepartStation() {
            return departStation;
        }

        public void setDepartStation(String departStation) {
            this.departStation = departStation;
        }

        public String getDepartStationCode() {
            return departStationCode;
        }

        public void setDepartStationCode(String departStationCode) {
            this.departStationCode = departStationCode;
        }

        public String getArriveStation() {
            return arriveStation;
        }

        public void setArriveStation(String arriveStation) {
            this.arriveStation = arriveStation;
        }

        public String getArriveStationCode() {
            return arriveStationCode;
        }

        public void setArriveStationCode(String arriveStationCode) {
            this.arriveStationCode = arriveStationCode;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        /**
         * Kept as plain text with no date parsing, and toString prints it without the quotes used
         * for the other strings.
         */
        public String getLeaveDate() {
            return leaveDate;
        }

        public void setLeaveDate(String leaveDate) {
            this.leaveDate = leaveDate;
        }

        /**
         * All seat types sit in one String; splitting or checking it is left to the code that
         * reads it.
         */
        public String getSeatTypes() {
            return seatTypes;
        }

        public void setSeatTypes(String seatTypes) {
            this.seatTypes = seatTypes;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        /**
         * Independent of passengerDos; setting this count does not resize the list or check that
         * it matches.
         */
        public int getPassengerNum() {
            return passengerNum;
        }

        public void setPassengerNum(int passengerNum) {
            this.passengerNum = passengerNum;
        }

        /**
         * Not bounded here by passengerNum or by the size of passengerDos, so callers that need
         * successNum <= passengerNum must enforce it themselves.
         */
        public int getSuccessNum() {
            return successNum;
        }

        public void setSuccessNum(int successNum) {
            this.successNum = successNum;
        }

        public String getTravelTime() {
            return travelTime;
        }

        public void setTravelTime(String travelTime) {
            this.travelTime = travelTime;
        }

        /**
         * May return null, so unboxing the result straight into a long throws NullPointerException
         * when it is unset.
         */
        public Long getTrainInfoId() {
            return trainInfoId;
        }

        public void setTrainInfoId(Long trainInfoId) {
            this.trainInfoId = trainInfoId;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public Date getSuccessTime() {
            return successTime;
        }

        public void setSuccessTime(Date successTime) {
            this.successTime = successTime;
        }

        /**
         * Returns the live list, so adding to or removing from it changes this item directly.
         */
        public List<BookPassengers> getPassengerDos() {
            return passengerDos;
        }

        /**
         * Stores the caller's list reference, so the item and the caller then share one list and
         * later changes by either side show in both.
         */
        public void setPassengerDos(List<BookPassengers> passengerDos) {
            this.passengerDos = passengerDos;
        }

        public String getArriveStationTime() {
            return arriveStationTime;
        }

        public void setArriveStationTime(String arriveStationTime) {
            this.arriveStationTime = arriveStationTime;
        }

        public Date getLastTryTime() {
            return lastTryTime;
        }

        public void setLastTryTime(Date lastTryTime) {
            this.lastTryTime = lastTryTime;
        }

        public String getDepartStationTime() {
            return departStationTime;
        }

        public void setDepartStationTime(String departStationTime) {
            this.departStationTime = departStationTime;
        }

        /**
         * Held as an int rather than a boolean, so any value is accepted; the meaning of non-zero
         * values is set by the callers.
         */
        public int getIsNoTicketBuy() {
            return isNoTicketBuy;
        }

        public void setIsNoTicketBuy(int isNoTicketBuy) {
            this.isNoTicketBuy = isNoTicketBuy;
        }

        public String getUserTel() {
            return userTel;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }

        public String getBuyLimitTime() {
            return buyLimitTime;
        }

        public void setBuyLimitTime(String buyLimitTime) {
            this.buyLimitTime = buyLimitTime;
        }

        /**
         * Builds a one-line debug form of the item.
         */
        @Override
        public String toString() {
            // String fields are wrapped in single quotes and null fields print as null. For
            // example, an item with id 5 and no trainNo begins "TrainQiangTaskItem{id=5," and
            // contains "trainNo='null'". passengerDos is expanded through List.toString, which
            // calls BookPassengers.toString for each element.
            return "TrainQiangTaskItem{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", userName12306='" + userName12306 + '\'' +
                    ", bookStatus=" + bookStatus +
                    ", gmtModified=" + gmtModified +
                    ", gmtCreate=" + gmtCreate +
                    ", userStatus=" + userStatus +
                    ", userTel='" + userTel + '\'' +
                    ", type=" + type +
                    ", departStation='" + departStation + '\'' +
                    ", departStationCode='" + departStationCode + '\'' +
                    ", departStationTime='" + departStationTime + '\'' +
                    ", isNoTicketBuy=" + isNoTicketBuy +
                    ", lastTryTime=" + lastTryTime +
                    ", arriveStation='" + arriveStation + '\'' +
                    ", arriveStationCode='" + arriveStationCode + '\'' +
                    ", arriveStationTime='" + arriveStationTime + '\'' +
                    ", trainNo='" + trainNo + '\'' +
                    ", leaveDate=" + leaveDate +
                    ", seatTypes='" + seatTypes + '\'' +
                    ", openTime='" + openTime + '\'' +
                    ", passengerDos=" + passengerDos +
                    ", passengerNum=" + passengerNum +
                    ", successNum=" + successNum +
                    ", successTime=" + successTime +
                    ", ticketId='" + ticketId + '\'' +
                    ", trainInfoId=" + trainInfoId +
                    ", travelTime='" + travelTime + '\'' +
                    '}';
        }
    }

    /**
     * 任务中的乘车人
     */
    public static class BookPassengers implements Serializable {
        /**
         * Fixed version id for this nested class, independent of the other two.
         */
        private static final long serialVersionUID = 6701506793293374785L;

        /**
         * Boxed Long, so it is null until set rather than 0.
         */
        private Long autoBookId;

        /**
         * 乘客证件号
         */
        private String idcard;

        /**
         * 最后一次抢票时间
         */
        private Date lastTryTime;

        /**
         * 乘客名
         */
        private String passengerName;

        /**
         * 乘客类型
         */
        private int passengerType;

        /**
         * 已经尝试抢票次数
         */
        private Long tryTimes;

        /**
         * May be null; unboxing the result into a long throws NullPointerException when no value
         * was set.
         */
        public Long getAutoBookId() {
            return autoBookId;
        }

        public void setAutoBookId(Long autoBookId) {
            this.autoBookId = autoBookId;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        /**
         * Returns the stored Date object itself, so mutating the result changes this passenger's
         * value.
         */
        public Date getLastTryTime() {
            return lastTryTime;
        }

        public void setLastTryTime(Date lastTryTime) {
            this.lastTryTime = lastTryTime;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public int getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(int passengerType) {
            this.passengerType = passengerType;
        }

        /**
         * Null on a new instance, so code that increments the count must first treat null as zero,
         * or unboxing throws NullPointerException.
         */
        public Long getTryTimes() {
            return tryTimes;
        }

        public void setTryTimes(Long tryTimes) {
            this.tryTimes = tryTimes;
        }

        /**
         * Prints all six fields. It is called for each element when the enclosing item's toString
         * prints passengerDos.
         */
        @Override
        public String toString() {
            // Strings are single-quoted and nulls print as null, e.g.
            // "BookPassengers{autoBookId=null, idcard='null', ...}" for a fresh instance.
            return "BookPassengers{" +
                    "autoBookId=" + autoBookId +
                    ", idcard='" + idcard + '\'' +
                    ", lastTryTime=" + lastTryTime +
                    ", passengerName='" + passengerName + '\'' +
                    ", passengerType=" + passengerType +
                    ", tryTimes=" + tryTimes +
                    '}';
        }
    }

    /**
     * Returns the live list, or null when none was set; changes made through it affect this
     * object.
     */
    public List<TrainQiangTaskItem> getBookList() {
        return bookList;
    }

    /**
     * Stores the reference without copying, so the caller and this object share one list.
     */
    public void setBookList(List<TrainQiangTaskItem> bookList) {
        this.bookList = bookList;
    }

    /**
     * Delegates to List.toString, which calls each TrainQiangTaskItem.toString, so the output
     * nests items and then passengers; a null list prints as "bookList=null".
     */
    @Override
    public String toString() {
        return "TrainQiangTaskList{" +
                "bookList=" + bookList +
                '}';
    }
}
