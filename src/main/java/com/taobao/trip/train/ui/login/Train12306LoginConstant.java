/*
 * Collects string key constants for the 12306 login flow: title, bind URL and discount,
 * entry-source flags, account status, toast texts, account name and password, and privacy consent.
 * Callers refer to the keys by constant, so each string is written in one place; the two account
 * keys are camelCase while the rest are snake_case, and readers must match them exactly.
 */
package com.taobao.trip.train.ui.login;

public interface Train12306LoginConstant {
    public static final String TITLE = "title";
    public static final String BIND_12306_URL = "bind_12306_url";
    public static final String BIND_12306_DISCOUNT = "bind_12306_discount";
    public static final String FROM_TRANSIT = "from_transit";
    public static final String FROM_GRAB = "from_grab";
    public static final String BUY_TICKET = "buy_ticket";
    public static final String ACCOUNT_ENABLE_STATUS = "account_enable_status";
    public static final String TOAST_SUCCESS_TEXT = "toast_success_text";
    public static final String TOAST_FAILED_TEXT = "toast_failed_text";
    public static final String ACCOUNT_12306_NAME = "account12306Name";
    public static final String ACCOUNT_12306_PASSWORD = "account12306Password";
    public static final String PRIVACY_CHECKED = "train_12306_privacy_checked";
}
