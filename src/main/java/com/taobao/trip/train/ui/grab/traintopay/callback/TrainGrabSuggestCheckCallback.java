/*
 * A callback that reports a new check state together with the position of the item it applies to.
 */
package com.taobao.trip.train.ui.grab.traintopay.callback;

public interface TrainGrabSuggestCheckCallback {
    void onCheck(boolean ischeck,int position);
}
