/*
 * Defines the request and response for mtop.trip.train.changebinduser. The request names the user
 * and the 12306 account name. It also holds a sid that starts as an empty string, so getSid
 * returns non-null unless setSid(null) is called. The response wraps a Train12306AccountsChgResult
 * but returns it from getData typed as Object, so callers cast. The delete-binding call uses the
 * same result type.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306AccountsChgResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 切换绑定的12306账户
 *
 */
public class Train12306AccountsChangeNet {
    public static class Request implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.changebinduser";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String sid = "";
        private String userId;
        private String account12306Name;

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

        public String getAccount12306Name() {
            return account12306Name;
        }

        public void setAccount12306Name(String account12306Name) {
            this.account12306Name = account12306Name;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306AccountsChgResult data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Train12306AccountsChgResult data) {
            this.data = data;
        }
    }
}
