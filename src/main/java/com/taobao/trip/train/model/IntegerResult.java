package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The result of a call that answers with a status code only.
 */
public class IntegerResult implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
