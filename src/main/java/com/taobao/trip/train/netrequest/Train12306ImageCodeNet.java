/*
 * Defines the request and response for mtop.trip.train.getImageCode. The request's only parameter
 * is a sid that starts as an empty string and stays non-null unless setSid(null) is called. The
 * response wraps a Train12306ImageCodeData, returned from getData typed as Object, so callers cast
 * it.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306ImageCodeData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取图片验证码
 *
 */
public class Train12306ImageCodeNet {
    public static class Request implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.getImageCode";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;


        private String sid = "";

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private Train12306ImageCodeData data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Train12306ImageCodeData data) {
            this.data = data;
        }
    }
}
