/*
 * Pairs a request type and a response type for the mtop.trip.train.parseHost call, version 1.0,
 * which sets neither NEED_ECODE nor NEED_SESSION. The caller fills hostName and domainName through
 * the setters and sends the request. The response's getData returns the IntegerResult, or null if
 * none was set.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.IntegerResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reports a domain and the address it was resolved to (parse_host); the answer is a status.
 */
public class TrainParseHostNet {

    public static class TrainParseHostRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.parseHost";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        private String hostName;
        private String domainName;

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }

    public static class TrainParseHostResponse extends BaseOutDo implements IMTOPDataObject {
        private IntegerResult data;

        /**
         * Narrows getData's return type to IntegerResult, so callers read the status without a
         * cast.
         */
        @Override
        public IntegerResult getData() {
            return data;
        }

        public void setData(IntegerResult data) {
            this.data = data;
        }
    }
}
