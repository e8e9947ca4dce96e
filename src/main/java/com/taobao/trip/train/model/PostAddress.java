/*
 * Serializable wrapper around one TripAddress, kept private in address_info and exposed through a
 * plain getter and setter.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class PostAddress implements Serializable {
    private TripAddress address_info;

    public TripAddress getAddress_info() {
        return address_info;
    }

    public void setAddress_info(TripAddress address_info) {
        this.address_info = address_info;
    }
}
