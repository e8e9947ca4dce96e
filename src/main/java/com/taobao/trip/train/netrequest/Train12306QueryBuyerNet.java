/*
 * Request and response types for reading which 12306 account the signed-in user has bound, and
 * that account's state. The Request names the user by sid, userId and userNick, and the Response
 * returns a Train12306BuyerData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306BuyerData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The 12306 account the signed-in user has bound, and its state.
 */
public class Train12306QueryBuyerNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.query12306Buyer";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String sid;
        private String userId;
        /**
         * userNick sits alongside userId; both are strings, and nothing here checks that they
         * belong to the same user.
         */
        private String userNick;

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

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306BuyerData data;

        /**
         * getData narrows BaseOutDo's Object return to Train12306BuyerData, so callers read the
         * account without casting. It is null until setData is called.
         */
        @Override
        public Train12306BuyerData getData() {
            return data;
        }

        public void setData(Train12306BuyerData data) {
            this.data = data;
        }
    }
}
