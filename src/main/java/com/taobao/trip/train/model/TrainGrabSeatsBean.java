/*
 * Three public string fields with a fixed serialVersionUID; no logic or validation.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainGrabSeatsBean implements Serializable {
	private static final long serialVersionUID = -2341472069421388584L;
    public String highSpeed;
    public String ordinarySpeed;
    public String temporary;

}
