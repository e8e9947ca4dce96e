/*
 * Serializable holder for the two integer day counts that the bus pre-sale response returns.
 */
package com.taobao.trip.train.ui.list.buslist;

import java.io.Serializable;

public class BusSellDate implements Serializable {

    private static final long serialVersionUID = -1258799962532255357L;

    /**
     * 预售时间
     */
    public int preSellDay;

    /**
     * 提前购票时间
     */
    public int preOrderDay;

}
