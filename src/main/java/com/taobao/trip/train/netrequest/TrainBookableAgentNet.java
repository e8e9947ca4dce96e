/*
 * Request and response types for the booking-information query made before an order is filled.
 * TrainBookInfoThomasRequest extends BookInfoConnectionMtopParam, so one request object carries
 * the train's stations, times, train number, type, seat and price directly, plus the ticket and
 * 12306 fields. For a transit trip, the legs travel separately as a JSON string. The answer is a
 * TrainBookInfo, and TrainCheckAgentNet builds its request on this one.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainBookInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The booking information of a train and seat before an order is filled (train_bookable_agent_query,
 * the detail and fill-order pages): agents, 12306 state, switches, insurance and promotions. A transit
 * trip asks for both legs at once (VERSION 9.0, trainConnection "1", its legs as a JSON list of
 * BookInfoConnectionMtopParam in trainConnectionParam).
 */
public class TrainBookableAgentNet {

    /**
     * The settings fields are per-instance, so a transit request changes VERSION on its own object
     * from 8.0 to 9.0 without touching other requests. Here NEED_ECODE is false while NEED_SESSION
     * is true.
     */
    public static class TrainBookInfoThomasRequest extends BookInfoConnectionMtopParam implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.bookinfo";
        public String VERSION = "8.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;

        private String ticketType;
        private String emilyType;
        /**
         * user12306Status and need12306Total are boxed Integers, so leaving them unset gives null
         * rather than 0, and the two cases stay distinct.
         */
        private Integer user12306Status;
        private Integer need12306Total;
        /**
         * For a two-leg trip, trainConnection is set to "1" and trainConnectionParam to a JSON
         * array of two BookInfoConnectionMtopParam objects, one per leg, each with its own
         * stations, times and seat. The caller builds that string, and nothing here checks its
         * shape.
         */
        private String trainConnection;
        private String trainConnectionParam;
        /**
         * fliggytrainConnection is a separate string from trainConnection, and nothing in this
         * class ties the two together.
         */
        private String fliggytrainConnection;

        public String getTicketType() {
            return ticketType;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public String getEmilyType() {
            return emilyType;
        }

        public void setEmilyType(String emilyType) {
            this.emilyType = emilyType;
        }

        public Integer getUser12306Status() {
            return user12306Status;
        }

        public void setUser12306Status(Integer user12306Status) {
            this.user12306Status = user12306Status;
        }

        public Integer getNeed12306Total() {
            return need12306Total;
        }

        public void setNeed12306Total(Integer need12306Total) {
            this.need12306Total = need12306Total;
        }

        public String getTrainConnection() {
            return trainConnection;
        }

        public void setTrainConnection(String trainConnection) {
            this.trainConnection = trainConnection;
        }

        public String getTrainConnectionParam() {
            return trainConnectionParam;
        }

        public void setTrainConnectionParam(String trainConnectionParam) {
            this.trainConnectionParam = trainConnectionParam;
        }

        public String getFliggytrainConnection() {
            return fliggytrainConnection;
        }

        public void setFliggytrainConnection(String fliggytrainConnection) {
            this.fliggytrainConnection = fliggytrainConnection;
        }
    }

    public static class TrainBookInfoThomasResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainBookInfo data;

        /**
         * getData narrows the return type to TrainBookInfo, so callers read it without a cast.
         */
        @Override
        public TrainBookInfo getData() {
            return data;
        }

        public void setData(TrainBookInfo data) {
            this.data = data;
        }
    }

    /**
     * One leg of a transit trip; times are "yyyy-MM-dd HH:mm:ss". The request holds the same fields
     * for its train (arriveTime aside).
     */
    public static class BookInfoConnectionMtopParam implements Serializable {
        /**
         * All fields are strings, including price, so values keep whatever text the caller put in
         * and are not parsed here; for example, a price of 553.5 is held as the text "553.5".
         */
        private String depStation;
        private String arrStation;
        private String departTime;
        private String arriveTime;
        private String trainNo;
        private String trainType;
        private String seatType;
        private String price;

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

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public String getTrainType() {
            return trainType;
        }

        public void setTrainType(String trainType) {
            this.trainType = trainType;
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
    }
}
