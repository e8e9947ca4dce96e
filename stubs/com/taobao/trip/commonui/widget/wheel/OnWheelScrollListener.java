/*
 * Stand-in for the shared UI library's wheel OnWheelScrollListener: told when a user's scroll of a
 * wheel starts and when it has come to rest on an item.
 */
package com.taobao.trip.commonui.widget.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
