package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The refund's payment detail of an order; nothing reads its fields.
 */
public class RefundAlipayDetailVO implements Serializable {
}
