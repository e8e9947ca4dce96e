/*
 * Holds an error message and an error description, with no logic.
 */
package com.taobao.trip.train.ui.grab.bean;

public class UserResultBean {
    public String errorMsg;
    public String errorDesc;
}
