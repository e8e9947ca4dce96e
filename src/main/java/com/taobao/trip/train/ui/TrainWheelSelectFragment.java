/*
 * Shows a one-column wheel picker over a list of description and value pairs passed in the
 * arguments. onCreate reads the list and the value to preselect, and onActivityCreated fills the
 * middle wheel with the descriptions and moves it to the matching item. Pressing OK returns the
 * centred item's value and description with RESULT_OK and closes the page; cancel or a tap on the
 * backdrop closes it without a result. Descriptions and values are rebuilt from the same list in
 * the same order, so one wheel position indexes both arrays.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.taobao.trip.commonui.widget.wheel.WheelView;
import com.taobao.trip.commonui.widget.wheel.adapters.ArrayWheelAdapter;
import com.taobao.trip.train.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainWheelSelectFragment extends TripBaseFragmentWithLifecycle
		implements OnClickListener {

	public static final String KEY_REQUEST_TYPE = "type";
	public static final String KEY_REQUEST_SELECT = "select";
	public static final String KEY_RESULT_DESC = "desc";
	public static final String KEY_RESULT_VALUE = "value";

	public static final String SELECT_TYPE_SEX_TYPE = "sex";
	public static final String SELECT_TYPE_USERCENTER_PASSENGER = "usercenter_passenger";
	public static final String SELECT_TYPE_TRAIN_PASSENGER = "train_passenger";
	public static final String SELECT_TYPE_INVOICE_TYPE = "invoice_type";
	public static final String SELECT_TYPE_USERCENTER_CERTIFICATE = "usercenter_certificate";
	public static final String SELECT_TYPE_TRAIN_CERTIFICATE = "train_certificate";
	public static final String SELECT_TYPE_TRAIN_STUDENT_CERTIFICATE = "train_student_certificate";
	public static final String SELECT_TYPE_BIRTHDAY = "birthday";
	public static final String SELECT_TYPE_PROVICEN_CITY_AREA = "provicen_city_area";
	public static final String SELECT_TYPE_SCHOOL_YEAR_LIMIT = "school_year_limit";
	public static final String SELECT_TYPE_YEAR = "year";
	public static final String SELECT_TYPE_VALIDUNTIL = "validUntil";

	private String select;

	private String[] mSingleItems;

	private WheelView singleWheelView;

	private List<WheelData> mData;

	/**
	 * One wheel row: desp is shown on the wheel, and value is returned and used for matching the
	 * preselection. It is Serializable so a list of rows can travel in a Bundle.
	 */
	public static class WheelData implements Serializable {

		private static final long serialVersionUID = -6699042071560490565L;
		public String desp;
		public String value;

		public WheelData(String desp, String value) {
			this.desp = desp;
			this.value = value;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle mArguments = this.getArguments();
		if (mArguments != null) {
			select = mArguments.getString("select");
			// The "data" argument must be a List of WheelData, since the cast is unchecked;
			// without it mData stays null.
			mData = (List<WheelData>) mArguments.getSerializable("data");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.train_wheel_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();
		FragmentActivity act = getActivity();

		view.findViewById(R.id.train_passenger_blur_view).setOnClickListener(
				this);
		view.findViewById(R.id.passenger_btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.passenger_btn_ok).setOnClickListener(this);

		WheelView listWheelViews[] = new WheelView[] {
				(WheelView) view.findViewById(R.id.wheelview_first),
				(WheelView) view.findViewById(R.id.wheelview_second),
				(WheelView) view.findViewById(R.id.wheelview_third) };

		// Only the middle of the three wheels is used; the others are hidden.
		listWheelViews[0].setVisibility(View.GONE);
		listWheelViews[1].setVisibility(View.VISIBLE);
		listWheelViews[2].setVisibility(View.GONE);
		singleWheelView = listWheelViews[1];

		mSingleItems = getCertificateDescsFromType();
		// Resolved before the adapter is set so the wheel opens on the caller's current choice.
		int currentItem = getCurrentItemFromValue(select);

		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(act,
				mSingleItems);
		adapter1.setItemResource(R.layout.train_wheel_text_item);
		adapter1.setItemTextResource(R.id.trip_tv_text);
		adapter1.setEmptyItemResource(R.layout.train_wheel_text_item);
		singleWheelView.setViewAdapter(adapter1);
		singleWheelView.setCurrentItem(currentItem);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.train_passenger_blur_view
				|| id == R.id.passenger_btn_cancel) {
			popToBack();
		} else if (id == R.id.passenger_btn_ok) {
			Intent data = new Intent();

			int position = singleWheelView.getCurrentItem();
			// Position indexes the description array directly; the values array is index-aligned
			// because both come from mData in order.
			String desp = mSingleItems[position];
			String[] values = getCertificateValuesFromType();
			String value = "";
			// The value falls back to "" when no values exist or the arrays differ in length.
			if (values != null && position < values.length) {
				value = values[position];
			}
			data.putExtra(KEY_RESULT_VALUE, value);
			data.putExtra(KEY_RESULT_DESC, desp);
			setFragmentResult(Activity.RESULT_OK, data);
			popToBack();
		}
	}

	/**
	 * Returns the index of the first entry whose value equals the given one, or 0 for an empty
	 * value, no data, or no match; e.g. values ["x","y"] with "y" gives 1.
	 */
	private int getCurrentItemFromValue(String value) {
		int currentItem = 0;

		String[] values = getCertificateValuesFromType();
		if (TextUtils.isEmpty(value) || values == null) {
			return 0;
		}

		int size = values.length;
		for (int i = 0; i < size; i++) {
			if (value.equals(values[i])) {
				currentItem = i;
				break;
			}
		}

		return currentItem;
	}

	/**
	 * 取出 mData 中各项的描述，mData 为空时返回 null
	 */
	private String[] getCertificateDescsFromType() {
		if (mData == null) {
			return null;
		} else {

			List<String> list = new ArrayList<String>();
			for (WheelData wheelData : mData) {
				list.add(wheelData.desp);
			}

			return list.toArray(new String[list.size()]);
		}

	}

	/**
	 * Collects each row's value in list order, or returns null when no data was given; it is
	 * rebuilt on every call.
	 */
	private String[] getCertificateValuesFromType() {
		if (mData == null) {
			return null;
		} else {

			List<String> list = new ArrayList<String>();
			for (WheelData wheelData : mData) {
				list.add(wheelData.value);
			}

			return list.toArray(new String[list.size()]);
		}

	}
}
