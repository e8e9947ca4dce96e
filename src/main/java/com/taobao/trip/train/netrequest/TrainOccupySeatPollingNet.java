/*
 * Models the order-status call, requested by order id, whose result reports seat-holding and
 * change progress, and converts that result into an order-detail object.
 * TrainOccupySeatPollingRequest sends only an order id, with the session and ecode flags on.
 * TrainOccupySeatPollingResponse wraps a TrainOccupySeatPollingBean, which nests per-leg
 * TrainBaseInfoVOListBean entries and StudentInfo records. changeTypeOrderDetail copies a chosen
 * subset of a polled bean into a new HistoryTrainOrderDetail.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.model.TrainAgentInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainOccupySeatPollingNet {


    /**
     * These three constants share the values of changeType in TrainOccupySeatPollingBean: 0, 1 and
     * -1.
     */
    public static final int MAIN_CREATE = 0;
    public static final int MAIN_HOLDSEAT_SUCC = 1;
    public static final int MAIN_HOLDSEAT_FAIL = -1;

    public static class TrainOccupySeatPollingRequest implements IMTOPDataObject{

        public TrainOccupySeatPollingRequest() {
        }

        public String API_NAME = "mtop.trip.train.orderstatus";
        public String VERSION = "1.0";
        /**
         * Both flags are true here, whereas the search requests in this package set them to false.
         */
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class TrainOccupySeatPollingResponse extends BaseOutDo implements IMTOPDataObject{
        private TrainOccupySeatPollingBean data;

        public TrainOccupySeatPollingBean getData(){
            return data;
        }

        public void setData(TrainOccupySeatPollingBean data) {
            this.data = data;
        }
    }

    public static class TrainOccupySeatPollingBean implements Serializable{
        public String orderId;
        public String outOrderId;
        public String orderIdStr;
        public String orderIdString;
        public String ticketNo;
        public int changeType ;//0=进行中 1=成功 -1=失败
        public int transferCode ;//0和10012：未占座成功；其他，占座成功，当前页面展示修改成功样式。
        public String applyId;
        public int errorCode;
        public String errorMsg;
        /**
         * This is a string, so compare it with "1" or "0", not with an int.
         */
        public String holdingStatus;//1=已占座，0=未占座

        public String alipayId;
        public int applyTotalPayPrice;
        public String onlineBookSeatTips;
        public String holdSeatTitle;
        public String countdownSeconds;
        public HistoryTrainOrderDetail.NewOrderStatusVo newOrderStatusVO;
        public ArrayList<SubOrder> subOrders;
        public HistoryTrainOrderDetail.Train train;
        public String instranceTitle;

        /**
         * This is the only private field in the bean and is reached through
         * getTrainBaseInfoVOList; every other field is public.
         */
        private List<TrainBaseInfoVOListBean> trainBaseInfoVOList;
        public String seatDescription;
        public String discountFee;
        public String handfee;
        public String refundfee;
        public ArrayList<StudentInfo> studentInfo;
        public HashMap<String, String> seatTipMap;

        public int percent;
        public String orderType;

        public String oldTicketPrice;
        public String insurancePrice;
        public String payInfo4Link;
        public String payPriceDesc;

        public int status;
        //tip(容错)
        public String tipDesc;
        public boolean multiple;

        public String payUrl;
        public String paySuccessUrl;
        /**
         * This integer total is turned into the detail's totalPrice text by changeTypeOrderDetail;
         * as an int it defaults to 0.
         */
        public int allTicketPrice;


        public TrainAgentInfoData checkAgentResult;

        public List<TrainBaseInfoVOListBean> getTrainBaseInfoVOList() {
            return trainBaseInfoVOList;
        }

        public void setTrainBaseInfoVOList(List<TrainBaseInfoVOListBean> trainBaseInfoVOList) {
            this.trainBaseInfoVOList = trainBaseInfoVOList;
        }
    }

    public static class TrainBaseInfoVOListBean implements Serializable{

        /**
         * A fixed serial version keeps the Java-serialized form of this bean readable across
         * builds, as long as the fields stay compatible.
         */
        private static final long serialVersionUID = 9088267315457503192L;

        private String arriveStation;
        private String arriveTime;
        private String departStation;
        private String departTime;
        /**
         * 线路类型: 0 单程 1 往返
         */

        private String lineType;
        /**
         * 多程信息: 0 非多程 1 多程第一程 2 多程第二程
         */
        private int multiTrip;
        private String seatName;
        /**
         * seatType is an int here, while the request classes in this package carry seat type as a
         * string.
         */
        private int seatType;
        private String trainNo;
        private int trainType;
        private String trainTypeDesc;

        public String getArriveStation() {
            return arriveStation;
        }

        public void setArriveStation(String arriveStation) {
            this.arriveStation = arriveStation;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public String getDepartStation() {
            return departStation;
        }

        public void setDepartStation(String departStation) {
            this.departStation = departStation;
        }

        public String getDepartTime() {
            return departTime;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public String getLineType() {
            return lineType;
        }

        public void setLineType(String lineType) {
            this.lineType = lineType;
        }

        public int getMultiTrip() {
            return multiTrip;
        }

        public void setMultiTrip(int multiTrip) {
            this.multiTrip = multiTrip;
        }

        public String getSeatName() {
            return seatName;
        }

        public void setSeatName(String seatName) {
            this.seatName = seatName;
        }

        public int getSeatType() {
            return seatType;
        }

        public void setSeatType(int seatType) {
            this.seatType = seatType;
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

        public String getTrainTypeDesc() {
            return trainTypeDesc;
        }

        public void setTrainTypeDesc(String trainTypeDesc) {
            this.trainTypeDesc = trainTypeDesc;
        }
    }

    public static class StudentInfo implements Serializable { //更改学生票车票
        public String classes;
        public String card;
        public String departMent;
        public String eductionalSystem;
        public String entranceYear;
        public String fromCity;
        public String toCity;
        public String schoolName;
        public String schoolProvince;
    }

    /**
     * Requires a non-null bean. Maps orderIdStr, not orderId, to the detail's order id and
     * ticketNo to its EOrderId. Passes through the train, sub-orders, status VO and countdown,
     * fixes the order type at 4, and builds a fresh PriceDetail whose totalPrice is allTicketPrice
     * as decimal text: 35050 becomes "35050", and an unset price becomes "0". All other bean
     * fields, such as the fees, payment URLs and trainBaseInfoVOList, are not carried over.
     */
    public static HistoryTrainOrderDetail changeTypeOrderDetail(TrainOccupySeatPollingBean historyTrainOrderDetail) {
        HistoryTrainOrderDetail orderDetail = new HistoryTrainOrderDetail();
        orderDetail.setOrderId(historyTrainOrderDetail.orderIdStr);
        orderDetail.setEOrderId(historyTrainOrderDetail.ticketNo);
        orderDetail.setTrain(historyTrainOrderDetail.train);
        orderDetail.setSubOrders(historyTrainOrderDetail.subOrders);
        orderDetail.setNewOrderStatusVO(historyTrainOrderDetail.newOrderStatusVO);
        orderDetail.setCountdownSeconds(historyTrainOrderDetail.countdownSeconds);
        orderDetail.setOrderType(4);
        HistoryTrainOrderDetail.PriceDetail priceDetail = new HistoryTrainOrderDetail.PriceDetail();
        priceDetail.totalPrice = String.valueOf(historyTrainOrderDetail.allTicketPrice);
        orderDetail.setPriceDetail(priceDetail);
        return orderDetail;
    }
}
