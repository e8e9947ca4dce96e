package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.listener.PassengerChildFragmentListener;
import com.taobao.trip.train.ui.listener.PassengerReplaceFragmentListener;
import com.taobao.trip.train.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件信息：the certificate fields beside the number that the passenger edit page keeps in a child
 * of this class (found by its class name). The "type" argument is the layout code the page passes
 * (3: an ID card, whose birthday and sex the number holds, shows no fields; any other type asks for
 * sex, birthday, issuing country, nationality and validity). Edit mode passes the saved values.
 */
public class TrainUserCenterPassengerPassportEditFragment extends TripBaseFragmentWithLifecycle implements
		PassengerChildFragmentListener, PassengerReplaceFragmentListener {

	private static final int TYPE_ID_CARD = 3;
	private static final String[] KEYS = {"sex", "birthday", "certIssueCountry", "nationality", "validUntil"};
	private static final int[] FIELDS = {R.id.usercenter_passport_sex, R.id.usercenter_passport_birthday,
			R.id.usercenter_passport_issue_country, R.id.usercenter_passport_nationality,
			R.id.usercenter_passport_valid_until};

	private int mType = TYPE_ID_CARD;
	private String mPassengerType;
	private final EditText[] mFields = new EditText[KEYS.length];

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter_passenger_passport_info_item, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mType = arguments.getInt("type", TYPE_ID_CARD);
			mPassengerType = arguments.getString("passengerType");
		}
		view.setVisibility(mType == TYPE_ID_CARD ? View.GONE : View.VISIBLE);
		for (int i = 0; i < KEYS.length; i++) {
			mFields[i] = (EditText) view.findViewById(FIELDS[i]);
			if (arguments != null && !TextUtils.isEmpty(arguments.getString(KEYS[i]))) {
				mFields[i].setText(arguments.getString(KEYS[i]));
			}
		}
	}

	@Override
	public Map<String, String> getResultValues() {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < KEYS.length && mType != TYPE_ID_CARD; i++) {
			String value = mFields[i].getText().toString().trim();
			if (!TextUtils.isEmpty(value)) {
				values.put(KEYS[i], value);
			}
		}
		return values;
	}

	/**
	 * An ID card needs nothing here; any other certificate needs all its fields.
	 */
	@Override
	public boolean doCheck() {
		for (int i = 0; i < KEYS.length && mType != TYPE_ID_CARD; i++) {
			if (TextUtils.isEmpty(mFields[i].getText().toString().trim())) {
				toast("亲，请填写完整的证件信息。", Toast.LENGTH_SHORT);
				mFields[i].requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * The page hands on a change of the passenger type (the certificate stays).
	 */
	@Override
	public void replaceFragment(String passengerType, String certType) {
		mPassengerType = passengerType;
	}

	@Override
	public void hideKeyBoard() {
		Utils.hideKeyboard(getAttachActivity());
	}
}
