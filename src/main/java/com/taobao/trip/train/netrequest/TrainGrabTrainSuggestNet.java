/*
 * Describes the call that asks the server for suggested trains for a ticket-grab task. Request
 * carries the route, departure date, train code, stop time, seat type, passenger type and a
 * houbuChannel value, and Response exposes the reply as a TrainGrabRecommendListBean.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabTrainSuggestNet {

    /**
     * Extends TripBaseRequest as well as implementing IMTOPDataObject, so it also carries whatever
     * shared fields that base class defines.
     */
    public static class Request extends TripBaseRequest implements IMTOPDataObject {

        public Request() {
        }

        public String API_NAME = "mtop.trip.train.grabtrainsuggest";
        public String VERSION = "1.0";

        /**
         * Route and date fields start null; no empty-string defaults are given here.
         */
        private String fromStation;
        private String toStation;
        private String depDate;
        private String trainCode;
        private String grabStopTimeMin;
        private String seatType;//坐席 1=硬座 2=二等座 3=一等座 4=商务座 5=软座 6=高级软座 7=硬卧 8=软卧 9=高级软卧  ZH=混合
        private String houbuChannel;
        /**
         * Left unset, this int is 0, which the code above marks as adult.
         */
        private int passengerType;//乘客类型  0=成人  1=儿童

        public String getFromStation() {
            return fromStation;
        }

        public void setFromStation(String fromStation) {
            this.fromStation = fromStation;
        }

        public String getToStation() {
            return toStation;
        }

        public void setToStation(String toStation) {
            this.toStation = toStation;
        }

        public String getTrainCode() {
            return trainCode;
        }

        public void setTrainCode(String trainCode) {
            this.trainCode = trainCode;
        }

        public String getSeatType() {
            return seatType;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public int getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(int passengerType) {
            this.passengerType = passengerType;
        }

        public String getGrabStopTimeMin() {
            return grabStopTimeMin;
        }

        public void setGrabStopTimeMin(String grabStopTimeMin) {
            this.grabStopTimeMin = grabStopTimeMin;
        }

        @Override
        public String toString() {
            // Prints the API name, version, stations, date, train code and seat type only.
            // grabStopTimeMin, houbuChannel and passengerType do not appear, and seatType is
            // printed without quotes.
            return "Request{" +
                    "API_NAME='" + API_NAME + '\'' +
                    ", VERSION='" + VERSION + '\'' +
                    ", fromStation='" + fromStation + '\'' +
                    ", toStation='" + toStation + '\'' +
                    ", depDate='" + depDate + '\'' +
                    ", trainCode='" + trainCode + '\'' +
                    ", seatType=" + seatType +
                    '}';
        }

        public String getDepDate() {
            return depDate;
        }

        /**
         * Only this setter returns the request. In a chain it must therefore come before any of
         * the void setters, which end the chain.
         */
        public Request setDepDate(String depDate) {
            this.depDate = depDate;
            return this;
        }

        public String getHoubuChannel() {
            return houbuChannel;
        }

        public void setHoubuChannel(String houbuChannel) {
            this.houbuChannel = houbuChannel;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        private TrainGrabRecommendListBean data;

        public TrainGrabRecommendListBean getData() {
            return data;
        }

        public void setData(TrainGrabRecommendListBean data) {
            this.data = data;
        }
    }
}
