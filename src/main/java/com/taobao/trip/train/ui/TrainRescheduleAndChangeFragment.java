/*
 * Lets the user change the arrival station and departure date of an existing train order and then
 * opens the reschedule train list with those choices. onCreateView computes the relative-day
 * strings and binds the views, then onViewCreated reads the order from the arguments, starts an
 * asynchronous nearby-station lookup for the arrival, and builds the bookable-day list from the
 * order's reschedule ticket window. The city and calendar pages are opened for result, and
 * onFragmentResult writes their picks back into arriveCityString and depDate. Search checks the
 * stations and forwards everything in a new bundle. The filter switch is mirrored into Preferences
 * so its state persists between visits.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.netrequest.TripTrainQueryNearStationNet;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrainRescheduleAndChangeFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener, SwitchButton.OnSwitcherSwitchListener {

    private static final String TAG = TrainRescheduleAndChangeFragment.class.getSimpleName();

    @Override
    protected String getPageSpmCnt() {
        return "181.7673182.0.0";
    }

    private NavgationbarView mTitleBar;
    /**
     * Passengers taken from the arguments and passed on unchanged to the reschedule list.
     */
    private ArrayList<SubOrder> selectedPassengers;
    /**
     * Present only when the arguments carried a multi-trip train; it is then forwarded to the
     * reschedule list.
     */
    private HistoryTrainOrderDetail.Train multiTripTrain;
    private String arriveCityString;
    private TextView depCity;
    private TextView arriveCity;
    private String depCityString;
    /**
     * Currently chosen departure date as "yyyy-MM-dd"; it starts from the arguments and is
     * replaced by each calendar pick.
     */
    private String depDate;
    private TextView dateText;

    /**
     * Request codes passed to openPageForResult so onFragmentResult can tell a city pick from a
     * calendar pick.
     */
    private static final int CHANGE_STATION_CITY_SELECT = 0;
    private static final int CHANGE_STATION_CALENDAR = 1;
    /**
     * Filled once by initBuyDays, one entry per consecutive day; gotoCalendarFragment reads its
     * first, last and mDatePostion entries.
     */
    private List<BuyDay> mBuyDays = new ArrayList<BuyDay>();
    /**
     * Index in mBuyDays whose date equals the incoming depDate; it stays 0 when no entry matches.
     */
    private int mDatePostion;
    private TextView dateTag;
    /**
     * Keeps the departure date from the arguments, so the calendar can still mark it after depDate
     * changes.
     */
    private String mOriginDepDate;
    /**
     * Filled by getDate and compared by exact string equality in setDateTag.
     */
    private String mDateTomorrow;
    private String mDateAfterTomorrow;
    private String mServerToday;
    /**
     * Argument keys that are also written into the bundle sent to the reschedule list.
     */
    public static final String HISTORY_TRAIN_ORDER_DETAIL = "history_train_order_detail";
    public static final String TRAIN_RESCHEDULE_SELECTED_PASSENGERS = "train_reschedule_selected_passengers";
    public static final String FILTER_ONLY_GDC_CHANGE_STATION = "filter_only_gdc_change_station";

    private HistoryTrainOrderDetail mDetail;
    private View layout_2;

    /**
     * Stays null until the nearby-station response arrives, and remains null if the request fails
     * or is cancelled.
     */
    private ArrayList<String> mNearStationList;

    /**
     * Overwritten from Preferences in initMainView and from onSwitch, so the default true is not
     * what search sends.
     */
    private boolean isChecked = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout_2 = inflater.inflate(R.layout.train_change_station_main, container, false);

        // getDate must run before initData, because setDateTag compares against the strings it
        // fills.
        getDate();
        initMainView();

        return layout_2;
    }

    // 初始化view
    public void initMainView() {

        mTitleBar = (NavgationbarView) layout_2.findViewById(R.id.train_change_station_navigationbar);
        if (StatusBarUtils.immersiveEnable()) {
            mTitleBar.setStatusBarEnable(true);
        }
        depCity = (TextView) layout_2.findViewById(R.id.text_change_station_dep_station);
        arriveCity = (TextView) layout_2.findViewById(R.id.text_change_station_arrive_station);
        dateText = (TextView) layout_2.findViewById(R.id.text_change_station_date);
        dateTag = (TextView) layout_2.findViewById(R.id.text_train_change_station_date_tag);

        layout_2.findViewById(R.id.layout_change_station_arrive_station).setOnClickListener(this);
        layout_2.findViewById(R.id.layout_change_station_date).setOnClickListener(this);
        ((Button) layout_2.findViewById(R.id.bt_train_change_station_search)).setOnClickListener(this);
        SwitchButton button = (SwitchButton) layout_2.findViewById(R.id.switch_filter);
        // The switch and isChecked are both read from the same preference so they start in
        // agreement.
        button.setSwitch(Preferences.getInstance(mAct).isFilterGdcChangeStation());
        this.isChecked = Preferences.getInstance(mAct).isFilterGdcChangeStation();
        button.setOnSwitcherSwitchListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so every view field used by initData is already bound.
        initData();
    }

    // 业务逻辑数据
    public void initData() {
        mTitleBar.setTitle("改签/变更到站");
        mTitleBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View arg0) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                popToBack();
            }
        });
        mTitleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);

        Bundle bundle = getArguments();
        mDetail = (HistoryTrainOrderDetail) bundle.getSerializable(HISTORY_TRAIN_ORDER_DETAIL);
        // Without the order detail nothing on the page can work, so the page closes itself.
        if (mDetail == null) {
            popToBack();
            return;
        }
        if (bundle.containsKey("multi_trip_train")) {
            multiTripTrain = (HistoryTrainOrderDetail.Train) bundle.getSerializable("multi_trip_train");
        }

        this.selectedPassengers = (ArrayList<SubOrder>) bundle.getSerializable(TRAIN_RESCHEDULE_SELECTED_PASSENGERS);
        depCityString = bundle.getString("dep_location");
        arriveCityString = bundle.getString("arr_location");
        //获取就近换乘车站列表
        getNearStationList();

        depCity.setText(depCityString);
        arriveCity.setText(arriveCityString);
        depDate = bundle.getString("dep_date");
        mOriginDepDate = bundle.getString("dep_date");

        // Assumes "yyyy-MM-dd": parts 1 and 2 are month and day with their zero padding kept, so
        // month "03" and day "09" show as "03月09日".
        dateText.setText(depDate.split("-")[1] + "月" + depDate.split("-")[2] + "日");
        // No sale status is passed, so the tag comes only from the date comparisons in setDateTag.
        setDateTag(null, depDate);

        // Runs last because it matches entries against depDate to set mDatePostion.
        initBuyDays();
    }

    /**
     * Builds the bundle for the reschedule list; the "source_type" key is added only when
     * isChangeStation is true, and "near_station" is always sent as null.
     */
    public void goToRescheduleList(boolean isChangeStation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HISTORY_TRAIN_ORDER_DETAIL, mDetail);
        bundle.putSerializable(TRAIN_RESCHEDULE_SELECTED_PASSENGERS, selectedPassengers);
        bundle.putString("arr_location", arriveCityString);
        bundle.putString("dep_location", depCityString);
        bundle.putString("dep_date", depDate);
        bundle.putBoolean("from_reschedule", true);
        if (isChangeStation) {
            bundle.putString("source_type", "change_station");
        }
        bundle.putStringArrayList("near_station", null);
        bundle.putBoolean(FILTER_ONLY_GDC_CHANGE_STATION, isChecked);
        if (multiTripTrain != null){
            bundle.putSerializable("multi_trip_train", multiTripTrain);
        }
        this.openPage("train_list_reschedule", bundle, TripBaseFragment.Anim.city_guide);
    }

    /**
     * 跳转到城市选择页
     */
    private void goToStationSelect() {
        Bundle bundle = new Bundle();
        bundle.putString("biz_name", "train");
        openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CHANGE_STATION_CITY_SELECT);
    }


    /**
     * 按钮回调方法
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_change_station_arrive_station) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToCity");
            goToStationSelect();
        } else if (v.getId() == R.id.layout_change_station_date) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Date");
            gotoCalendarFragment();
        } else if (v.getId() == R.id.bt_train_change_station_search) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Search");
            // The same check runs after a city pick, but there it only warns, so the search button
            // must reject the pair again.
            if (arriveCityString.equalsIgnoreCase(depCityString)) {
                toast("亲，出发到达不能相同哦", Toast.LENGTH_SHORT);
            } else {
                // checkNearStation returns false only when the arrival is in the nearby list, so a
                // nearby arrival is searched without the change-station source type.
                goToRescheduleList(checkNearStation());
            }
        }
    }

    /**
     * Queries stations near the initial arriveCityString; it is not re-run when the arrival
     * changes, so later checks compare the new arrival against this list.
     */
    private void getNearStationList() {
        TripTrainQueryNearStationNet.Request request = new TripTrainQueryNearStationNet.Request();
        request.setKeyword(arriveCityString);

        MTopNetTaskMessage message = new MTopNetTaskMessage<TripTrainQueryNearStationNet.Request>(request, TripTrainQueryNearStationNet.Response.class) {

            @Override
            public Object convertToNeedObject(Object responseObject) {
                // Hands only the response's data object to the callback, or null for any other
                // type.
                if (responseObject instanceof TripTrainQueryNearStationNet.Response) {
                    return ((TripTrainQueryNearStationNet.Response) responseObject).getData();
                }
                return null;
            }
        };

        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage fusionMessage) {

                // The type check skips a null or unexpected payload, which leaves any previous
                // list in place.
                if (fusionMessage.getResponseData() instanceof TripTrainQueryNearStationNet.TrainNearStationListBean) {

                    TripTrainQueryNearStationNet.TrainNearStationListBean trainNearStationListBean = (TripTrainQueryNearStationNet.TrainNearStationListBean) fusionMessage.getResponseData();

                    mNearStationList = trainNearStationListBean.nearStationSuggest;
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {

            }

            @Override
            public void onCancel() {

            }
        });

        FusionBus.getInstance(mAct).sendMessage(message);
    }

    /**
     * Any non-null list with an entry matching the arrival case-insensitively yields false; an
     * empty or unloaded list, or a null arrival, yields true.
     */
    private boolean checkNearStation() {
        if (mNearStationList != null && mNearStationList.size() != 0) {
            if (arriveCityString != null) {
                for (int i = 0; i < mNearStationList.size(); i++) {
                    if (arriveCityString.equalsIgnoreCase(mNearStationList.get(i))) {
                        return false;
                    }
                }
                return true;
            }
        }

        return true;
    }

    private void initBuyDays() {
        // Fallback count used only when mDetail is null; initData returns before calling this
        // method in that case.
        int buyDays = CommonDefine.presellDay;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (mDetail != null) {
            Calendar ticketStart = Calendar.getInstance(), ticketEnd = Calendar.getInstance();
            // If a parse fails, that calendar keeps the current device time and the count is taken
            // from whatever was set.
            try {
                ticketStart.setTime(simpleDateFormat.parse(mDetail.getRescheduleTicketStart()));
                ticketEnd.setTime(simpleDateFormat.parse(mDetail.getRescheduleTicketEnd()));
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            long startMillis = ticketStart.getTimeInMillis();
            // Whole days between window start and end plus one, so both ends count: a span of
            // exactly 14 days gives 15 entries. Integer division drops any partial day.
            buyDays = (int) ((ticketEnd.getTimeInMillis() - startMillis) / 86400000L) + 1;
        }
        Calendar mCalendar = Calendar.getInstance();
        // The list begins at the corrected current time, not at the ticket window start, and steps
        // forward one day per entry.
        mCalendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        String weekDayCN = "";
        for (int i = 0; i < buyDays; i++) {
            BuyDay buyDay = new BuyDay();
            int year = mCalendar.get(Calendar.YEAR);
            int month = mCalendar.get(Calendar.MONTH) + 1;
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            int weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
            // Calendar.DAY_OF_WEEK runs 1 for Sunday through 7 for Saturday, so every possible
            // value gets a label.
            switch (weekDay) {
                case 1:
                    weekDayCN = "周日";
                    break;
                case 2:
                    weekDayCN = "周一";
                    break;
                case 3:
                    weekDayCN = "周二";
                    break;
                case 4:
                    weekDayCN = "周三";
                    break;
                case 5:
                    weekDayCN = "周四";
                    break;
                case 6:
                    weekDayCN = "周五";
                    break;
                case 7:
                    weekDayCN = "周六";
                    break;
            }

            buyDay.year = year;
            buyDay.dayOfMonth = day;
            buyDay.month = month;
            buyDay.weekName = weekDayCN;
            buyDay.date = simpleDateFormat.format(mCalendar.getTime());
            buyDay.displayLabel = month + "月" + day + "日 " + weekDayCN;

            // An exact string match is needed, so depDate must use the same "yyyy-MM-dd" pattern
            // as the entries.
            if (TextUtils.equals(depDate, buyDay.date)) {
                mDatePostion = i;
            }

            mBuyDays.add(buyDay);
            mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    // 跳转日期详情页面
    private void gotoCalendarFragment() {

        Bundle bundle = new Bundle();

        // Expects mBuyDays to be non-empty; get(0) throws on an empty list.
        final BuyDay firstBuyDay = mBuyDays.get(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormatFull = new SimpleDateFormat("MM月dd日");

        Date firstDate;

        try {
            firstDate = simpleDateFormat.parse(firstBuyDay.date);
        } catch (Exception e) {
            return;
        }

        BuyDay lastBuyDay = mBuyDays.get(mBuyDays.size() - 1);

        Date lastDate;
        try {
            lastDate = simpleDateFormat.parse(lastBuyDay.date);
            long intervalTime = lastDate.getTime() - firstDate.getTime();

            // Hours from the first to the last buy day: two entries give 24 and three give 48,
            // which select the range tip, while a single entry gives 0 and selects the single-date
            // tip.
            int intervalHour = (int) (intervalTime / (60 * 60 * 1000));
            if (intervalHour >= 24 && intervalHour <= 48) {
                bundle.putString("calendar_top_tips",
                        "距离您车票的发车时间已不足48小时,只能选择"
                                + simpleDateFormatFull.format(firstDate.getTime())
                                + " ~ " + simpleDateFormatFull.format(lastDate.getTime()) + "的车次");
            }
            if (intervalHour < 24) {
                bundle.putString("calendar_top_tips",
                        "距离您车票的发车时间已不足48小时,只能选择" + simpleDateFormatFull.format(lastDate.getTime()) + "的车次");
            }
            // The end date handed to the calendar is one day after the last buy day.
            lastDate.setTime(lastDate.getTime() + (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            // Any parse failure here returns without opening the calendar, and the tap does
            // nothing.
            return;
        }

        // Preselects the entry found by initBuyDays, or the first entry when depDate matched none.
        BuyDay defautlBuyDay = mBuyDays.get(mDatePostion);
        Date defautlDate;
        try {
            defautlDate = simpleDateFormat.parse(defautlBuyDay.date);
        } catch (Exception e) {
            return;
        }

        List<HashMap<String, String>> infoList = Utils.getHolidayCalendarList();
        CalendarDayInfo calendarDayInfo = new CalendarDayInfo();
        calendarDayInfo.setDayInfos(infoList);
        bundle.putSerializable("calendar_day_infos", calendarDayInfo);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", firstDate);
        bundle.putSerializable("calendar_date_end", lastDate);
        bundle.putSerializable("calendar_single_start", defautlDate);
        bundle.putString("selected_text", "出发");
        bundle.putString("calendar_title", "选择改签日期");
        // When the order exists, the preselected date is replaced with the parsed depDate, falling
        // back to the current time if it cannot be parsed, and the original departure date gets
        // its own label.
        if (this.mDetail != null) {

            ArrayList<HashMap<Date, String>> list = new ArrayList<HashMap<Date, String>>();
            HashMap<Date, String> stringHashMap = new HashMap<Date, String>();
            Date origin;
            try {
                origin = simpleDateFormat.parse(mOriginDepDate);
            } catch (Exception e) {
                return;
            }
            stringHashMap.put(origin, "原日期");
            list.add(stringHashMap);
            try {
                bundle.putSerializable("calendar_single_start", simpleDateFormat.parse(depDate));
            } catch (Exception e) {
                bundle.putSerializable("calendar_single_start", new Date());
            }

            bundle.putSerializable("calendar_single_date", list);
        }

        openPageForResult("train_calendar", bundle, TripBaseFragment.Anim.city_guide, CHANGE_STATION_CALENDAR);
    }

    /**
     * 返回参数回调方法
     */
    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the current arrival and date unchanged.
        if (requestCode == CHANGE_STATION_CITY_SELECT && Activity.RESULT_OK == resultCode) {
            try {
                // A missing or null extra makes equalsIgnoreCase throw, which the catch turns into
                // a log entry; the view has already been set by then.
                arriveCityString = data.getStringExtra("station_name");
                arriveCity.setText(arriveCityString);
                if (arriveCityString.equalsIgnoreCase(depCityString)) {
                    toast("亲，出发到达不能相同哦", Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                TLog.w(TAG, "get station error.");
                return;
            }
        } else if (requestCode == CHANGE_STATION_CALENDAR && Activity.RESULT_OK == resultCode) {
            try {
                // The calendar result is expected as "yyyy-MM-dd"; a missing value throws in split
                // and only logs a warning.
                depDate = data.getStringExtra("calendar_single");
                dateText.setText(depDate.split("-")[1] + "月" + depDate.split("-")[2] + "日");
                setDateTag(null, depDate);
            } catch (Exception e) {
                TLog.w(TAG, "get calendar error.");
            }
        }
    }

    /**
     * Tomorrow and the day after are found by adding 24 and 48 hours to the corrected server time,
     * then formatted by DateUtil.getDate.
     */
    private void getDate() {
        mServerToday = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
        mDateTomorrow = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 24 * 3600 * 1000); // 明天
        mDateAfterTomorrow = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 48 * 3600 * 1000); // 后天
    }

    // 设置日期旁边的标签
    private void setDateTag(String saleStatus, String date) {
        if (!(saleStatus == null || TextUtils.isEmpty(saleStatus))) {
            dateTag.setText(saleStatus);
        } else if (date.equals(mServerToday)) {
            dateTag.setText("今天");
        } else if (date.equals(mDateTomorrow)) {
            dateTag.setText("明天");
        } else if (date.equals(mDateAfterTomorrow)) {
            dateTag.setText("后天");
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dateStr;
            try {
                dateStr = simpleDateFormat.parse(date);
                String week = DateUtil.getWeek(dateStr, mAct);
                dateTag.setText(week);
            } catch (Exception e) {
                // An unparsable date clears the tag rather than leaving the previous label on
                // screen.
                dateTag.setText("");
            }
        }

    }

    /**
     * One bookable day: month is 1-based, date is "yyyy-MM-dd", and displayLabel joins month, day
     * and weekday for display.
     */
    public class BuyDay {
        public int month;
        public int dayOfMonth;
        public String weekName;
        public String date;
        public int year;
        public String displayLabel;
    }

    @Override
    public String getPageName() {
        return "Train_ChangeHP";
    }

    @Override
    public void onSwitch(boolean isChecked) {
        if (isChecked) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SearchGDCOn");
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SearchGDCOff");
        }
        this.isChecked = isChecked;
        Preferences.getInstance(mAct).setFilterGdcChangeStation(isChecked);
    }
}
