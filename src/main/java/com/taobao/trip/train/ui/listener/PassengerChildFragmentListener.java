/*
 * Callback contract exposing a string-to-string result map and a boolean check.
 */
package com.taobao.trip.train.ui.listener;

import java.util.Map;

public interface PassengerChildFragmentListener {
    Map<String, String> getResultValues();

    boolean doCheck();
}
