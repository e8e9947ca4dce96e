/*
 * Declares the request and response types for a cross-station suggestion call. Request carries the
 * API name, version and session and ecode flags as public fields next to the query values: date,
 * station pair and train number. Response holds the returned TrainCrossStationData.
 */
package com.taobao.trip.train.traindetail.net;

import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCrossStationNet {
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.crossstationsuggest";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        public String depDate;
        public String fromStation;
        public String toStation;
        public String trainNo;
        /**
         * Starts false, and TrainCrossStationRespository sets it to false again, so queries sent
         * from that repository are never marked as list searches.
         */
        public boolean isListSearch = false;
    }

    public static class Response extends BaseOutDo {
        private TrainCrossStationData data;

        @Override
        public TrainCrossStationData getData() {
            return data;
        }

        public void setData(TrainCrossStationData data) {
            this.data = data;
        }
    }

}
