/*
 * Models the findAutoBookDetail call, which fetches one auto-booking order by id. The Request
 * exposes its single id field under the property name orderId. The Response carries a
 * TrainGrabOrderDetail with the order's route, train, seat types, status and timing, plus a list
 * of PassengerDos entries. Every value in both result classes is a public String, so counts, times
 * and flags must be parsed by the caller.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabDetailNet {


    //订单详情
    public static class Request  implements IMTOPDataObject{

        public  String API_NAME = "mtop.trip.train.findAutoBookDetail";
        public  String VERSION = "2.0";
        public  boolean NEED_SESSION = true;
        public  boolean NEED_ECODE = true;

        public Request() {
        }

        /**
         * getOrderId and setOrderId read and write the field id, so the property name and the
         * field name differ.
         */
        public String getOrderId() {
            return id;
        }

        public void setOrderId(String orderId) {
            this.id = orderId;
        }

        private String id;

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private TrainGrabOrderDetail data;


        public TrainGrabOrderDetail getData() {
            return data;
        }

        public void setData(TrainGrabOrderDetail data) {
            this.data = data;
        }
    }

    /**
     * Nothing here validates or converts the fields, and any field never filled in stays null.
     */
    public static class TrainGrabOrderDetail implements Serializable {
        public String arriveStation;
        public String arriveStationCode;
        public String arriveStationTime;
        public String bookStatus;

        public String departStation;
        public String departStationCode;
        /**
         * passengerDos stays null, not empty, when it is never set; check for null before
         * iterating.
         */
        public ArrayList<PassengerDos> passengerDos;
        public String passengerNum;
        public String pwd12306;
        public String seatTypes;
        public String trainInfoId;
        public String trainNo;
        public String userId;
        public String userStatus;
        public String userTel;

        public String id;
        public String lastTryTime;
        public String gmtCreate;
        public String leaveDate;

        public String userName12306;
        public String successTime;
        public String travelTime;
        public String departStationTime;
        public String successNum;
        public String openTime;
        public String type;
        public String failBookDesc;
        public String isNoTicketBuy;





    }

    /**
     * Holds the state of one passenger, with its own bookStatus and tryTimes kept apart from the
     * order-level fields of the same kind.
     */
    public static class PassengerDos implements Serializable {
        public String bookStatus;
        public String idcard;
        public String passengerName;
        public String passengerType;
        public String tid;
        public String tryTimes;
        public String userId;
    }

}
