/*
 * A checkbox seat that passes its own check changes to a parent callback, and lets the parent
 * check, uncheck or disable it with or without that passing on.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatChooseCallback;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatStateChangeListener;

public class SeatCheckboxItem extends CheckBox implements ISeatChooseCallback,ISeatStateChangeListener {

	public SeatCheckboxItem(Context context) {
		super(context);
	}

	public SeatCheckboxItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeatCheckboxItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public View getView() {
		return (View)this;
	}

	/**
	 * The view's tag must already hold the seat label, since it is copied into the event here; a
	 * later setTag is not seen.
	 */
	@SuppressWarnings("deprecation")
	public void setViewRes(@DrawableRes int seatImgRes) {
		checkEvent = new SeatCheckEvent();
		checkEvent.setSeatTag((String) getTag());

		setButtonDrawable(getResources().getDrawable(seatImgRes));
		setEnabled(true);

		setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!suppressCallback) {
					onItemChecked(checkEvent, isChecked);
				}

				// Reset after every change, so a suppression covers just the one change it was set
				// for.
				suppressCallback = false;
			}
		});

	}

	@Override
	public void setSeatCallback(ISeatChooseCallback seatCallback) {
		this.callback = seatCallback;
	}

	@Override
	public void onItemChecked(SeatCheckEvent eventTag, boolean check) {

		callback.onItemChecked(eventTag, check);
	}

	@Override
	public void setSeatEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	/**
	 * A true second argument suppresses the next onItemChecked, so a parent can change the state
	 * without the event coming back to it.
	 */
	@Override
	public void setSeatChecked(boolean forStateChanged,boolean callback) {
		suppressCallback = callback;
		setChecked(forStateChanged);
	}

	private SeatCheckEvent checkEvent;
	private ISeatChooseCallback callback;
	private boolean suppressCallback = false;
}
