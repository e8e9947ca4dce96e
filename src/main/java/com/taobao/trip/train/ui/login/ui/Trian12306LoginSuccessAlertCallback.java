/*
 * Actions the login success popup reports: close, use the coupon, and see the rules.
 */
package com.taobao.trip.train.ui.login.ui;

public interface Trian12306LoginSuccessAlertCallback {
    public void close();
    public void useQuan();
    public void seeRule();
}
