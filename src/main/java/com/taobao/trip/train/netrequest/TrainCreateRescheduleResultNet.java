/*
 * Request and response types for the same createRescheduleAlipay API and version used in
 * TrainCreateRescheduleResultDataNet, but with orderId and sellerId as strings and a richer reply.
 * The request carries the device and user identity, the new train leg, the fee and the source
 * order. The reply's data is a CreateRescheduleResult holding a list of
 * TrainCreateRescheduleResuleData entries, each with a pay flag, Alipay IDs and an apply ID.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCreateRescheduleResultNet {

    public static class TrainCreateRescheduleResultRequest
            implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.createRescheduleAlipay";
        public String VERSION = "1.0";
        /**
         * Declares NEED_ECODE but no NEED_SESSION field, like the other request for this API.
         */
        public boolean NEED_ECODE = true;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getUsernick() {
            return usernick;
        }

        public void setUsernick(String usernick) {
            this.usernick = usernick;
        }

        public String deviceId;
        public String ttid;
        /**
         * userId is boxed and may be null. Unlike the other request for this API, orderId and
         * sellerId here are Strings, so an unset value is null rather than 0.
         */
        public Long userId;
        public String usernick;

        /**
         * 出发站名
         */
        public String depStation;
        /**
         * 到达站名
         */
        public String arrStation;
        /**
         * 出发时间
         */
        public String departTime;
        /**
         * 到达时间
         */
        public String arriveTime;
        /**
         * 改签车票价格乘以100后的值
         */
        public String ticketPrice;
        /**
         * 改签车次
         */
        public String trainNo;
        /**
         * 改签席别
         */
        public String seatType;
        /**
         * 改签手续费，乘以100后的值
         */
        public long totalReschedulePrice;
        /**
         * 改签来源主订单ID
         */
        public String orderId;
        /**
         * 退票的申请id，多个以逗号分割
         */
        public String subOrderParam;
        /**
         * 卖家id
         */
        public String sellerId;

        /**
         * Each getter and setter reads or writes the public field of the same name, so direct
         * field access and the accessors stay in step.
         */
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

        /**
         * Amounts are scaled by 100: a new fare of 88.00 goes into ticketPrice as "8800", and a
         * fee of 2.50 goes into totalReschedulePrice as 250.
         */
        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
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

        public long getTotalReschedulePrice() {
            return totalReschedulePrice;
        }

        public void setTotalReschedulePrice(long totalReschedulePrice) {
            this.totalReschedulePrice = totalReschedulePrice;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * subOrderParam joins several apply IDs with commas, for example "301,302" for two
         * refunds.
         */
        public String getSubOrderParam() {
            return subOrderParam;
        }

        public void setSubOrderParam(String subOrderParam) {
            this.subOrderParam = subOrderParam;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }
    }

    /**
     * 创建改签订单
     */
    public static class TrainCreateRescheduleResuleData implements Serializable {
        /***
         * 是否需要支付
         */
        public boolean isNeedPay;
        /***
         * 支付宝ID， 多个用逗号分割
         */
        public String alipayId;
        /**
         * 改签交易在阿里内部的订单号
         */
        public String applyId;

        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible class
         * changes such as added fields.
         */
        private static final long serialVersionUID = -3505876917572264607L;
    }

    public static class TrainCreateRescheduleResuleResponse
            extends BaseOutDo implements IMTOPDataObject
    {
        private CreateRescheduleResult data;

        /**
         * getData returns Object, so callers must cast the result to CreateRescheduleResult before
         * reading createRescheduleResultVO.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(CreateRescheduleResult data) {
            this.data = data;
        }
    }

    public static class CreateRescheduleResult implements Serializable {
        /**
         * The field is declared as ArrayList rather than List, so its declared type is itself
         * Serializable, as are its TrainCreateRescheduleResuleData elements; it starts null until
         * set.
         */
        public ArrayList<TrainCreateRescheduleResuleData> createRescheduleResultVO;

        private static final long serialVersionUID = -1796178047716522079L;
    }
}
