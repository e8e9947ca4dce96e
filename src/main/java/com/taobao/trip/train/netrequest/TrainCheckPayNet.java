/*
 * Types for the MTOP checkpay call. The request sends an order ID and an outside order ID, and the
 * response's data is a TrainCheckPayBean holding an Alipay ID and a pay URL. TrainCheckPayBean is
 * Serializable.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 调用支付宝接口
 */
public class TrainCheckPayNet {

    public static class TrainCheckPayRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.checkpay";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * orderId is private and reached only through its accessors, while outOrderId is public
         * and also has accessors, so it can be set either way.
         */
        private String orderId;
        public String outOrderId;

        public String getOutOrderId() {
            return outOrderId;
        }

        public void setOutOrderId(String outOrderId) {
            this.outOrderId = outOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class TrainCheckPayResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainCheckPayBean data;

        @Override
        public TrainCheckPayBean getData() {
            return data;
        }

        public void setData(TrainCheckPayBean data) {
            this.data = data;
        }
    }

    public static class TrainCheckPayBean implements Serializable {
        public String alipayId;
        public String payurl;
    }
}
