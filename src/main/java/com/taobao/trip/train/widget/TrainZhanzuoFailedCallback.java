/*
 * Receives the alert's two button taps, with the left button's type.
 */
package com.taobao.trip.train.widget;

public interface TrainZhanzuoFailedCallback {
	public void leftBtnAction(int leftBtnType);
	public void toDaiGou();
}
