/*
 * Defines the delbook call, which takes an orderId and returns a response envelope.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BookList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除任务
 */

public class TrainGrabDeleteTaskNet {
    public static class Request implements IMTOPDataObject {
        public  String API_NAME = "mtop.trip.train.delbook";
        public  String VERSION = "1.0";
        public  boolean NEED_SESSION = true;
        public  boolean NEED_ECODE = true;
        public String orderId;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        /**
         * data is typed Object even though setData only accepts a BookList, so getData returns
         * Object and callers must cast it back to BookList.
         */
        private Object data;

        public Object getData() {
            return data;
        }

        public void setData(BookList data) {
            this.data = data;
        }
    }
}
