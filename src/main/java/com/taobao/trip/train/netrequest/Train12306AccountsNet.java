/*
 * Request and response types for querying the 12306 accounts bound to the signed-in user. A
 * Request carries sid and userId along with the call settings, and the Response wraps the answer
 * as a Train12306AccountList. The settings are instance fields, so each request object carries its
 * own copy.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306AccountList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The 12306 accounts bound to the signed-in user, and how many may be bound.
 */
public class Train12306AccountsNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.queryBindAccounts";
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
        private Train12306AccountList data;

        /**
         * getData is declared to return Object, so a caller must cast the result to
         * Train12306AccountList. It is null until setData has been called.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(Train12306AccountList data) {
            this.data = data;
        }
    }
}
