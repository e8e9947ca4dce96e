/*
 * Holds the request and response for the trainAndPlaneTab query, which takes a departure location,
 * an arrival location and a date and returns a TrainFlightTabBean. The request extends
 * TripBaseRequest and exposes its three string fields through getters and setters; all three stay
 * null until set. The response overrides getData with the narrower return type TrainFlightTabBean,
 * so callers get the bean without a cast.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.train.model.TrainFlightTabBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 机票Tab页查询请求
 *
 */
public class TrainFlightTabNet {
    /**
     * Location and date values are stored exactly as given; this class neither checks nor formats
     * them.
     */
    public static class TrainFlightTabRequest extends TripBaseRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.trainAndPlaneTab";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;
        private String depLocation;
        private String arrLocation;

        /**
         * @return the depLocation
         */
        public String getDepLocation() {
            return depLocation;
        }

        /**
         * @param depLocation
         *            the depLocation to set
         */
        public void setDepLocation(String depLocation) {
            this.depLocation = depLocation;
        }

        /**
         * @return the arrLocation
         */
        public String getArrLocation() {
            return arrLocation;
        }

        /**
         * @param arrLocation
         *            the arrLocation to set
         */
        public void setArrLocation(String arrLocation) {
            this.arrLocation = arrLocation;
        }

        public String getDepDate() {
            return depDate;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }

        private String depDate;

    }

    public static class TrainFlightTabResponse extends BaseOutDo implements IMTOPDataObject {

        private TrainFlightTabBean data;

        @Override
        public TrainFlightTabBean getData() {
            return data;
        }

        public void setData(TrainFlightTabBean data) {
            this.data = data;
        }

    }

}
