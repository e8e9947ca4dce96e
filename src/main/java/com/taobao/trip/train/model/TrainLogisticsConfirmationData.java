/*
 * Wraps the single boolean result returned by the cross-province mailing confirmation call.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * 邮寄车票跨省确认接口数据
 */
public class TrainLogisticsConfirmationData implements Serializable {
    private static final long serialVersionUID = -5962543563531912317L;
    public boolean result;
}
