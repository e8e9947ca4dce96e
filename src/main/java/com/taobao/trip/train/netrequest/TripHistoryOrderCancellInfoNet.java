/*
 * Request and response types for mtop.trip.train.cancelOrder, which needs both a session and
 * ecode. The request names the order by bizOrderId and outOrderId and carries an int cancelTimes.
 * The response wraps a TicketOrderCancelBaen, whose one field is msg.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Cancels an unpaid (or grab) order. VERSION 2.0 for the newer orders; a grab order says how many
 * times a cancel was tried. An answer with a msg means the order was not cancelled.
 */
public class TripHistoryOrderCancellInfoNet {

    public static class OrderCancelRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.cancelOrder";
        /**
         * Defaults to "1.0". The field is public and not final, so a caller can overwrite it on an
         * instance before sending.
         */
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String bizOrderId;
        private String outOrderId;
        /**
         * An int that defaults to 0, so a request that never calls the setter carries zero tries.
         */
        private int cancelTimes;

        public String getBizOrderId() {
            return bizOrderId;
        }

        public void setBizOrderId(String bizOrderId) {
            this.bizOrderId = bizOrderId;
        }

        public String getOutOrderId() {
            return outOrderId;
        }

        public void setOutOrderId(String outOrderId) {
            this.outOrderId = outOrderId;
        }

        public int getCancelTimes() {
            return cancelTimes;
        }

        public void setCancelTimes(int cancelTimes) {
            this.cancelTimes = cancelTimes;
        }
    }

    public static class TicketOrderCancelResponse extends BaseOutDo implements IMTOPDataObject {
        private TicketOrderCancelBaen data;

        @Override
        public TicketOrderCancelBaen getData() {
            return data;
        }

        public void setData(TicketOrderCancelBaen data) {
            this.data = data;
        }
    }

    public static class TicketOrderCancelBaen implements Serializable {
        /**
         * The answer's one field; it stays null when no value was set.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
