/*
 * Request and response types for the check, made before payment, of whether an order can still be
 * booked. TrainCheckBookRequest names the seller, stations, train, seat, departure day and ticket
 * count, all as strings. TrainCheckBookResponse wraps a TrainCheckBookData holding one isBookable
 * flag, and its getData is typed, so no cast is needed.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks whether an order can still be booked before it is paid (train_check_book): the agent, the
 * train, seat and day and the number of tickets. isBookable is 1 when it can.
 */
public class TrainCheckBookNet {

    public static class TrainCheckBookRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.checkBook";
        public String VERSION = "1.0";
        /**
         * NEED_ECODE is false and NEED_SESSION is true, matching the booking query rather than the
         * 12306 account calls.
         */
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;

        private String sellerId;
        private String depStation;
        private String arrStation;
        private String trainNo;
        private String seatType;
        private String departDate;
        /**
         * bookNum is a count held as text, so two tickets are set as "2"; nothing here checks that
         * it is a number.
         */
        private String bookNum;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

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

        public String getSeatType() {
            return seatType;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public String getDepartDate() {
            return departDate;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public String getBookNum() {
            return bookNum;
        }

        public void setBookNum(String bookNum) {
            this.bookNum = bookNum;
        }
    }

    public static class TrainCheckBookResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainCheckBookData data;

        @Override
        public TrainCheckBookData getData() {
            return data;
        }

        public void setData(TrainCheckBookData data) {
            this.data = data;
        }
    }

    public static class TrainCheckBookData implements Serializable {
        /**
         * isBookable is a boxed Integer and can be null, and unboxing null throws
         * NullPointerException. Comparing with Integer.valueOf(1).equals(isBookable) avoids this,
         * giving true only for 1 and false for null, 0 or any other value.
         */
        private Integer isBookable;

        public Integer getIsBookable() {
            return isBookable;
        }

        public void setIsBookable(Integer isBookable) {
            this.isBookable = isBookable;
        }
    }
}
