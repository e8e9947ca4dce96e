/*
 * Stand-in for the shared UI library's wheel OnWheelChangedListener: told when a wheel's current
 * item changes.
 */
package com.taobao.trip.commonui.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
