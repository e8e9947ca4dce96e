/*
 * Models the call that looks up a train for rescheduling an existing order and prices the change.
 * The Request carries the order id, route, date, train number, seat types and sub-order ids. The
 * Response wraps a TrainDetailRescheduleResponse, which pairs the train's TrainDetailQueryData
 * with a list of RescheduleSeatPrice entries. Each of those entries in turn holds a list of
 * SubOrderPrice entries. The nested result types are Serializable with fixed serialVersionUIDs, so
 * their serialized form stays stable while these classes are unchanged.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainDetailQueryData;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainDetailQueryRescheduleNet {
    public static class Response extends BaseOutDo implements IMTOPDataObject {

        /**
         * Stays null until setData is called; getData hands it back typed only as Object, so
         * callers cast it to TrainDetailRescheduleResponse.
         */
        private  TrainDetailRescheduleResponse mResponse;

        public Response() {
        }

        @Override
        public Object getData() {
            return mResponse;
        }

        public void setData(TrainDetailRescheduleResponse data) {
            this.mResponse = data;
        }


    }

    /**
     * Both fields are public and stay null unless filled in, so check for null before reading the
     * train info or iterating the price list.
     */
    public static class TrainDetailRescheduleResponse implements Serializable {
        private static final long serialVersionUID = -2601786923203917258L;

        public TrainDetailQueryData trainNoInfoVO;
        public ArrayList<RescheduleSeatPrice> rescheduleSeatPriceList;

    }

    public static class RescheduleSeatPrice implements Serializable{
        private static final long serialVersionUID = -8199241328610332644L;
        /**
         * seatType is an int code here, while the Request takes seat types as one string in
         * seat12306Types.
         */
        public int seatType;

        public long price;

        public long payRescheduleTotalPrice;

        public long predictPayTotalPrice;

        public long predictRefundTotalPrice;


        public long predictTotalRescheduleChargeFee;

        /**
         * Despite its name this field is a list, not a map; find the entry for a sub-order by
         * comparing each entry's subOrderId.
         */
        public ArrayList<SubOrderPrice>  subOrderPriceMap;


    }

    /**
     * reschedulePrice is a long, but the charge fee and its rate are Strings, so parse them before
     * doing any arithmetic with the price.
     */
    public static class SubOrderPrice implements Serializable {
        private static final long serialVersionUID = -5153673572147414586L;

        public String passengerType;

        /**
         *  改签后票价
         */
        public long reschedulePrice;

        /**
         * 改签手续费
         */
        public String rescheduleChargeFee;

        /**
         * 改签手续费比例
         */
        public String rescheduleChargeFeeRate;

        /**
         * 对应子单id
         **/
        public String subOrderId;
    }

    /**
     * Every parameter field starts as the empty string rather than null, so a getter for an unset
     * value returns "".
     */
    public static class Request implements IMTOPDataObject {

        public  String API_NAME = "mtop.trip.train.getrescheduletrainno";
        public  String VERSION = "1.0";
        public  boolean NEED_SESSION = true;
        /**
         * Unlike TrainDetailRequest, this request sets NEED_ECODE to true as well as NEED_SESSION.
         */
        public  boolean NEED_ECODE = true;

        public Request() {
        }




        public String getArrStation() {
            return arrStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }

        public String getDepDate() {
            return depDate;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }

        public String getDepStation() {
            return depStation;
        }

        public void setDepStation(String depStation) {
            this.depStation = depStation;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSeat12306Types() {
            return seat12306Types;
        }

        public void setSeat12306Types(String seat12306Types) {
            this.seat12306Types = seat12306Types;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        private String arrStation = "";
        private String depDate = "";
        private String depStation = "";
        private String orderId = "";

        /**
         * The accessor pair is named SubOrderParam but reads and writes the subOrderIds field, so
         * the property name and the field name differ.
         */
        public String getSubOrderParam() {
            return subOrderIds;
        }

        public void setSubOrderParam(String subOrderParam) {
            this.subOrderIds= subOrderParam;
        }

        private String subOrderIds ="";
        private String seat12306Types = "";
        private String trainNo = "";

    }
}
