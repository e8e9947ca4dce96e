/*
 * Adds setters to the seat layout view contract for a seat's checked state, optionally animated,
 * and its enabled state.
 */
package com.taobao.trip.train.widget.seatview.uiview.uiinf;

public interface ISeatStateChangeListener extends ISeatLayoutView{

	void setSeatChecked(boolean bChecked, boolean hasAnimate);
	
	void setSeatEnabled(boolean isEnable);
	
}
