/*
 * Stand-in for the tracking SDK's CT: the kinds of controls a click is tracked on.
 */
package com.taobao.statistic;

public enum CT {
    Button
}
