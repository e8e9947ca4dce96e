/*
 * A Serializable pair of a phone number and an error message.
 */
package com.taobao.trip.train.ui.grab.bean;

import java.io.Serializable;

public class SystemContact implements Serializable {
    public String errorMsg;
    public String phoneNumber;

    public SystemContact() {

    }
}
