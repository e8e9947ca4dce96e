/*
 * Builds one row of checkbox seats and tracks which are checked. Each seat reports to this row
 * through onItemChecked, which updates the checked map and forwards the event, wrapped with this
 * row's tag, to the card above. The card calls back into setChildState and setChildChecked to
 * enforce its selection limits, and reads getSelectString to build the combined result.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.taobao.trip.train.widget.seatview.helper.SeatsWrapper;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatChooseCallback;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SeatGCDLinearLayout extends SeatBaseLinearLayout {

	private SeatCheckEvent checkEvent;
	private ISeatChooseCallback callback;
	/**
	 * allSeats maps each seat label to its seat, and checkedSeats holds the checked subset under
	 * the same keys; a label repeated across the arrays overwrites the earlier entry.
	 */
	private HashMap<String, ISeatStateChangeListener> allSeats;
	private HashMap<String, ISeatStateChangeListener> checkedSeats;
	private String selectString;

	/**
	 * The maps and the event are created in every constructor.
	 */
	public SeatGCDLinearLayout(Context context) {
		super(context);
		checkEvent = new SeatCheckEvent();
		checkedSeats = new HashMap<>();
		allSeats = new HashMap<>();
	}

	public SeatGCDLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		checkEvent = new SeatCheckEvent();
		checkedSeats = new HashMap<>();
		allSeats = new HashMap<>();
	}

	public SeatGCDLinearLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		checkEvent = new SeatCheckEvent();
		checkedSeats = new HashMap<>();
		allSeats = new HashMap<>();
	}


	@Override
	public void initView(String[] abcs, String[] def) {
		super.initView(abcs, def);
	}

	@Override
	List<ISeatStateChangeListener> getLeftSeats(String[] seats) {

		return createSeats(seats);
	}

	@Override
	List<ISeatStateChangeListener> getRightSeats(String[] seats) {

		return createSeats(seats);
	}

	private List<ISeatStateChangeListener> createSeats(String[] seats) {

		// Reads the row tag, so setTag must come before initView.
		checkEvent.setSeatTag((String) getTag());

		List<ISeatStateChangeListener> seatStateChangeListeners = new ArrayList<>();

		for (int i = 0; i < seats.length; i++) {
			ISeatStateChangeListener seat = SeatsWrapper.createSeat(getContext(),seats[i]);

			allSeats.put(seats[i], seat);

			if (seat instanceof ISeatChooseCallback) {
				((ISeatChooseCallback) seat).setSeatCallback(this);
			}

			seatStateChangeListeners.add(seat);
		}

		return seatStateChangeListeners;
	}

	/**
	 * Checked seats are skipped so they stay enabled and can still be unchecked.
	 */
	public void setChildState(boolean seatEnable) {

		for (String seat : allSeats.keySet()) {
			ISeatStateChangeListener seatCheckboxItem = allSeats.get(seat);
			if (!checkedSeats.containsKey(seat)) {
				seatCheckboxItem.setSeatEnabled(seatEnable);
			}
		}
	}

	/**
	 * Unchecks every checked seat but selectedSeat with the event suppressed, so no nested
	 * onItemChecked runs; removal goes through the iterator to avoid a
	 * ConcurrentModificationException.
	 */
	public void setChildChecked(String selectedSeat) {
		Iterator<String> it = checkedSeats.keySet().iterator();
		while (it.hasNext()) {
			String seat = it.next();

			if (!seat.equals(selectedSeat)) {
				checkedSeats.get(seat).setSeatChecked(false, true);
				it.remove();
			}
		}
	}

	public int getAllSelectCount() {
		return checkedSeats.size();
	}

	/**
	 * Comma-joins checked labels in HashMap order, such as "A,C"; empty when none is checked.
	 */
	public String getSelectString() {

		Iterator<String> it = checkedSeats.keySet().iterator();

		StringBuilder seatString = new StringBuilder();

		while (it.hasNext()) {
			String seat = it.next();
			seatString.append(",");
			seatString.append(seat);
		}
		selectString = seatString.toString().replaceFirst(",", "");
		return selectString;
	}

	@Override
	public void onItemChecked(SeatCheckEvent eventTag, boolean check) {
		if(check){
			checkedSeats.put(eventTag.getSeatTag(),allSeats.get(eventTag.getSeatTag()));
		}else{
			checkedSeats.remove(eventTag.getSeatTag());
		}

		// The same event object is reused on every call, so a receiver must read it before the
		// next toggle.
		checkEvent.setChildEvent(eventTag);
		callback.onItemChecked(checkEvent, check);
	}

	@Override
	public void setSeatCallback(ISeatChooseCallback seatCallback) {
		this.callback = seatCallback;
	}
}
