/*
 * Serializable holder for three public strings. The payment flag stays text, so callers compare
 * strings rather than test a boolean.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainTomasChangeTicketPaidData implements Serializable {
    private static final long serialVersionUID = -4619725372448915324L;

    // 是否已经付款完成，取值为 "true" 或 "false"
    public String result;
    // 订单id，用于查询改签结果
    public String orderId;
    // 申请改签id，用于查询申请状态
    public String changeApplyId;

}
