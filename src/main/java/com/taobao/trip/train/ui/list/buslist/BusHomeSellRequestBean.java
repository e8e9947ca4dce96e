/*
 * Pairs an MTOP request for the bus pre-sale day query with its response type. Request carries the
 * API name, version, session, ecode and timeout settings plus the departure city and station
 * fields, and Response wraps the returned BusSellDate under data.
 */
package com.taobao.trip.train.ui.list.buslist;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BusHomeSellRequestBean {
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private BusSellDate data;

        public BusSellDate getData() {
            return data;
        }

        public void setData(BusSellDate data) {
            this.data = data;
        }
    }

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.bus.queryBusPreSellDay";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;
        public int timeout = 5000;
        public String fromCityCode;
        public String fromCityName;
        public String fromStationId;
        public String fromStationName;
    }
}
