/*
 * Request and response types for the createRescheduleAlipay MTOP call, which creates a reschedule
 * order from the new train's details, the fee and the source order. Request carries the device and
 * user identity plus the new leg's stations, times, train and seat, with amounts held as integers
 * scaled by 100. The reply is parsed into Response, whose data is a
 * TrainCreateRescheduleResultResponse holding the comma-joined Alipay IDs and one applyIds value.
 */
package com.taobao.trip.train.netrequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCreateRescheduleResultDataNet {

    public static class Request
            implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.createRescheduleAlipay";
        public String VERSION = "1.0";
        /**
         * Declares NEED_ECODE but no NEED_SESSION field.
         */
        public boolean NEED_ECODE = true;

        /**
         * Each accessor reads or writes the public field of the same name, so a value set directly
         * on the field is what the getter returns.
         */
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
         * userId is a boxed Long and can be null, while orderId and sellerId below are primitive
         * longs that read as 0 when unset.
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
         * 改签来源的子订单ID
         */
        public long orderId;
        /**
         * 退票的子订单ID，多个以逗号分割
         */
        public String subOrderParam;
        /**
         * 卖家id
         */
        public long sellerId;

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
         * ticketPrice is text holding the scaled amount, so a fare of 123.50 is stored as "12350",
         * while totalReschedulePrice is a long, so a 5.00 fee is stored as 500.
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

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        /**
         * subOrderParam is one string, so two sub-order IDs 11 and 12 are sent as "11,12".
         */
        public String getSubOrderParam() {
            return subOrderParam;
        }

        public void setSubOrderParam(String subOrderParam) {
            this.subOrderParam = subOrderParam;
        }

        public long getSellerId() {
            return sellerId;
        }

        public void setSellerId(long sellerId) {
            this.sellerId = sellerId;
        }
    }

    /**
     * 创建改签订单
     */
    public static class TrainCreateRescheduleResultResponse {

        /***
         * 返回多个订单的支付宝ID，以逗号分割
         */
        public String alipayIds;

        /**
         * 子订单id
         * */
        public long applyIds;

        /**
         * alipayIds may hold several comma-separated IDs while applyIds is a single long, so one
         * reply can carry many Alipay IDs but only one apply ID.
         */
        public String getAlipayIds() {
            return alipayIds;
        }

        public void setAlipayIds(String alipayIds) {
            this.alipayIds = alipayIds;
        }

        public long getApplyIds() {
            return applyIds;
        }

        public void setApplyIds(long applyIds) {
            this.applyIds = applyIds;
        }
    }

    public static class Response
            extends BaseOutDo implements IMTOPDataObject
    {
        private TrainCreateRescheduleResultResponse data;

        /**
         * Narrows getData to TrainCreateRescheduleResultResponse, so callers read alipayIds
         * without a cast.
         */
        @Override
        public TrainCreateRescheduleResultResponse getData() {
            return data;
        }

        public void setData(TrainCreateRescheduleResultResponse data) {
            this.data = data;
        }

    }
}
