/*
 * Defines the payload for the version 3.0 createorder MTOP call in two sizes, a full ThomasRequest
 * and a smaller ThomasPostRequest. Both are sent under the same API name and answered by
 * ThomasResponse, whose data is the TrainOccupySeatPollingBean type defined in
 * TrainOccupySeatPollingNet, so one reply handler serves either request.
 * CreateOrderConnectionParam is a plain bean, not an MTOP object, that holds one train leg's
 * stations, times, seat and price with numeric types for train type, seat type and price.
 */
package com.taobao.trip.train.netrequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCreateOderNet {

    public static final class ThomasRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.createorder";
        public String VERSION = "3.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * Primitive number fields default to 0 and reference fields to null unless set. Most
         * String fields further down start as empty strings and emilyType starts as "0", so an
         * unset value there reads as empty or zero text rather than null.
         */
        public long servicePrice;
        public int agentType;
        public int orderDiscountPrice;
        public long transportPrice;
        public String orderDiscountActivityId;
        public int degradationReason;
        public String transportAddress;
        public String transportName;
        public String transportPhone;
        public int willEnableHotelXyz;
        public String acRle;
        public String acNe;
        public String manjianRule;
        public String grabEndingTime;
        public String trainConnection;
        public String fliggytrainConnection;
        public String onlineBookSeat;

        public String bDepDates;
        public String bSeats;
        public String bTrains;

        //纸质票
        public int paperType;
        public int paperLowSeatCount;
        public int paperBackup;

        public String connectionParam;
        /**
         * acceptNoSeat is a boxed Integer, so it can stay null and be told apart from an explicit
         * 0, unlike the int fields above.
         */
        public Integer acceptNoSeat;

        public String sellerId = "";
        public String depStation = "";
        public String arrStation = "";
        public String trainNo = "";
        public String emilyType = "0";
        public String trainType = "";
        public String seatType = "";

        public String departTime = "";
        public String arriveTime = "";
        public String ticketPrice = "";
        public String costTime = "";
        public String bookNum = "";

        public String hasInsurance = "";
        public String insurancePrice = "";
        public String contactMobile = "";
        public String eInvoiceEmail = "";
        public String isPost = "";
        public int orderType;

        public String crossStationInfo = "";
        public String receiverAddressId = "";

        public String receiverAddress = "";
        public String receiverPostcode = "";
        public String receiverName = "";
        public String receiverMobile = "";

        /**
         * passengers is a single String, so the whole passenger list must already be encoded as
         * text before it is set.
         */
        public String passengers = "";
    }

    /**
     * Narrows getData to the polling bean, so reply handlers need no cast.
     */
    public static final class ThomasResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data;

        @Override
        public TrainOccupySeatPollingNet.TrainOccupySeatPollingBean getData() {
            return data;
        }

        public void setData(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data) {
            this.data = data;
        }
    }


    /**
     * Carries only a subset of ThomasRequest's fields under the same API name and version, so a
     * request built from this class leaves every other createorder parameter absent. Its
     * ticketPrice starts null, unlike the String fields in ThomasRequest that start empty.
     */
    public static final class ThomasPostRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.createorder";
        public String VERSION = "3.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        public String trainConnection;
        public String fliggytrainConnection;
        public int agentType;
        public String ticketPrice;
        public String bookNum = "";
        public String contactMobile = "";

        public String isPost = "";
        public int orderType;
        public String connectionParam;

        public String passengers = "";
        public String emilyType = "0";
        public String crossStationInfo = "";
    }


    /**
     * Here trainType, seatType and ticketPrice are ints, while ThomasRequest holds the same names
     * as Strings, so values copied between the two must be converted; an unset int reads as 0.
     */
    public static class CreateOrderConnectionParam {
        private String depStation;  //出发站
        private String arrStation;  //到达站
        private String trainNo;     //车次
        private int trainType;      //车票类型
        private int seatType;       //车票席别
        private String departTime;  //出发时间
        private String arriveTime;  //到达时间
        /**
         * As an int, ticketPrice cannot hold a fractional amount, so a price with a decimal part
         * must be scaled or rounded before it is set.
         */
        private int ticketPrice;    //价格
        private String costTime;    //历时
        private String bookNum;     //在线余票数
        private String onlineBookSeat; //余票席别

        public String getDepStation() {
            return depStation;
        }

        public void setDepStation(String depStation) {
            this.depStation = depStation;
        }

        public String getArrStation() {
            return arrStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public int getTrainType() {
            return trainType;
        }

        public void setTrainType(int trainType) {
            this.trainType = trainType;
        }

        public int getSeatType() {
            return seatType;
        }

        public void setSeatType(int seatType) {
            this.seatType = seatType;
        }

        public String getDepartTime() {
            return departTime;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public int getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(int ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public String getBookNum() {
            return bookNum;
        }

        public void setBookNum(String bookNum) {
            this.bookNum = bookNum;
        }

        public String getOnlineBookSeat() {
            return onlineBookSeat;
        }

        public void setOnlineBookSeat(String onlineBookSeat) {
            this.onlineBookSeat = onlineBookSeat;
        }
    }

}
