/*
 * Serializable container for the passenger list a response carries; it starts with an empty list,
 * though setPassengers can replace that with null.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PassengersListBean implements Serializable {
	private static final long serialVersionUID = -4803663145731336289L;
	
	private ArrayList<Passenger4MTOP> passengers;

	public PassengersListBean() {
		this.passengers = new ArrayList<Passenger4MTOP>();
	}
	public ArrayList<Passenger4MTOP> getPassengers() {
		return passengers;
	}

	public void setPassengers(ArrayList<Passenger4MTOP> passengers) {
		this.passengers = passengers;
	}
}
