/*
 * Adds a selected flag alongside every field inherited from TrainInfo.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainInfoSelected extends TrainInfo implements Serializable,Cloneable {
	public boolean selected;
}
