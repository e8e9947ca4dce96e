/*
 * A single-method callback that the price_detail_click binding adapter calls on a click.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

public interface TrainPriceDetailCallback {
    void priceDetailClickEvent();
}
