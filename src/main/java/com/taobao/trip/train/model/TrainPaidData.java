/*
 * Holds the result of a payment: a TrainPaidDone with trade number, order id and result code, plus
 * two payloads typed only as Object.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainPaidData implements Serializable {
    private static final long serialVersionUID = 5338509343702927075L;
    public TrainPaidDone paiddone;
    /**
     * Both payloads are declared as Object, so callers must check their type and cast before use.
     */
    public Object recommContent;
    public Object queryTMSResources;

    public static class TrainPaidDone implements Serializable {
        private static final long serialVersionUID = 1761334635705132435L;
        public String tradeNo;             // 支付单号
        public String orderId;              // 订单号
        public int paidresult;            // 0 失败    1 成功    2 正在支付
    }

}
