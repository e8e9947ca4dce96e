/*
 * Serializable holder of four string switch values; only app has a default, "1", and the others
 * start null.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Switch implements Serializable {

    private static final long serialVersionUID = 4939422440448636584L;

    public String app="1";

    public String h5;

    public String tb;

    public String alipay;
}
