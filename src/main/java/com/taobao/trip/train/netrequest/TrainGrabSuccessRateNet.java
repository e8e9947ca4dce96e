/*
 * Describes one remote call that asks for a grab-ticket success rate. A Request carries the search
 * inputs, and the Response holds a GrabSuccessRateData with the rate both as a number and as text.
 * Request fields are plain state filled through setters before sending: unset int fields stay 0
 * and unset strings stay null. Response.getData is typed as GrabSuccessRateData, so callers need
 * no cast.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabSuccessRateNet {
    /**
     * The public API_NAME, VERSION, NEED_ECODE and NEED_SESSION are instance fields with initial
     * values, so each new Request starts with the same endpoint settings unless a caller reassigns
     * them.
     */
    public static class Request implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.grabsuccrate";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;
        private int insuranceSpeed;
        private int crossStationNumbers;
        private int passengerNumbers;
        /**
         * depDates, trains and seatTypes are single strings, not lists, so joining several values
         * into one string is left to the caller.
         */
        private String depDates;
        private String trains;
        private String seatTypes;

        public int getInsuranceSpeed() {
            return insuranceSpeed;
        }

        public void setInsuranceSpeed(int insuranceSpeed) {
            this.insuranceSpeed = insuranceSpeed;
        }

        public int getCrossStationNumbers() {
            return crossStationNumbers;
        }

        public void setCrossStationNumbers(int crossStationNumbers) {
            this.crossStationNumbers = crossStationNumbers;
        }

        public int getPassengerNumbers() {
            return passengerNumbers;
        }

        public void setPassengerNumbers(int passengerNumbers) {
            this.passengerNumbers = passengerNumbers;
        }

        public String getDepDates() {
            return depDates;
        }

        public void setDepDates(String depDates) {
            this.depDates = depDates;
        }

        public String getTrains() {
            return trains;
        }

        public void setTrains(String trains) {
            this.trains = trains;
        }

        public String getSeatTypes() {
            return seatTypes;
        }

        public void setSeatTypes(String seatTypes) {
            this.seatTypes = seatTypes;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private GrabSuccessRateData data;

        /**
         * Narrows BaseOutDo's getData to GrabSuccessRateData and returns null until setData has
         * run.
         */
        @Override
        public GrabSuccessRateData getData() {
            return data;
        }

        public void setData(GrabSuccessRateData data) {
            this.data = data;
        }
    }

    public static class GrabSuccessRateData implements Serializable{
        /**
         * succRate and succRateStr are set independently, and nothing here keeps the text in step
         * with the number.
         */
        public double succRate;
        public String succRateStr;

        public double getSuccRate() {
            return succRate;
        }

        public void setSuccRate(double succRate) {
            this.succRate = succRate;
        }

        public String getSuccRateStr() {
            return succRateStr;
        }

        public void setSuccRateStr(String succRateStr) {
            this.succRateStr = succRateStr;
        }
    }
}
