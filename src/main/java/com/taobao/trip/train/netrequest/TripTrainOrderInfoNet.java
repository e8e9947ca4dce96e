/*
 * Request and response types for mtop.trip.train.orderDetail, version 1.0, with both session and
 * ecode required. The caller sets the order's id and sends the request. The response's getData
 * returns the HistoryTrainOrderDetail typed, so no cast is needed.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The detail of an order (the order detail and grab pay-success pages).
 */
public class TripTrainOrderInfoNet {

    public static class GetOrderDetailRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.orderDetail";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * A String rather than a number, so the id goes out exactly as the caller gives it.
         */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class TrainOrderResponse extends BaseOutDo implements IMTOPDataObject {
        private HistoryTrainOrderDetail data;

        @Override
        public HistoryTrainOrderDetail getData() {
            return data;
        }

        public void setData(HistoryTrainOrderDetail data) {
            this.data = data;
        }
    }
}
