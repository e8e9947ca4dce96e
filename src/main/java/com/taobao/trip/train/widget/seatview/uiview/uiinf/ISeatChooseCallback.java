/*
 * Callback contract for seat selection: it receives a seat check event with its checked state and
 * can be given another callback.
 */
package com.taobao.trip.train.widget.seatview.uiview.uiinf;

import com.taobao.trip.train.widget.seatview.uiview.SeatCheckEvent;

public interface ISeatChooseCallback{

	void onItemChecked(SeatCheckEvent event, boolean isChecked);
	
	void setSeatCallback(ISeatChooseCallback callback);
}
