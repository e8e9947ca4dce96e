/*
 * Serializable holder that wraps a single Passenger4MTOP through a plain getter and setter, with
 * no other state or behaviour.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class PassengerBean implements Serializable {
    private static final long serialVersionUID = -4803663145731336289L;


    private Passenger4MTOP passenger;

    public Passenger4MTOP getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger4MTOP passenger) {
        this.passenger = passenger;
    }
}
