/*
 * Describes the seat-query call. Request carries departure and arrival locations, a date, optional
 * filters and a trains string, and Response wraps the result in a TrainQiangGetSeatBean. As a
 * PrefetchRequest, the request also supplies a memory prefetch policy keyed on its route and date,
 * built lazily the first time it is asked for.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchRequest;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainQiangQuerySeatNet {

    public static class Request extends TripBaseRequest implements PrefetchRequest, IMTOPDataObject{
        public Request() {
        }

        public String API_NAME="mtop.trip.train.getseats";
        public String VERSION="1.0";
        public boolean NEED_SESSION=false;
        public boolean NEED_ECODE=false;

        /**
         * Location and date default to empty strings, so an unset one adds nothing to the prefetch
         * key instead of the text null; the filters, trains and houbuChannel start null.
         */
        private String depLocation = "";
        private String arrLocation = "";
        private String depDate = "";
        private String filtDepTimeScope;
        private String filtTrainTypes;
        private String filtDepLocation;
        private String filtArrLocation;
        private PrefetchPolicy prefetchPolicy;

        private String houbuChannel;

        @Override
        public String toString() {
            // Lists only the API name, version, NEED_ECODE, locations and date; filters, trains
            // and houbuChannel are left out.
            return "QiangQueryTrain [API_NAME=" + API_NAME + ", VERSION=" + VERSION
                    + ", NEED_ECODE=" + NEED_ECODE + ", depLocation=" + depLocation
                    + ", arrLocation=" + arrLocation + ", depDate=" + depDate + "]";
        }


        public String getFiltDepTimeScope() {
            return filtDepTimeScope;
        }

        public void setFiltDepTimeScope(String filtDepTimeScope) {
            this.filtDepTimeScope = filtDepTimeScope;
        }

        public String getFiltTrainTypes() {
            return filtTrainTypes;
        }

        public void setFiltTrainTypes(String filtTrainTypes) {
            this.filtTrainTypes = filtTrainTypes;
        }

        public String getFiltDepLocation() {
            return filtDepLocation;
        }

        public void setFiltDepLocation(String filtDepLocation) {
            this.filtDepLocation = filtDepLocation;
        }

        public String getFiltArrLocation() {
            return filtArrLocation;
        }

        public void setFiltArrLocation(String filtArrLocation) {
            this.filtArrLocation = filtArrLocation;
        }

        public String getDepLocation() {
            return depLocation;
        }

        public Request setDepLocation(String depLocation) {
            this.depLocation = depLocation;
            return this;
        }

        public String getArrLocation() {
            return arrLocation;
        }

        public Request setArrLocation(String arrLocation) {
            this.arrLocation = arrLocation;
            return this;
        }

        public String getDepDate() {
            return depDate;
        }

        public Request setDepDate(String depDate) {
            this.depDate = depDate;
            return this;
        }

        public String getTrains() {
            return trains;
        }

        public Request setTrains(String trains) {
            this.trains = trains;
            return this;
        }

        private String trains;


        /*********prefetch机制control begin*************/
        public PrefetchPolicy getPrefetchPolicy() {
            // The policy is built once, with force refresh off and a 2000 ms timeout, and then
            // reused. Its key is the arrival location, departure location and date joined with no
            // separator: arrival "Y", departure "X" and date "D" give "YXD". Setting locations or
            // date after this first call leaves the stored key unchanged, so set them first or
            // reset with setPrefetchPolicy(null).
            if(prefetchPolicy==null){
                prefetchPolicy=new MemoryPrefetchPolicy.Builder()
                        .setForceRefresh(false)
                        .setTimeoutMillis(2000L)
                        .setRequestKey(getArrLocation()+getDepLocation()+getDepDate())
                        .build();
            }
            return prefetchPolicy;
        }

        /**
         * Replaces the cached policy; passing null makes the next getPrefetchPolicy call build a
         * new one from the current fields.
         */
        public void setPrefetchPolicy(PrefetchPolicy policy) {
            prefetchPolicy=policy;
        }
        /*********prefetch机制control end*************/

        public String getHoubuChannel() {
            return houbuChannel;
        }

        public void setHoubuChannel(String houbuChannel) {
            this.houbuChannel = houbuChannel;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{

        private TrainQiangGetSeatBean data;

        public TrainQiangGetSeatBean getData() {
            return data;
        }

        public void setData(TrainQiangGetSeatBean data) {
            this.data = data;
        }
    }
}
