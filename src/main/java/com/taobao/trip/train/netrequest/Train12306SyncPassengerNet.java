/*
 * Request and response types for copying the bound 12306 account's passengers into the user's
 * frequent passengers. The Request needs only sid and userId, and the Response reports the outcome
 * as a BooleanResult.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Copies the bound 12306 account's passengers into the user's frequent passengers.
 */
public class Train12306SyncPassengerNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.sync12306Passengers";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String sid;
        private String userId;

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
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        /**
         * getData is typed Object, so a caller casts it to BooleanResult before reading the
         * outcome; it is null until setData runs.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
