/*
 * Request and response types for listing the passengers of the bound 12306 account. The Request
 * carries sid, userId and delay, and the Response wraps a Train12306PassengersData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306PassengersData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The passengers of the bound 12306 account; delay 1 asks for a list refreshed after a change.
 */
public class Train12306PassengersNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.query12306Passengers";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String sid;
        private String userId;
        /**
         * delay is a primitive int, so an unset request holds 0, which is the ordinary query. Set
         * it to 1 after adding, editing or deleting a passenger to ask for the refreshed list.
         */
        private int delay;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306PassengersData data;

        /**
         * getData is typed as Train12306PassengersData, so callers need no cast.
         */
        @Override
        public Train12306PassengersData getData() {
            return data;
        }

        public void setData(Train12306PassengersData data) {
            this.data = data;
        }
    }
}
