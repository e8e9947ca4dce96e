package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The result of a lottery draw: the message shown to the user.
 */
public class LotteryResponseBean implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
