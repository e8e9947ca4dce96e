/*
 * Models the repeatgraborder call. The Request collects stations, train numbers, seats, dates,
 * passengers, timing limits, night-train info and an order type; every field is a string except
 * orderType. The Response returns a GrabRepeatOrderData whose string fields report repeat-order
 * values, a night-order setting and several check-failure tips. Callers fill the Request through
 * its setters and read results through the GrabRepeatOrderData getters. No field is validated or
 * converted anywhere in this class.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabRepeatOrderNet {

    /**
     * This request is Serializable with a fixed serialVersionUID, so a filled request keeps a
     * stable serialized form while the class is unchanged.
     */
    public static class Request implements Serializable,IMTOPDataObject {

        private static final long serialVersionUID = -2981132479296494823L;
        public String API_NAME = "mtop.trip.train.repeatgraborder";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        /**
         * grabSeats and seats are two separate fields; setting one leaves the other untouched.
         */
        public String getGrabSeats() {
            return grabSeats;
        }

        public void setGrabSeats(String grabSeats) {
            this.grabSeats = grabSeats;
        }

        private String grabSeats;

        private String depStation;
        private String arrStation;
        /**
         * Plural fields such as trainNos, depDates and passengers are each held as one string.
         * This class neither joins nor splits them, so callers must build the combined value
         * themselves.
         */
        private String trainNos;
        private String seats;
        private String depDates;
        private String passengers;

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

        public String getTrainNos() {
            return trainNos;
        }

        public void setTrainNos(String trainNos) {
            this.trainNos = trainNos;
        }

        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public String getDepDates() {
            return depDates;
        }

        public void setDepDates(String depDates) {
            this.depDates = depDates;
        }

        public String getPassengers() {
            return passengers;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }

        /**
         * grabRelativeEndingTime and grabMinRelativeEndTime have similar names but are distinct
         * fields, and each accessor pair touches only its own field.
         */
        public String getGrabRelativeEndingTime() {
            return grabRelativeEndingTime;
        }

        public void setGrabRelativeEndingTime(String grabRelativeEndingTime) {
            this.grabRelativeEndingTime = grabRelativeEndingTime;
        }

        public String getGrabMinRelativeEndTime() {
            return grabMinRelativeEndTime;
        }

        public void setGrabMinRelativeEndTime(String grabMinRelativeEndTime) {
            this.grabMinRelativeEndTime = grabMinRelativeEndTime;
        }

        public String getNightTrainInfos() {
            return nightTrainInfos;
        }

        public void setNightTrainInfos(String nightTrainInfos) {
            this.nightTrainInfos = nightTrainInfos;
        }

        /**
         * orderType is an int and stays 0 when setOrderType is never called, so an unset type
         * cannot be told apart from type 0.
         */
        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        /**
         * These fields are declared after their accessors but behave like the fields above; each
         * stays null, or 0 for orderType, until set.
         */
        private String grabRelativeEndingTime;
        private String grabMinRelativeEndTime;
        private String nightTrainInfos;
        private int orderType;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        private GrabRepeatOrderData data;

        public GrabRepeatOrderData getData() {
            return data;
        }

        public void setData(GrabRepeatOrderData data) {
            this.data = data;
        }
    }

    /**
     * All result fields are strings, including ones that read like flags, such as openNightOrder
     * and trainNoCheckFail; compare their text rather than treating them as booleans.
     */
    public static class GrabRepeatOrderData implements Serializable {
        public String getRepeatGrabOrder() {
            return repeatGrabOrder;
        }

        public void setRepeatGrabOrder(String repeatGrabOrder) {
            this.repeatGrabOrder = repeatGrabOrder;
        }

        /**
         * repeatGrabOrder and repeatGrabOrderId are separate values, so read each one rather than
         * deriving one from the other.
         */
        private String repeatGrabOrder;
        private String repeatGrabOrderId;

        public String getRepeatGrabOrderId() {
            return repeatGrabOrderId;
        }

        public void setRepeatGrabOrderId(String repeatGrabOrderId) {
            this.repeatGrabOrderId = repeatGrabOrderId;
        }

        public String getOpenNightOrder() {
            return openNightOrder;
        }

        public void setOpenNightOrder(String openNightOrder) {
            this.openNightOrder = openNightOrder;
        }

        public String getNightCheckFailTips() {
            return nightCheckFailTips;
        }

        public void setNightCheckFailTips(String nightCheckFailTips) {
            this.nightCheckFailTips = nightCheckFailTips;
        }

        /**
         * nightCheckFailTips, nightCheckEndTimeFailTips and trainNoCheckFail are separate fields,
         * each null until set, so check each one on its own.
         */
        private String openNightOrder;
        private String nightCheckFailTips;

        public String getTrainNoCheckFail() {
            return trainNoCheckFail;
        }

        public void setTrainNoCheckFail(String trainNoCheckFail) {
            this.trainNoCheckFail = trainNoCheckFail;
        }

        private String trainNoCheckFail;

        public String getNightCheckEndTimeFailTips() {
            return nightCheckEndTimeFailTips;
        }

        public void setNightCheckEndTimeFailTips(String nightCheckEndTimeFailTips) {
            this.nightCheckEndTimeFailTips = nightCheckEndTimeFailTips;
        }

        private String nightCheckEndTimeFailTips;



    }

}
