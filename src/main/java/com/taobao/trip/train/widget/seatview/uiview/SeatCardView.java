/*
 * Shows a seat-choice card: tip and header views, one or more seat rows built by update, and a
 * checkbox row whose toggles go to an OnPostReceiveSelect listener. Child views are looked up in
 * onFinishInflate, so the setters and show/hide methods need the card to be inflated first. Seat
 * check events rise from each SeatGCDLinearLayout row into onItemChecked, which enforces single or
 * limited multiple choice across rows and reports the combined selection, such as "1A,2C", to the
 * OnSeatChangedListener.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatChooseCallback;

public class SeatCardView extends LinearLayout implements ISeatChooseCallback {

	public SeatCardView(Context context) {
		super(context);
	}

	public SeatCardView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SeatCardView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * How many seats the user may pick, set by update; in multiple-choice mode reaching it
	 * disables the remaining seats.
	 */
	private int seatCount = 0;
	// 0: no seats, 1: single choice, 2: multiple choice
	private int seatMode = 0;
	/**
	 * 0 keeps title and divider, 1 hides the divider, 2 hides the title; only in mode 0 does
	 * update toggle the divider.
	 */
	private int headerMode = 0;
	private boolean hasSelection = false;

	public void setHeaderMode(int headerMode) {
		this.headerMode = headerMode;
		if (this.headerMode == 2) {
			cardTitle.setVisibility(View.GONE);
		} else if (this.headerMode == 1) {
			seatDivider.setVisibility(View.GONE);
		}
	}

	public void setOnSeatChanged(OnSeatChangedListener seatChangedListener) {
		this.seatChangedListener = seatChangedListener;
	}

	public void setOnPostReceiveSelect(
			OnPostReceiveSelect postReceiveSelectListener) {
		this.postReceiveSelectListener = postReceiveSelectListener;
	}

	public void hideSeats() {
		chooseNavLayout.setVisibility(View.GONE);
		chooseNav.setVisibility(View.GONE);
		seatsContainer.setVisibility(View.GONE);
		seatDivider.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds every row from scratch, so earlier selections are dropped; a count of zero or less
	 * hides the seat area and sets mode 0.
	 */
	public void update(String[] abcs, String[] def, int seatCount) {

		this.seatCount = seatCount;

		if (seatCount > 0) {// 有座
			seatsContainer.removeAllViews();
			seatsContainer.setVisibility(View.VISIBLE);
			chooseNav.setVisibility(View.VISIBLE);
			chooseNavLayout.setVisibility(View.VISIBLE);

			if (seatCount == 1) {// 单选
				seatMode = 1;
				SeatGCDLinearLayout singleSeat = createSeatRow(abcs, def, "1", true);
				seatsContainer.addView(singleSeat);
			} else if (seatCount > 1) {// 多选
				seatMode = 2;
				// Example with abcs {A,B,C} and def {D,F}: 5 seats per row; seatCount 3 is below
				// 10 so 2 rows, 10 gives 10/5 = 2 rows, 12 gives 12/5+1 = 3 rows. Multiple choice
				// thus always offers at least two rows. abcs and def together must hold at least
				// one label, since the count is divided by their total.
				int countSeatLines = abcs.length + def.length;
				int countGCDSeat = (seatCount < countSeatLines * 2) ? 2
						: (seatCount % countSeatLines == 0) ? seatCount
								/ countSeatLines : seatCount / countSeatLines
								+ 1;

				for (int i = 1; i <= countGCDSeat; i++) {
					if (i == countGCDSeat) {
						SeatGCDLinearLayout seatGCDLinearLayout = createSeatRow(
								abcs, def, String.valueOf(i), true);
						seatsContainer.addView(seatGCDLinearLayout);
					} else {
						SeatGCDLinearLayout seatGCDLinearLayout = createSeatRow(
								abcs, def, String.valueOf(i), false);
						seatsContainer.addView(seatGCDLinearLayout);
					}
				}
			}

			if (headerMode == 0) {
				seatDivider.setVisibility(View.VISIBLE);
			}

		} else {
			seatMode = 0;
			seatsContainer.removeAllViews();
			seatsContainer.setVisibility(View.GONE);
			chooseNav.setVisibility(View.GONE);
			chooseNavLayout.setVisibility(View.GONE);
			if (headerMode == 0) {
				seatDivider.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The tag is set before initView because the row copies it into its check event while creating
	 * seats; count becomes the row number prefixed to each selected seat.
	 */
	private SeatGCDLinearLayout createSeatRow(String[] abcs, String[] def,
			String count, boolean isForetop) {
		SeatGCDLinearLayout seatGCDLinearLayout = new SeatGCDLinearLayout(
				getContext());
		// Only the last row, marked by isForetop, gets a 36-pixel bottom margin; every row gets 30
		// pixels on top.
		int marginBottom = isForetop == true ? 36 : 0;
		seatGCDLinearLayout.setTag(count);
		seatGCDLinearLayout.initView(abcs, def);
		seatGCDLinearLayout.setSeatCallback(SeatCardView.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, marginBottom);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		seatGCDLinearLayout.setLayoutParams(params);

		return seatGCDLinearLayout;
	}

	/**
	 * Caches the child views; the checkbox toggle is forwarded only once an OnPostReceiveSelect
	 * listener has been set.
	 */
	@Override
	protected void onFinishInflate() {

		chooseNum = (TextView) findViewById(R.id.tv_seat_choose_num);
		topTip = (TextView) findViewById(R.id.tv_seat_top_tip);
		cardTitle = (LinearLayout) findViewById(R.id.ll_card_title);
		chooseNav = (TextView) findViewById(R.id.tv_seat_choose_nav);
		chooseNavLayout = (RelativeLayout) findViewById(R.id.rl_seat_choose_nav);
		seatsContainer = (LinearLayout) findViewById(R.id.ll_seats_container);
		seatDivider = (View) findViewById(R.id.trip_choose_seat_post_divider);

		postReceiverRow = findViewById(R.id.train_post_receiver_row);
		postReceiveOther = (CheckBox) findViewById(R.id.train_post_receive_other);
		postReceiveOther
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(postReceiveSelectListener != null){
							postReceiveSelectListener.onPostReceiveCheckBoxClick(isChecked);
						}
					}
				});
		postReceiveOtherSubTitle = (TextView)findViewById(R.id.train_post_receive_other_sub_title);

		super.onFinishInflate();
	}

	public void setChoosedSeatNum(CharSequence info) {
		chooseNav.setText(info);
	}

	/**
	 * Warning style hides the choose navigation and shows the tip with a leading icon at its
	 * intrinsic size; showNormalTopTips undoes both.
	 */
	public void showWarningTopTips(String msg) {

		chooseNav.setVisibility(View.GONE);
		chooseNavLayout.setVisibility(View.GONE);

		topTip.setVisibility(View.VISIBLE);
		topTip.setText(msg);

		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_train_tips_order_details_page_small);
		topTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
		topTip.setTextColor(getResources().getColor(
				R.color.train_choose_seat_tips));
	}

	public void hideToptips() {
		topTip.setVisibility(View.GONE);
	}

	public void showNormalTopTips(String msg) {

		topTip.setVisibility(View.VISIBLE);
		topTip.setText(msg);
		// Clears any icon left by showWarningTopTips.
		topTip.setCompoundDrawables(null, null, null, null);
		topTip.setTextColor(getResources().getColor(
				R.color.train_color_666666));
		chooseNav.setVisibility(View.VISIBLE);
		chooseNavLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Shows the info text and hides the title and nav text, yet leaves the nav layout visible.
	 */
	public void showTipsWithoutSeats(String gadgetInfo) {

		chooseNum.setVisibility(View.VISIBLE);
		chooseNum.setText(gadgetInfo);

		cardTitle.setVisibility(View.GONE);
		chooseNav.setVisibility(View.GONE);
		chooseNavLayout.setVisibility(View.VISIBLE);
	}

	public void showTrainIndexTips(String trainIndex) {

		chooseNum.setVisibility(View.VISIBLE);
		chooseNum.setText(trainIndex);
	}

	/**
	 * Sums checked seats over all rows; every child of seatsContainer must be a
	 * SeatGCDLinearLayout, which update ensures.
	 */
	private int getAllSelectCount() {
		int allSelect = 0;
		int rows = seatsContainer.getChildCount();
		for (int i = 0; i < rows; i++) {
			SeatGCDLinearLayout seatGCDLinearLayout = (SeatGCDLinearLayout) seatsContainer
					.getChildAt(i);
			allSelect += seatGCDLinearLayout.getAllSelectCount();
		}
		return allSelect;
	}

	/**
	 * Runs on each seat toggle. Single mode: a check makes the row uncheck every other seat
	 * without re-firing events. Multiple mode: once the total checked equals seatCount, unchecked
	 * seats in every row are disabled; any uncheck re-enables them. The selection string is then
	 * rebuilt.
	 */
	@Override
	public void onItemChecked(SeatCheckEvent eventTag, boolean check) {

		if (seatMode != 0) {

			int childCount = seatsContainer.getChildCount();

			StringBuilder selectedSeatString = new StringBuilder();

			for (int i = 0; i < childCount; i++) {
				SeatGCDLinearLayout seatGCDLinearLayout = (SeatGCDLinearLayout) seatsContainer
						.getChildAt(i);

				// In single mode an uncheck changes no seats but still reports the now empty
				// selection.
				if (seatMode == 1 && check) {
					seatGCDLinearLayout
							.setChildChecked(eventTag.getChildEvent().getSeatTag());
				} else if (seatMode == 2) {
					if (check == true) {
						if (seatCount == getAllSelectCount()) {
							seatGCDLinearLayout.setChildState(false);
						}
					} else {
						seatGCDLinearLayout.setChildState(true);
					}
				}

				if (seatGCDLinearLayout == null) {
					continue;
				}
				if (TextUtils.isEmpty(seatGCDLinearLayout.getSelectString())) {
					continue;
				}
				String tempSeats[] = seatGCDLinearLayout.getSelectString()
						.split(",");

				// Each seat is written as row tag plus seat label, so row "2" with B checked adds
				// ",2B"; within a row the order follows HashMap iteration and is not fixed.
				for (int j = 0; j < tempSeats.length; j++) {
					selectedSeatString.append(",");
					selectedSeatString.append((String) seatGCDLinearLayout
							.getTag());
					selectedSeatString.append(tempSeats[j]);
				}

			}

			// Drops the leading comma, so ",1A,2B" becomes "1A,2B"; with nothing checked an empty
			// string is reported.
			seatChangedListener.onSelectionChanged(selectedSeatString
					.toString().replaceFirst(",", ""));
		}
	}

	/**
	 * Left empty: the card ends the callback chain, rows call into it and it calls no one above.
	 */
	@Override
	public void setSeatCallback(ISeatChooseCallback seatCallback) {

	}

	public interface OnSeatChangedListener {
		public void onSelectionChanged(String selectedSeat);
	}

	public interface OnPostReceiveSelect{
		public void onPostReceiveCheckBoxClick(boolean isChecked);
	}

	private TextView chooseNum;
	private TextView chooseNav;
	private RelativeLayout chooseNavLayout;
	private LinearLayout seatsContainer;
	private TextView topTip;
	private LinearLayout cardTitle;
	private OnSeatChangedListener seatChangedListener;
	private OnPostReceiveSelect postReceiveSelectListener;
	private View seatDivider;

	private View postReceiverRow;
	private CheckBox postReceiveOther;
	private TextView postReceiveOtherSubTitle;

	public void hidePostReceiverRow(){
		postReceiverRow.setVisibility(View.GONE);
	}

	public void showPostReceiverRow(){
		postReceiverRow.setVisibility(View.VISIBLE);
	}

	/**
	 * The subtitle shows only when remainder is exactly 1.
	 */
	public void postReceiverStock(int remainder){
		if(remainder == 1){
			postReceiveOtherSubTitle.setVisibility(View.VISIBLE);
		}else{
			postReceiveOtherSubTitle.setVisibility(View.GONE);
		}
	}

}
