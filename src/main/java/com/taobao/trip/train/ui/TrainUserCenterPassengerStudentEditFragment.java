/*
 * Drives the student-ticket part of a passenger form. onCreate copies the incoming argument
 * strings into fields, onViewCreated binds the views and click rows, and onActivityCreated copies
 * the fields into those views. When no province was given, onActivityCreated asks for location
 * permission and fills the province from a location lookup or a default. Each row opens a picker
 * page with its own request code, and onFragmentResult writes the picked description into the
 * view's text and, for some rows, the picked value into its tag. doCheck and getResultValues then
 * read the views, not the fields, and the result map uses the same keys as the incoming arguments.
 */
package com.taobao.trip.train.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.app.PermissionsHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.listener.PassengerChildFragmentListener;
import com.taobao.trip.train.ui.listener.PassengerReplaceFragmentListener;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.widget.EditTextWidthClearButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加学生票信息
 */
public class TrainUserCenterPassengerStudentEditFragment extends
		TripBaseFragmentWithLifecycle implements OnClickListener,
		PassengerChildFragmentListener {

	public static final String KEY_REQUEST_TYPE = "passengerType";
	public static final String KEY_REQUEST_FROM = "from";
	public static final String PROVICEN_DEFAULT = "北京市";
	
	/**
	 * Request codes 22 to 28 are distinct, so onFragmentResult can tell which picker returned;
	 * they must stay positive because onClick opens a page only when code > 0.
	 */
	public static final int REQUEST_CODE_SEX = 22;
	public static final int REQUEST_CODE_PROVINCE = 23;
	public static final int REQUEST_CODE_SCHOOL = 24;
	public static final int REQUEST_CODE_YEAR_LIMIT = 25;
	public static final int REQUEST_CODE_ENTRANCE_YEAR = 26;
	public static final int REQUEST_CODE_START_STATION = 27;
	public static final int REQUEST_CODE_END_STATION = 28;

	/**
	 * Initial values read from the arguments in onCreate; after onActivityCreated the views, not
	 * these fields, hold the current state (mProvince is also rewritten by the location
	 * callbacks).
	 */
	private String mSex;
	private String mProvince;
	private String mSchool;
	private String mStudentNum;
	private String mYearLimit;
	private String mEntranceYear;
	private String mTrainCardNum;
	private String mStartStation;
	private String mEndStation;

	private TextView tvSex;
	private TextView tvProvince;
	private TextView tvSchool;
	private EditText etStudentNum;
	private TextView tvYearLimit;
	private TextView tvEntranceYear;
	private EditText etTrainCardNum;
	private TextView etStartStation;
	private TextView etEndStation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These argument keys match the keys written in getResultValues, so a map produced there
		// can be passed back in to edit the same passenger.
		Bundle mArguments = this.getArguments();
		if (mArguments != null) {
			mSex = mArguments.getString("sex");
			mProvince = mArguments.getString("collegeProvince");
			mSchool = mArguments.getString("collegeName");
			mStudentNum = mArguments.getString("schoolNum");
			mYearLimit = mArguments.getString("schoolYearLimit");
			mEntranceYear = mArguments.getString("entranceYear");
			mTrainCardNum = mArguments.getString("trainCardNum");
			mStartStation = mArguments.getString("startStation");
			mEndStation = mArguments.getString("endStation");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter_passenger_student_info_item,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tvSex = (TextView) view
				.findViewById(R.id.usercenter_student_sex_content);
		tvProvince = (TextView) view
				.findViewById(R.id.usercenter_student_province_content);
		tvSchool = (TextView) view
				.findViewById(R.id.usercenter_student_school_content);
		// The student number and train card rows wrap an EditText with a clear button;
		// handleETWCButton gives both a single-line, 30-character limit.
		EditTextWidthClearButton eTWC_studentNum = new EditTextWidthClearButton(
				view.findViewById(R.id.usercenter_student_id_content));
		etStudentNum = eTWC_studentNum.getEditText();
		handleETWCButton(eTWC_studentNum,
				getString(R.string.hint_passenger_student_num));
		tvYearLimit = (TextView) view
				.findViewById(R.id.usercenter_school_year_limit_content);
		tvEntranceYear = (TextView) view
				.findViewById(R.id.usercenter_student_entrance_year_content);
		EditTextWidthClearButton eTWC_trainCard = new EditTextWidthClearButton(
				view.findViewById(R.id.usercenter_train_card_num));
		etTrainCardNum = eTWC_trainCard.getEditText();
		handleETWCButton(eTWC_trainCard,
				getString(R.string.hint_passenger_student_card_num));
		etStartStation = (TextView) view
				.findViewById(R.id.usercenter_start_station_content);
		etEndStation = (TextView) view
				.findViewById(R.id.usercenter_end_station_content);

		view.findViewById(R.id.ll_usercenter_student_sex).setOnClickListener(
				this);
		view.findViewById(R.id.ll_usercenter_student_province)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_usercenter_student_school)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_usercenter_school_year_limit)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_usercenter_student_entrance_year)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_usercenter_start_station)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_usercenter_end_station).setOnClickListener(
				this);

	}

	/**
	 * Makes the wrapped EditText single-line with the given hint and attaches a watcher that trims
	 * input to 30 characters and resets the text colour after each edit.
	 */
	private void handleETWCButton(final EditTextWidthClearButton button,
			String str) {

		final EditText edittext = button.getEditText();
		edittext.setSingleLine(true);
		edittext.setHint(str);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = s.length();
				// Removes the surplus from the newly typed or pasted span, starting at start; e.g.
				// 28 existing chars plus 5 pasted at 28 gives length 33, so 3 chars from index 28
				// are deleted, keeping 2 of the pasted ones.
				if (length > 30) {
					final EditText edittext = button.getEditText();
					StringBuffer sBuffer = new StringBuffer(s);
					try {
						sBuffer.delete(start, start + (length - 30));
					} catch (Exception e) {
						Log.w("StackTrace", e);
					}
					// Calling setText re-enters this watcher, but the new length is 30 at most, so
					// the trim branch does not run again.
					edittext.setText(sBuffer.toString());
					// The cursor goes to start + before, capped at 30; in the paste example it
					// lands at 28.
					edittext.setSelection(start + before > 30 ? 30 : start
							+ before);
					toast(R.string.trip_tip_max_name, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Undoes the red colour that doCheck sets on an empty student number once the user
				// edits the field.
				edittext.setTextColor(Color.BLACK);
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The tag keeps the raw gender code for getResultValues, while the text shows the readable
		// name from PassengerUtil.
		if (!TextUtils.isEmpty(mSex)) {
			tvSex.setTag(mSex);
			tvSex.setText(PassengerUtil.getGenderName(mSex));
		}

		// Only an empty province triggers the permission request and location lookup; a province
		// passed in arguments is shown as given.
		if (TextUtils.isEmpty(mProvince)) {
			PermissionsHelper.requestPermissions(getAttachActivity(),
					"当前需要用到定位权限", new PermissionsHelper.PermissionCallbacks() {
						@Override
						public void onPermissionsGranted(int requestCode,
								List<String> perms) {
							LocationManager locationManager = LocationManager
									.getInstance();
							if (locationManager != null) {
								locationManager
										.request(new LocationChangeListener() {
											@Override
											public void onLocationChange(LocationVO locationVO) {
												// A missing location or an empty province in it
												// falls back to PROVICEN_DEFAULT.
												if (locationVO != null && !TextUtils
														.isEmpty(locationVO
																.getProvince())) {
													mProvince = locationVO
															.getProvince();
												} else {
													mProvince = PROVICEN_DEFAULT;
												}
												// The location callback may arrive off the UI
												// thread, so the view update is posted through the
												// activity; when mAct is null only mProvince
												// changes.
												if (mAct != null) {
													mAct.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															setProvince(mProvince);
														}
													});
												}
											}

											@Override
											public void onLocationFailed(int arg0, String arg1) {
												Log.w("UserCenter",
														"get location failed");
											}
										});
							}
						}

						@Override
						public void onPermissionsDenied(int requestCode,
								List<String> perms) {
							mProvince = PROVICEN_DEFAULT;
							setProvince(mProvince);

							toast("亲~请到手机设置>应用>飞猪>权限>读取位置信息，设置为\"开通\"后再试试。",
									Toast.LENGTH_LONG);
						}
					}, new String[] { Manifest.permission.ACCESS_FINE_LOCATION });

		}
		
		// This can run before any permission or location callback, so at this point the view shows
		// the argument value; setProvince updates it later.
		tvProvince.setText(mProvince);
		tvSchool.setText(mSchool);
		etStudentNum.setText(mStudentNum);
		
		// Year limit and entrance year keep the raw value in the tag and show it with a suffix
		// character; when the argument is empty both tag and text stay unset.
		if (!TextUtils.isEmpty(mYearLimit)) {
			tvYearLimit.setTag(mYearLimit);
			tvYearLimit.setText(mYearLimit + "年");
		}
		
		if (!TextUtils.isEmpty(mEntranceYear)) {
			tvEntranceYear.setTag(mEntranceYear);
			tvEntranceYear.setText(mEntranceYear + "年");
		}
		
		etTrainCardNum.setText(mTrainCardNum);
		etStartStation.setText(mStartStation);
		etEndStation.setText(mEndStation);
	}

	/**
	 * Guards against tvProvince being unbound when a callback arrives.
	 */
	private void setProvince(String provice) {
		if (tvProvince != null) {
			tvProvince.setText(provice);
		}
	}

	@Override
	public boolean doCheck() {
		if (TextUtils.isEmpty(tvSex.getText())) {
			toast("亲，性别不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(tvProvince.getText())) {
			toast("亲，学校所在省份不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(tvSchool.getText())) {
			toast("亲，学校不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etStudentNum.getText())) {
			toast("亲，学号不能为空。", Toast.LENGTH_SHORT);
			// Only the student number is editable text, so only it is coloured red and focused;
			// the watcher restores black on the next edit.
			etStudentNum.setTextColor(0xFFFF5B45);
			etStudentNum.requestFocus();
		} else if (TextUtils.isEmpty(tvYearLimit.getText())) {
			toast("亲，学制不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(tvEntranceYear.getText())) {
			toast("亲，入学年份不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etStartStation.getText())) {
			toast("亲，优惠段（始）不能为空。", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etEndStation.getText())) {
			toast("亲，优惠段（终）不能为空。", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public Map<String, String> getResultValues() {
		Map<String, String> map = new HashMap<String, String>();
		
		// Sex, year limit and entrance year come from view tags (raw codes), and the other fields
		// come from the displayed text.
		String sex = PassengerUtil.removeBlanks((String) tvSex.getTag());
		String province = tvProvince.getText().toString();
		String school = tvSchool.getText().toString();
		String studentNum = etStudentNum.getText().toString();
		String schoolYearLimit = PassengerUtil.removeBlanks((String) tvYearLimit.getTag());
		String entranceYear = PassengerUtil.removeBlanks((String) tvEntranceYear.getTag());
		String trainCardNum = etTrainCardNum.getText().toString();
		String startStation = etStartStation.getText().toString();
		String endStation = etEndStation.getText().toString();
		
		map.put("sex", sex);
		map.put("collegeProvince", province);
		map.put("collegeName", school);
		map.put("schoolNum", studentNum);
		map.put("schoolYearLimit", schoolYearLimit);
		map.put("entranceYear", entranceYear);
		map.put("trainCardNum", trainCardNum);
		map.put("startStation", startStation);
		map.put("endStation", endStation);
		return map;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		int code = -1;
		Bundle bundle = new Bundle();
		String next = "";
		// The parent fragment must implement PassengerReplaceFragmentListener (or be absent),
		// otherwise this cast throws.
		PassengerReplaceFragmentListener listener = (PassengerReplaceFragmentListener) getParentFragment();
		if (listener != null) {
			listener.hideKeyBoard();
		}

		// Each row sets a request code, the page name to open and a "type" telling the picker what
		// list to show; "select" preselects the current choice when there is one.
		if (id == R.id.ll_usercenter_student_sex) {
			code = REQUEST_CODE_SEX;
			next = "passenger_wheel_select";
			bundle.putString("type", "sex");
			String select = (String) tvSex.getTag();
			if (!TextUtils.isEmpty(select)) {
				bundle.putString("select", select);
			}
		} else if (id == R.id.ll_usercenter_student_province) {
			code = REQUEST_CODE_PROVINCE;
			next = "passenger_list_select";
			bundle.putString("type", "province");
		} else if (id == R.id.ll_usercenter_student_school) {
			code = REQUEST_CODE_SCHOOL;
			next = "passenger_list_select";
			bundle.putString("type", "school");
			
			String province = tvProvince.getText().toString();
			if (!TextUtils.isEmpty(province)) {
				bundle.putString("select", province);
			}
		} else if (id == R.id.ll_usercenter_school_year_limit) {
			code = REQUEST_CODE_YEAR_LIMIT;
			next = "passenger_wheel_select";
			bundle.putString("type", "school_year_limit");
			String select = (String) tvYearLimit.getTag();
			if (!TextUtils.isEmpty(select)) {
				bundle.putString("select", select);
			}
		} else if (id == R.id.ll_usercenter_student_entrance_year) {
			code = REQUEST_CODE_ENTRANCE_YEAR;
			next = "passenger_wheel_select";
			bundle.putString("type", "year");
			String select = (String) tvEntranceYear.getTag();
			if (!TextUtils.isEmpty(select)) {
				bundle.putString("select", select);
			}
		} else if (id == R.id.ll_usercenter_start_station) {
			code = REQUEST_CODE_START_STATION;
			next = "passenger_list_select";
			bundle.putString("type", "train_privilege_city");
		} else if (id == R.id.ll_usercenter_end_station) {
			code = REQUEST_CODE_END_STATION;
			next = "passenger_list_select";
			bundle.putString("type", "train_privilege_city");
		}

		// An unmatched id leaves code at -1, so no page opens.
		if (code > 0) {
			openPageForResult(false, next, bundle, TripBaseFragment.Anim.none, code);
		}
	}

	@Override
	public void onFragmentResult(int _step_code, int _result_code, Intent data) {
		super.onFragmentResult(_step_code, _result_code, data);
		// Cancelled pickers or results with no Intent leave the form unchanged.
		if (_result_code == Activity.RESULT_OK && null != data) {

			switch (_step_code) {

			case REQUEST_CODE_SEX: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				tvSex.setTag(value);
				tvSex.setText(desp);
				break;
			}
			case REQUEST_CODE_PROVINCE: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				// A new province clears the school, because the chosen school belonged to the
				// previous province.
				tvProvince.setTag(desp);
				tvProvince.setText(desp);
				
				tvSchool.setTag("");
				tvSchool.setText("");
				break;
			}
			case REQUEST_CODE_SCHOOL: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				tvSchool.setTag(desp);
				tvSchool.setText(desp);
				
				// Picking a school also sets the province from the returned value, which keeps the
				// two rows consistent.
				tvProvince.setTag(value);
				tvProvince.setText(value);
				break;
			}
			case REQUEST_CODE_YEAR_LIMIT: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				tvYearLimit.setTag(value);
				tvYearLimit.setText(desp);
				break;
			}
			case REQUEST_CODE_ENTRANCE_YEAR: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				tvEntranceYear.setTag(value);
				tvEntranceYear.setText(desp);
				break;
			}
			case REQUEST_CODE_START_STATION: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				// For the station rows only the description is stored; the returned value is read
				// but not kept.
				etStartStation.setText(desp);
				break;
			}
			case REQUEST_CODE_END_STATION: {
				final String value = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE);
				final String desp = data
						.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC);
				etEndStation.setText(desp);
				break;
			}

			default:
				break;
			}
		}
	}
}
