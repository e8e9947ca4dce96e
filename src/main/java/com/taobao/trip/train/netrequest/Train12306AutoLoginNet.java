/*
 * Defines the request and response for mtop.trip.train.loginAuto. The request's only business
 * field is the public userId. The response holds a Train12306LoginByHandData, and its getData
 * narrows the return type to that class, so callers need no cast.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306LoginByHandData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 自动登录12306
 *
 */
public class Train12306AutoLoginNet {
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.loginAuto";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        public String userId;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306LoginByHandData data;

        @Override
        public Train12306LoginByHandData getData() {
            return data;
        }

        public void setData(Train12306LoginByHandData data) {
            this.data = data;
        }
    }
}
