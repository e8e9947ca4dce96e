/*
 * Serializable carrier for a login's user name, password and mobile number as public fields. Its
 * toString renders every field in quoted name='value' form.
 */
package com.taobao.trip.train.model.link;

import java.io.Serializable;

public class TripLoginVO implements Serializable {
    public String userName;
    public String passWord;
    public String mobileNo;

    @Override
    public String toString() {
        return "TripLoginVO{" +
                "userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                '}';
    }
}
