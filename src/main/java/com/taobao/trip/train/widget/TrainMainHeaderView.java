/*
 * Shows a train search header with departure and arrival city labels, each inside a ViewFlipper, a
 * swap button that slides the two flippers past each other, and a date cell that opens a
 * multi-select calendar. initHeaderViewData must run first: it stores the activity and callback
 * that the click handlers use and seeds the TrainGrabInfoModel singleton with cities and date.
 * City and calendar pages are opened for result under the request codes below, and the host must
 * pass their results to onFragmentResult, which updates the labels, the shared model and the
 * callback. The switched flag tracks whether the flippers are visually swapped, and the getters
 * read the city roles through it.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "train_main_header")
public class TrainMainHeaderView extends RelativeLayout {
	/**
	 * Set only by initHeaderViewData; the city and calendar handlers open pages through it, so it
	 * must be set before any of them runs.
	 */
	private TrainBaseActivity activity;

	@ViewById(resName = "layout_train_main_date")
	View mDateView;

	@ViewById(resName = "train_home_dep")
	View mHomeDep;

	@ViewById(resName = "train_home_arrive")
	View mHomeArrive;

	@ViewById(resName = "image_train_main_switch")
	ImageView mMainSwitch;

	@ViewById(resName = "bt_train_main_search")
	Button mMainSearch;

	@ViewById(resName = "train_dep_1")
	TextView mDepTv1;

	@ViewById(resName = "train_dep_2")
	TextView mDepTv2;

	@ViewById(resName = "train_arr_1")
	TextView mArrTv1;

	@ViewById(resName = "train_arr_2")
	TextView mArrTv2;

	@ViewById(resName = "text_train_main_date")
	CommonCellView mChooseDate;

	/**
	 * Bound to the same id as mHomeDep; the current child of this flipper is the TextView that the
	 * city handlers read and write.
	 */
	@ViewById(resName = "train_home_dep")
	ViewFlipper mDepFlipper;

	@ViewById(resName = "train_home_arrive")
	ViewFlipper mArrFlipper;

	private String pageName;
	private MainHeaderViewCallBack callBack;

	/**
	 * First date of the latest selection, as yyyy-MM-dd; chooseSeatDate holds the last one, so the
	 * two are equal when one date is chosen.
	 */
	private String departDate;
	private String chooseSeatDate;
	/**
	 * True after an odd number of swaps; switchCount's parity decides which way the next swap
	 * animates.
	 */
	private boolean switched;
	private int switchCount;
	private String today;

    /**
     * Latest calendar selection, handed back to the calendar as its preselection; on the first
     * open it is seeded from departDate.
     */
    private ArrayList<Date> selectedDates;
    private static final String TAG = TrainMainHeaderView.class.getSimpleName();

	private Context context;

    /**
     * Largest number of dates the calendar lets the user pick; it is also quoted in the calendar's
     * tip texts.
     */
    private int grabDepartDateRange = 4;


	public interface MainHeaderViewCallBack{
		void onDepartDateChanged(List<Date> departDates);
		void onBackupDateSelected(List<Date> backupDates);
		void clearTrainData();
		void clearTrainBackupData();
		void onCellClick();
	}
	/**
	 * Request codes for openPageForResult; onFragmentResult tells results apart by them, and a
	 * city code names the flipper to update, not the city role.
	 */
	final static int CITY_SELECT_DEP = 0;
	final static int CITY_SELECT_ARR = 1;
	final static int CALENDAR_SELECT = 2;

	/**
	 * The same listener is set on the date cell in initHeaderViewData and returned by
	 * getClickPair, so either path runs chooseDate.
	 */
	private OnSingleClickListener clickListener = new OnSingleClickListener(){

		@Override
		public void onSingleClick(View v) {
            chooseDate();
		}

	};

	public Pair<CommonCellView, OnSingleClickListener> getClickPair(){
		return new Pair<CommonCellView, OnSingleClickListener>(mChooseDate, clickListener);
	}

	/**
	 * Seeds the model's date before anything else, because chooseDate later scrolls the calendar
	 * to the model's date, not to departDate.
	 */
	public void initHeaderViewData(String depLocation, String arrLocation, String date, TrainBaseActivity activity, MainHeaderViewCallBack callBack, String pageName){
        TrainGrabInfoModel.getInstance().setDepDate(date);
		departDate = date;
		chooseSeatDate = departDate;
		this.activity = activity;
		this.callBack = callBack;
		this.pageName = pageName;

		mChooseDate.initWithTagInRight(null);
		mChooseDate.initCellSet("出发日期",null,"#009ff0",0.0f);
		mChooseDate.setHint("建议多选");
		mChooseDate.setOnCellClickListener(clickListener);
		setToday();

		// fall back to the saved cities, then to the last search
		if(TextUtils.isEmpty(depLocation) || TextUtils.isEmpty(arrLocation)){
			depLocation = Preferences.getInstance( context ).getGrabDepCity();
			arrLocation = Preferences.getInstance( context ).getGrabArrCity();
			if ( isAnyBlank( depLocation, arrLocation ) ){
				// The last search is kept as "dep---arr"; for example "A---B" gives A and B, and a
				// value without the separator clears both so the defaults below apply.
				String lastCity = new TrainHomeSearchDataControl().getLastSearchCity();
				if (!TextUtils.isEmpty(lastCity) && lastCity.contains("---")){
					depLocation = lastCity.split("---")[0];
					arrLocation = lastCity.split("---")[1];
				} else {
					depLocation = null;
					arrLocation = null;
				}
			}
		}

		// The model gets a fallback city whenever a location is empty, so from here it never holds
		// an empty name, matching the text the labels fall back to.
		TrainGrabInfoModel.getInstance().setDepLocation(TextUtils.isEmpty(depLocation) ? "北京" : depLocation);
        TrainGrabInfoModel.getInstance().setArrLocation(TextUtils.isEmpty(arrLocation) ? "上海" : arrLocation);
		TextViewUtils.setTextOrDefault((TextView) mDepFlipper.getCurrentView(), depLocation, "北京");
		TextViewUtils.setTextOrDefault((TextView) mArrFlipper.getCurrentView(), arrLocation, "上海");

		// An unparsable date gives an empty string and leaves the cell text blank.
		String tempDate = DateTool.formatChineseMonthDayFromString(departDate);
		if(TextUtils.isEmpty(tempDate)){
			mChooseDate.setDataText("");
		}else{
			mChooseDate.setDataText(tempDate);
		}
		mChooseDate.setTagTextColor("#FCA500");
		setDateTag(departDate);
	}

	private void setToday(){
		today = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
	}

	/**
	 * A date that DateUtil cannot turn into a weekday shows an empty extra text instead of null.
	 */
	private void setDateTag(String departDate){
		String dayOfweek = DateUtil.getDayOfweek(departDate);
		if(dayOfweek == null){
			dayOfweek="";
		}
		mChooseDate.setTagText("可多选", "#FCA500");
		mChooseDate.setCellAdditionalText(dayOfweek, "#999999");
	}


	@Click(resName = "v_click_dep", tagName = "FromCity")
	void chooseDepCity(){
		Bundle bundle = new Bundle();
		bundle.putString("biz_name", "train");
		bundle.putString("bundle_current_city", getDepCurrentText());
		if(!switched){
			activity.openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CITY_SELECT_DEP);
		}else{
			activity.openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CITY_SELECT_ARR);
		}

	}

	@Click(resName = "v_click_arr", tagName = "ToCity")
	void chooseArrCity(){
		Bundle bundle = new Bundle();
		bundle.putString("biz_name", "train");
		bundle.putString("bundle_current_city", getArrCurrentText());
		if(!switched){
			activity.openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CITY_SELECT_ARR);
		}else{
			activity.openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CITY_SELECT_DEP);
		}
	}

	@Click(resName = "image_train_main_switch", tagName = "ChangeCity")
	void switchCity(){
		TripUserTrack.getInstance().uploadClickProps(mMainSwitch,TrainSpmHome.CHANGECITY.getName(),null,TrainSpmHome.CHANGECITY.getSpm());
		TextView depTV = (TextView) mDepFlipper.getCurrentView();
		TextView arrTV = (TextView) mArrFlipper.getCurrentView();
		int left,right;
		if(switchCount%2 == 0){
			switched = true;
			left = mDepFlipper.getLeft();
			right = mArrFlipper.getLeft();
			depTV.setGravity(Gravity.RIGHT);
			arrTV.setGravity(Gravity.LEFT);
		}else{
			switched = false;
			left = mArrFlipper.getLeft();
			right = mDepFlipper.getLeft();
			depTV.setGravity(Gravity.LEFT);
			arrTV.setGravity(Gravity.RIGHT);
		}
		ObjectAnimator depOA = ObjectAnimator.ofFloat(mDepFlipper, "x", new float[]{(float)left,(float)right});
		depOA.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				mMainSwitch.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mMainSwitch.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		depOA.setDuration(300);
		depOA.start();

		ObjectAnimator arrOA = ObjectAnimator.ofFloat(mArrFlipper, "x", new float[]{(float)right,(float)left});
		arrOA.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				mMainSwitch.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mMainSwitch.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		arrOA.setDuration(300);
		arrOA.start();
		switchCount++;
		this.updateLocations();
		callBack.clearTrainData();
	}

	/**
	 * Goes through the role-aware getters, so the model follows the swapped state and not the
	 * flipper that holds the text.
	 */
	private void updateLocations(){
        TrainGrabInfoModel.getInstance().setDepLocation(getDepCurrentText());
        TrainGrabInfoModel.getInstance().setArrLocation(getArrCurrentText());
	}

    public void setGrabDepartDateRange(int grabDepartDateRange) {
        this.grabDepartDateRange = grabDepartDateRange;
    }

	/**
	 * Builds the calendar request: the range runs from the current corrected time to
	 * maxBookingDays later, at most grabDepartDateRange dates may be picked (with 4, the tips read
	 * "4" days), and any earlier selection is preselected.
	 */
	void chooseDate(){

		if(callBack!=null){
			callBack.onCellClick();
		}


		Bundle bundle = new Bundle();
		List<HashMap<String,String>> holidayList = Utils.getHolidayCalendarList();
		CalendarDayInfo dayInfos = new CalendarDayInfo();
		dayInfos.setDayInfos(holidayList);
		bundle.putSerializable("calendar_day_infos", dayInfos);

		if (selectedDates == null && departDate != null){
			selectedDates = new ArrayList<Date>();
			selectedDates.add(DateTool.parseDate(departDate));
		}
		long mills = TrainApplication.getCorrectionTimeMillis();

		Calendar calStart = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		// If the corrected time is zero or negative, both ends keep the device clock.
		if(mills >0){
			calStart.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
			calEnd.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
		}

		calEnd.add(Calendar.DAY_OF_MONTH, CommonDefine.maxBookingDays);
		Date now = new Date();
		// One day before the device's current time, passed as the calendar's single-select start.
		Calendar compareCal=Calendar.getInstance();
		compareCal.setTime(now);
		compareCal.add(Calendar.DAY_OF_MONTH, -1);

		bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.MULTIPLE);
		bundle.putSerializable("calendar_date_start", calStart.getTime());
		bundle.putSerializable("calendar_date_end", calEnd.getTime());
		bundle.putSerializable("selected_text","多选");
		bundle.putString("calendar_title","出发日期");
		bundle.putBoolean("calendar_hide_holiday_cell", true);
		if(CommonDefine.holidayBarMessage!=null){
			bundle.putString("calendar_top_tips",CommonDefine.holidayBarMessage);
			bundle.putString("calendar_top_tips_date",CommonDefine.holidayScrollDate);
		}
		bundle.putBoolean("calendar_top_tips_show",true);
        bundle.putInt("calendar_single_multiple_select_num", grabDepartDateRange);
        bundle.putString("calendar_sencond_top_tips", "出发日期最多可选"+  grabDepartDateRange +"天，成功率更高哦！");
		bundle.putBoolean("calendar_multiple_toast",true);
        bundle.putString("calendar_multiple_toast_tips","出发日期最多可选"+  grabDepartDateRange +"天");
		bundle.putString("calendar_empty_confirm_tips","至少选择1个出发日期");
		if (selectedDates != null && !selectedDates.isEmpty()){
			bundle.putSerializable("calendar_single_select_dates", selectedDates);
		}

		bundle.putSerializable("calendar_scroll_to_selected_month", DateUtil.parseString(TrainGrabInfoModel.getInstance().getDepDate(),"yyyy-MM-dd"));
		bundle.putSerializable("calendar_single_start", compareCal.getTime());


		activity.openPageForResult("train_calendar",bundle,TripBaseFragment.Anim.none,CALENDAR_SELECT);
	}

	/**
	 * Trimmed text of whichever flipper currently holds the departure city.
	 */
	public String getDepCurrentText(){
		if(!switched){
			return ((TextView)mDepFlipper.getCurrentView()).getText().toString().trim();
		}else{
			return ((TextView)mArrFlipper.getCurrentView()).getText().toString().trim();
		}
	}

	public String getArrCurrentText(){
		if(!switched){
			return ((TextView)mArrFlipper.getCurrentView()).getText().toString().trim();
		}else{
			return ((TextView)mDepFlipper.getCurrentView()).getText().toString().trim();
		}
	}

	/**
	 * Acts only when the new date falls on another day, and then sets both stored dates to it and
	 * refreshes only the weekday tag; the cell text and selectedDates stay as they were.
	 */
	public void setDateDisplay(String date){
        if(!DateTool.isSameDay(departDate, date)){
			departDate = date;
			chooseSeatDate = departDate;
			setDateTag(date);
        }
    }

	/** The first departure date chosen (yyyy-MM-dd). */
	public String getDepDate(){
		return departDate;
	}

	public String getDateForChooseSeat(){
		return chooseSeatDate;
	}

	public String getShowDate(){
		return mChooseDate.getCellResult();
	}

	/**
	 * The calendar result is handled first; it has no station_name, so the city branch returns at
	 * once. A city result is written into whichever of the flipper's two TextViews is showing,
	 * found by id. Train data is cleared only when the name differs, ignoring case, while the
	 * model is refreshed in every case.
	 */
	public void onFragmentResult(int requestCode, int resultCode, Intent data){

		if(requestCode == CALENDAR_SELECT){
			handleCalendarResult(data);
		}

		try {
			if (data==null||data.getStringExtra("station_name")==null){
				return;
			}
			String cityName = data.getStringExtra("station_name");
			if(requestCode == CITY_SELECT_DEP){
				if(mDepFlipper.getCurrentView().getId() == R.id.train_dep_1){
					if(!cityName.equalsIgnoreCase(mDepTv1.getText().toString())){
						mDepTv1.setText(cityName);
						callBack.clearTrainData();
					}
				}else if(mDepFlipper.getCurrentView().getId() == R.id.train_dep_2){
					if(!cityName.equalsIgnoreCase(mDepTv2.getText().toString())){
						mDepTv2.setText(cityName);
						callBack.clearTrainData();
					}
				}
				this.updateLocations();
				}else if(requestCode == CITY_SELECT_ARR){
					if(mArrFlipper.getCurrentView().getId() == R.id.train_arr_1){
						if(!cityName.equalsIgnoreCase(mArrTv1.getText().toString())){
							mArrTv1.setText(cityName);
							callBack.clearTrainData();
						}
					}else if(mArrFlipper.getCurrentView().getId() == R.id.train_arr_2){
						if(!cityName.equalsIgnoreCase(mArrTv2.getText().toString())){
							mArrTv2.setText(cityName);
							callBack.clearTrainData();
						}
					}
					this.updateLocations();
				}
		} catch (Exception e) {
			TLog.w(TAG,"station name error.");
		}
	}

	private boolean isAnyBlank( String first, String second ) {
		if ( TextUtils.isEmpty( first ) || TextUtils.isEmpty( second ) ) {
			return true;
		}
		return false;
	}


	public TrainMainHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public TrainMainHeaderView(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * A null intent or a cast failure lands in the catch and is only logged; an empty selection
	 * returns and keeps the previous state.
	 */
	private void handleCalendarResult(Intent data){
		try {
			selectedDates = (ArrayList<Date>) data
					.getSerializableExtra("calendar_single_list");
			if (selectedDates == null || selectedDates.size() == 0)
				return;

            TrainGrabInfoModel.getInstance().setChooseDates(selectedDates);

			StringBuffer buffer = new StringBuffer();
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			if (selectedDates != null && !selectedDates.isEmpty()) {
				Date firstDate=selectedDates.get(0);

				String newDepartDate = sdf.format(firstDate);
				// Compared before departDate is overwritten, because the check needs the old
				// value; backup data is cleared only when the first date changes.
				if(TextUtils.isEmpty(departDate) || !DateTool.isSameDay(departDate, newDepartDate)){
					callBack.clearTrainBackupData();
				}
				// For a selection [d1, d2, d3], departDate becomes d1, chooseSeatDate d3, the cell
				// shows the three dates joined by commas, and the backups passed on are [d2, d3].
				Date chooseDate=selectedDates.get(selectedDates.size()-1);
				chooseSeatDate=sdf.format(chooseDate);
				departDate = newDepartDate;

				for (int i = 0; i < selectedDates.size(); i++) {
					buffer.append(format.format(selectedDates.get(i)));
					if (i != selectedDates.size() - 1) {
						buffer.append(",");
					}
				}
				mChooseDate.setCellText(buffer.toString(),"");
				// A single date restores the multi-select tag and weekday, while several dates
				// clear both extras.
				if(selectedDates.size()==1){
					mChooseDate.setTagText("可多选", "#FCA500");
					setDateTag(departDate);
				}else{
					mChooseDate.setTagText(null, "#A5A5A5");
					mChooseDate.setCellAdditionalText(null);
				}
				if (selectedDates.size() > 1) {
					callBack.onBackupDateSelected(selectedDates.subList(1, selectedDates.size()));
				} else {
					callBack.onBackupDateSelected(null);
				}

				if (callBack != null) {
					callBack.onDepartDateChanged(selectedDates);
				}
			}
		}catch (Exception e){
			TLog.w(TAG,"backup date error.");
		}
	}

	public String getPageName() {
		return pageName;
	}

	/**
	 * Stops both flippers from cycling their children when the host is torn down.
	 */
	public void onDestory(){
		if(mArrFlipper!=null){
			mArrFlipper.stopFlipping();
		}
		if(mDepFlipper!=null){
			mDepFlipper.stopFlipping();
		}

	}
}
