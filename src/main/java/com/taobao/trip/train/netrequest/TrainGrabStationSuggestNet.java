/*
 * Defines the grabstationsuggest call. The request sends departure dates, trains and seat types as
 * three strings, and the response returns a TrainGrabStationSuggestData through a typed getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabStationSuggestNet {
    /**
     * This request declares NEED_ECODE but no NEED_SESSION field. Each parameter is a single
     * string that stays null until its setter is called, and this class neither splits nor
     * validates it.
     */
    public static class TrainGrabStationSuggestRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.grabstationsuggest";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;


        private String depDates;
        private String trains;
        private String seatTypes;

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

    public static class TrainGrabStationSuggestResponse extends BaseOutDo implements IMTOPDataObject{
        /**
         * data stays null until setData is called, so check getData's result for null before use.
         */
        private TrainGrabStationSuggestData data;

        public TrainGrabStationSuggestData getData() {
            return data;
        }

        public void setData(TrainGrabStationSuggestData data) {
            this.data = data;
        }
    }
}
