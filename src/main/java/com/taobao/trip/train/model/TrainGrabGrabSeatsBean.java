/*
 * Serializable holder of three public string fields for high-speed, ordinary and temporary seat
 * values.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainGrabGrabSeatsBean implements Serializable {

	private static final long serialVersionUID = -2341472069421388584L;
	public String highSpeed;
    public String ordinarySpeed;
    public String temporary;
}
