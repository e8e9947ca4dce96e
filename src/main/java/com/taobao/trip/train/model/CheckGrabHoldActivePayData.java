/*
 * Serializable holder for a pay URL and the alipayId value.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class CheckGrabHoldActivePayData implements Serializable {

    public String payurl;

    public String alipayId;
}
