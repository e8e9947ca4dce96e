/*
 * Two request shapes for the same cancel-application API and version, plus a response whose data
 * is a BooleanResult. Request carries the main order and sub-order IDs as long values, while
 * RequestV2 carries them as strings and adds an outOrderId.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 取消改签申请
 */
public class TrainCancelRescheduleNet {

    public static class Request
            implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.cancelapply";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        /** 主订单ID */
        public long orderId;
        /** 子订单ID */
        public long applyId;
    }

    /**
     * Shares API_NAME and VERSION with Request, so the server sees the same call; only the
     * parameter types and the extra outOrderId differ.
     */
    public static class RequestV2
            implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.cancelapply";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        /** 主订单ID */
        public String orderId;
        public String outOrderId;
        /** 子订单ID */
        public String applyId;
    }


    public static class Response
            extends BaseOutDo implements IMTOPDataObject
    {
        private BooleanResult data;

        @Override
        public BooleanResult getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
