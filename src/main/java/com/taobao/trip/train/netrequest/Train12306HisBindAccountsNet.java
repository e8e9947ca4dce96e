/*
 * Defines the request and response for mtop.trip.train.queryHisBindAccounts. Beside the fixed API
 * name, version, and session and ecode flags, the request carries only a user id, set through its
 * setter. The response wraps a Train12306ListAccountBean, but getData is typed as Object, so
 * callers cast it back before use.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306ListAccountBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 历史绑定的12306账户
 *
 */
public class Train12306HisBindAccountsNet {
    public static class Request implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.queryHisBindAccounts";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306ListAccountBean data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Train12306ListAccountBean data) {
            this.data = data;
        }
    }
}
