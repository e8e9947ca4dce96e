/*
 * A text view usable wherever an ISeatLayoutView is expected: it returns itself as its view and
 * takes its text from a string resource id.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatLayoutView;

public class SeatTextItem extends AppCompatTextView implements ISeatLayoutView{
	public SeatTextItem(Context context) {
		super(context);
	}

	public SeatTextItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SeatTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public View getView() {
		return (View)this;
	}

	/**
	 * The id is resolved at once; getString throws if no such string resource exists.
	 */
	public void setViewRes(@StringRes int seatTextRes) {
		setText(getResources().getString(seatTextRes));
	}
}
