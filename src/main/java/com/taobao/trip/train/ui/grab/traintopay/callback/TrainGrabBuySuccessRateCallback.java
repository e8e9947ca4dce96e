/*
 * A single-method callback that exposes a close action for its implementer to define.
 */
package com.taobao.trip.train.ui.grab.traintopay.callback;

public interface TrainGrabBuySuccessRateCallback {
    void close();
}
