/*
 * Shows one train's seat prices so the user can pick a new train for an existing order, either a
 * reschedule or a station change. onViewCreated reads the fragment arguments and draws the time
 * card. It then sends two requests at once: the reschedule seat-price query and the station
 * timetable. The shared depDate field holds the shown day. The date bar, the calendar page and
 * page resume all change depDate and send the query again. mStartDate and mEndDate bound depDate.
 * mDataRequesting blocks new navigation while a query is in flight. Tapping a seat's book button
 * sends the passengers, the order and the chosen seat to an apply page.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.TrainDetailQueryData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;
import com.taobao.trip.train.ui.adapter.TrainDetailsRescheduleAdapter;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.StringUtil;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.YellowItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click handler for the time card, the retry button and each seat's book button. It is
 * also the adapter's remind listener, so the list's remind button calls onRemind here.
 */
public class TrainRescheduleDetailsPageFragment extends TripBaseFragment implements View.OnClickListener, TrainDetailsRescheduleAdapter.onRemindClickListener {


    /**
     * Bundle key for the selected passengers. It is read from the arguments and put again into the
     * bundle for the apply page.
     */
    public static final String TRAIN_RESCHEDULE_SELECTED_PASSENGERS = "train_reschedule_selected_passengers";
    /**
     * Bundle key for the original order detail. It is read from the arguments and passed on to the
     * apply page.
     */
    public static final String HISTORY_TRAIN_ORDER_DETAIL = "history_train_order_detail";
    private static final String TAG = TrainRescheduleDetailsPageFragment.class.getSimpleName();
    /**
     * onViewCreated derives this key's value from the depart time, and getBundle rewrites it from
     * depDate. requestRescheduleDetailData reads the date to query from it, and
     * requestStationTable uses the same key name for its date parameter.
     */
    private static final String KEY_DEPART_DATE = "dep_date";
    public static final String KEY_DEPART_LOCATION = "dep_location";
    public static final String KEY_ARRIVE_LOCATION = "arr_location";
    public static final String KEY_DEPART_TIME = "dep_time";
    public static final String KEY_ARRIVET_TIME = "arr_time";
    public static final String KEY_COST_TIME = "cost_time";
    public static final String KEY_TRAIN_NUMBER = "train_no";
    public static final String KEY_TRAIN_TYPE = "train_type";
    public static final String KEY_OPEN_TIME = "open_time";
    /**
     * Request code for the calendar page; onFragmentResult handles only this code.
     */
    private static final int ReqCodeCalendarSelect = 0x21;
    /**
     * Stays null until a station-table response passes checkTimeTableData. Null means the
     * timetable mask cannot be shown yet.
     */
    private TrainStationListBean trainStationListBean;

    private String depLocation;
    private String arrLocation;
    private String arrTime;
    private String openTime;
    private String trainNo;
    /**
     * Value of the "depDateTime" argument. It is used only for the title, and only when it is 19
     * characters long.
     */
    private String mDepDateTime;

    private View mView;
    private View mListLoadingView;
    private RefreshViewLayout mRefreshLayout;
    private RefreshListView mListView;
    private TrainDetailsRescheduleAdapter mAdapter;

    private Bundle mBundle;
    private HistoryTrainOrderDetail mDetail;
    private ArrayList<SubOrder> mSelectedPassengers;

    /**
     * Seat prices and the new train's details from the last successful query. Both are replaced on
     * every response and read when a book button is tapped.
     */
    private ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> mReschedulePriceList;
    private TrainDetailQueryData mRescheduleQueryData;
    private String sourceType;


    private YellowItemView mYellowItem;
    private View mYellowItemContainer;
    /**
     * Set after the calendar page is opened, so that the resume on return does not send a second
     * query. selectDate handles that date instead. onPageResume clears the flag.
     */
    boolean isOpenCalendarResume = false;
    CalendarNavBarView mDateNavBar;
    TripMaskInfoControl mMaskView = null;
    /**
     * Picks which of the date bar's two middle text slots gets the next date text.
     * setFilpperNextViewText flips it after every write.
     */
    boolean isFlipFirst = true;
    NavgationbarView mTitlebar;
    /**
     * True until the first response builds the adapter in initUI. While true, onPageResume does
     * not send a query again.
     */
    private boolean isFirstRequestData = true;
    private TrainDetailQueryData mResponseData;
    /**
     * The shown date, as yyyy-MM-dd. It starts empty, is set from the depart time, and is moved by
     * the date bar, the calendar or clamping to the allowed range.
     */
    private String depDate = "";
    /**
     * True from the query's onStart until onFinish, onFailed or onCancel. While true, the date bar
     * ignores taps and requestRescheduleDetailData sends nothing.
     */
    private boolean mDataRequesting = false;
    private boolean mFromReschedule = false;
    /**
     * Bounds of the allowed date range, normalised to yyyy-MM-dd. They are set only for reschedule
     * arguments and become empty strings if the source value cannot be parsed.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Word placed into user-facing texts and the calendar title. onViewCreated switches it to "变更"
     * when the source type is change_station.
     */
    private String showType = "改签";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the other detail page. The list view is built in code and is
        // attached only when initUI makes it the refresh layout's content.
        mView = inflater.inflate(R.layout.train_details_page_fragment, container, false);
        mView.findViewById(R.id.train_time_card).setBackgroundColor(Color.parseColor("#FFFFFF"));
        mView.findViewById(R.id.table_info_relative).setBackgroundResource(R.drawable.bg_stroke_time_corner_white);
        mListLoadingView = mView.findViewById(R.id.trip_list_loading);
        mListLoadingView.setBackgroundColor(getResources().getColor(R.color.train_bg_light_gray_divider));
        mRefreshLayout = (RefreshViewLayout) mView.findViewById(R.id.train_detail_list);
        mMaskView = (TripMaskInfoControl) mView.findViewById(R.id.mask_view);
        // This list is not in the view tree yet. initUI sets it as the refresh layout's content on
        // the first response.
        mListView = new RefreshListView(mAct);
        mYellowItemContainer = mView.findViewById(R.id.train_create_order_yellow_item_container);
        // Hides the gap and line below the yellow tip, and the bottom tab bar further down; this
        // page does not use them.
        mView.findViewById(R.id.line_yellow_item_last_gap).setVisibility(View.GONE);
        mView.findViewById(R.id.line_yellow_item_last_line).setVisibility(View.GONE);
        mYellowItem = (YellowItemView) mView.findViewById(R.id.train_create_order_yellow_item);
        mView.findViewById(R.id.line_yellow_item_last_line).setBackgroundColor(Color.parseColor("#e0e0e0"));
        mYellowItem.setYellow2White();
        mView.findViewById(R.id.bottom_12306_ll_tabbar).setVisibility(View.GONE);

        BaseLoadingView loadingView = (BaseLoadingView) mView.findViewById(R.id.loadingView);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        return mView;
    }

    @Override
    public void onPageResume() {
        // When the user comes back to the page after the first load, and not from the calendar,
        // the current depDate is queried again. It is also checked against the bounds again if a
        // response already exists.
        super.onPageResume();
        if (depDate != null && !depDate.equals("")) {
            if (mResponseData != null) {
                setPreBtnIsEnabled(depDate);
                setNextBtnIsEnabled(depDate);
            }
            if (!isFirstRequestData && !isOpenCalendarResume) {
                // This extra toggle before setFilpperNextViewText sends the text to the slot
                // opposite the current flag. The flag ends up as it was. For example, true becomes
                // false, the text goes to the second slot, and the flag flips back to true.
                isFlipFirst = !isFlipFirst;
                setFilpperNextViewText(getShowDepText());
                showLoadingList();
                startRequestData();
                // Marks the reload as coming from a resume. The response handler then skips the
                // same-train warning in checkDepTime.
                isOnPageResume = true;
                mListView.setVisibility(View.INVISIBLE);
            }
        }
        // Lets the next resume send a query again; only the resume right after the calendar closes
        // is skipped.
        if (isOpenCalendarResume) {
            isOpenCalendarResume = false;
        }

    }


    /**
     * Does nothing until both the timetable data and the mask view exist. Otherwise it rebuilds
     * the mask content from trainStationListBean on each call and shows or hides the mask.
     */
    public void showMaskInfo(boolean isshow) {
        if (trainStationListBean == null) {

        } else if (mMaskView == null) {

        } else {
            mMaskView.setTitle("列车时刻表");
            mMaskView.setContent(getTimeTableView());
            mMaskView.showMaskInfo(isshow);
        }

    }

    /**
     * Set when the time card is tapped before the timetable has loaded. The station-table callback
     * then closes the progress dialog and opens the mask for that tap.
     */
    private boolean clickTableWithoutPrepared = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle is kept in mBundle and reused for every query. getBundle writes the
        // current date back into it.
        mBundle = getArguments();
        mView = view;
        if (mBundle != null) {
            depLocation = mBundle.getString(KEY_DEPART_LOCATION);
            arrLocation = mBundle.getString(KEY_ARRIVE_LOCATION);
            String depTime = mBundle.getString(KEY_DEPART_TIME);
            arrTime = mBundle.getString(KEY_ARRIVET_TIME);
            trainNo = mBundle.getString(KEY_TRAIN_NUMBER);
            mDepDateTime = mBundle.getString("depDateTime");
            int costTime = mBundle.getInt(KEY_COST_TIME, 0);
            openTime = mBundle.getString(KEY_OPEN_TIME);

            mFromReschedule = mBundle.getBoolean("from_reschedule");
            // Reschedule arguments must carry the order detail: mDetail is dereferenced here to
            // read the allowed start and end dates.
            if (mFromReschedule) {
                sourceType = mBundle.getString("source_type");
                if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
                    showType = "变更";
                } else {
                    showType = "改签";
                }
                mDetail = (HistoryTrainOrderDetail) mBundle.getSerializable(HISTORY_TRAIN_ORDER_DETAIL);
                mSelectedPassengers = (ArrayList<SubOrder>) mBundle.getSerializable(TRAIN_RESCHEDULE_SELECTED_PASSENGERS);
                // Either date format is accepted. A value in yyyy-MM-dd HH:mm:ss keeps only its
                // yyyy-MM-dd part, so DateUtil.compareTime can compare it with depDate in one
                // pattern.
                mStartDate = regularizationDate(mDetail.getRescheduleTicketStart());
                mEndDate = regularizationDate(mDetail.getRescheduleTicketEnd());
            }


            // depDate is the date part of the depart time. It is also stored under
            // KEY_DEPART_DATE, because the first query reads the date from the bundle.
            if (mBundle.getString(KEY_DEPART_TIME) != null) {
                depDate = DateTool.getDateText(mBundle.getString(KEY_DEPART_TIME));
                mBundle.putString(KEY_DEPART_DATE, depDate);
            }

            initNaviTitle();
            initDateNaveBar();
            setCurrentDayViewText();
            // Draws the time card from the arguments first. initUI draws it again from the
            // response's stations and times.
            initTrainTimeTable(depLocation, arrLocation, depTime, arrTime, costTime);

            // Without stations, a date or a train number, nothing is requested and the no-result
            // panel is shown instead.
            if (depLocation == null || arrLocation == null || depDate == null || trainNo == null) {
                seatNoResultData();
                return;
            }
            showLoadingList();
            // The price query and the timetable request run at the same time. The price query is
            // sent only when the arguments are for a reschedule and carry an order detail.
            startRequestData(mBundle);
            requestStationTable();
        }

    }

    private void initNaviTitle() {
        mTitlebar = (NavgationbarView) mView.findViewById(R.id.top_navi_bar);

        if (StatusBarUtils.immersiveEnable()) {
            mTitlebar.setStatusBarEnable(true);
        }
        mTitlebar.setIsShowDivider(false);

        // The back button records a tracking click before it pops the fragment.
        mTitlebar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                TrainRescheduleDetailsPageFragment.this.popToBack();
            }
        });

        setTopTitleDepDate(mDepDateTime);
    }

    /**
     * Only a 19-character value such as yyyy-MM-dd HH:mm:ss changes the title; its first 10
     * characters give the weekday. If no weekday is found, the title falls back to the train
     * number. Empty values and any other length leave the title as it is.
     */
    private void setTopTitleDepDate(String tiemInfo) {
        if (TextUtils.isEmpty(tiemInfo)) {
            return;
        }
        if (tiemInfo != null && tiemInfo.length() == 19) {
            String week = DateUtil.getDayOfweek(tiemInfo.substring(0, 10));
            if (!StringUtil.isEmpty(tiemInfo) && !StringUtil.isEmpty(week)) {
                mTitlebar.setTitle(DateTool.toChineseMonthDayFromDateTime(tiemInfo) + " " + week);
            } else {
                mTitlebar.setTitle(trainNo);
            }
        }
    }


    private void initDateNaveBar() {
        mDateNavBar = (CalendarNavBarView) mView.findViewById(R.id.date_nav_bar);
        mDateNavBar.setStyle(CalendarNavBarView.STYLE.WHITE);
        // The listener below routes the date bar's left, right and middle taps to day navigation
        // and the calendar.
        mDateNavBar.setLeftRightClickListener(onLeftRightClickListener);
    }

    public String getPageName() {
        // The tracking page name follows the same change_station test that sets showType.
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            return "Train_ChangeDetail";
        } else {
            return "Train_RescheduleTrainNoDetail";
        }
    }

    /**
     * Opens the calendar page for a single date. Its range runs from mStartDate to the day after
     * mEndDate, it starts on depDate, and the order's original day carries a label. A tip is added
     * when the allowed window is short.
     */
    private void openCalendar() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Calendar");
        Bundle args = new Bundle();
        Date singleStartDate = null;
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // depDate is tried as yyyy-MM-dd, then as a full date-time. If both fail, today is used.
        singleStartDate = DateUtil.parseString(depDate, "yyyy-MM-dd");
        if (singleStartDate == null) {
            singleStartDate = DateUtil.parseString(depDate, "yyyy-MM-dd HH:mm:ss");
        }
        if (singleStartDate == null) {
            singleStartDate = startCalendar.getTime(); // 默认当前日期
        }
        SimpleDateFormat mDateformat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mDateformatTip = new SimpleDateFormat("MM月dd日");
        try {
            // If either bound is empty, parse throws. The exception is logged, both calendars keep
            // the current time and no tip is added.
            startCalendar.setTime(mDateformat.parse(mStartDate));
            endCalendar.setTime(mDateformat.parse(mEndDate));
            long startTime = startCalendar.getTimeInMillis();
            long endTime = endCalendar.getTimeInMillis();
            long result = endTime - startTime;

            // The window length in whole hours. For example, bounds one day apart give 24, so the
            // tip names both days. Equal bounds give 0, so the tip names only singleStartDate.
            int hour = (int) (result / 3600000);
            if (hour >= 24 && hour <= 48) {
                args.putString("calendar_top_tips", "距离您车票的发车时间已不足48小时,只能选择" + mDateformatTip.format(startCalendar.getTime()) + " ~ " + mDateformatTip.format(endCalendar.getTime()) + "的车次");
            }

            if (hour < 24) {
                args.putString("calendar_top_tips", "距离您车票的发车时间已不足48小时,只能选择" + mDateformatTip.format(singleStartDate.getTime()) + "的车次");
            }

            // The end passed to the picker is one day after the last allowed date.
            endCalendar.add(Calendar.DATE, 1);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // Holiday information is passed to the calendar as day infos.
        List<HashMap<String, String>> infos = Utils.getHolidayCalendarList();
        CalendarDayInfo calendarDayInfo = new CalendarDayInfo();
        calendarDayInfo.setDayInfos(infos);
        args.putSerializable("calendar_day_infos", calendarDayInfo);
        args.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        args.putSerializable("calendar_date_start", startCalendar.getTime());
        args.putSerializable("calendar_date_end", endCalendar.getTime());
        args.putSerializable("calendar_single_start", singleStartDate);
        args.putString("calendar_title", "选择" + showType + "日期");
        // The original train's depart date is labelled "原日期". If that date cannot be parsed, the
        // method returns here and the calendar is not opened.
        if (mFromReschedule && mDetail != null) {
            ArrayList<HashMap<Date, String>> hashMapArrayList = new ArrayList<HashMap<Date, String>>();
            HashMap<Date, String> mhashmap = new HashMap<Date, String>();
            Date date = null;
            try {
                date = mDateformat.parse(DateTool.getDateText(mDetail.getTrain().getDepartTime()));
            } catch (Exception e) {
                return;
            }
            mhashmap.put(date, "原日期");
            hashMapArrayList.add(mhashmap);
            args.putSerializable("calendar_single_date", hashMapArrayList);
        }
        openPageForResult("train_calendar", args, Anim.city_guide, ReqCodeCalendarSelect);
        // Set only after the page has been opened; onPageResume reads it when the calendar closes.
        isOpenCalendarResume = true;
    }

    private void setCurrentDayViewText() {
        setFilpperNextViewText(getShowDepText());
    }

    /**
     * Turns a yyyy-MM-dd depDate into "MM月dd日" followed by a space and the weekday. It needs at
     * least two dashes in depDate.
     */
    private String getShowDepText() {
        String[] dateSplit = depDate.split("-");
        String week = DateUtil.getDayOfweek(depDate);
        return dateSplit[1] + "月" + dateSplit[2] + "日" + " " + week;
    }

    /**
     * Turns yyyy-MM-dd into "MM-dd" followed by a space and the weekday. It is used for the time
     * card's depart and arrive dates.
     */
    private String parseDateText(String showDate) {
        String strs[] = showDate.split("-");
        String date = strs[1] + "-" + strs[2] + " " + DateUtil.getDayOfweek(showDate);
        return date;
    }

    /**
     * Accepts yyyy-MM-dd or yyyy-MM-dd HH:mm:ss and returns yyyy-MM-dd. If neither format parses,
     * formatting a null Date throws, the exception is swallowed and the result is an empty string.
     */
    private String regularizationDate(String date) {
        String formatDate = "";
        SimpleDateFormat simpleDateFormat = null;
        try {
            Date parse = DateUtil.parseString(date, "yyyy-MM-dd");
            if (parse == null) {
                parse = DateUtil.parseString(date, "yyyy-MM-dd HH:mm:ss");
            }
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            formatDate = simpleDateFormat.format(parse);
        } catch (Exception e) {
        }

        return formatDate;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMaskView != null && mMaskView.getVisibility() == View.VISIBLE) {
                showMaskInfo(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a successful response to the list. The first response builds the adapter; later ones
     * update it. It then draws the time card and the bunk tip again and checks depDate against the
     * bounds.
     */
    private void initUI() {
        if (mResponseData == null) {
            return;
        }

        // The content view is still null only on the first response, so the list and the pull-down
        // listener are attached once.
        if (mRefreshLayout != null && mRefreshLayout.getContentView() == null) {
            mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    // A pull-down queries the shown date; getBundle first writes depDate into the
                    // arguments.
                    startRequestData(getBundle());
                }
            });

            mRefreshLayout.setContentView(mListView);
        }

        if (isFirstRequestData) {
            boolean isNeedRemind = mResponseData.isRemind;
            openTime = mResponseData.openTime;
            // The adapter gets the response's open time, remind flag, buy switch and price stocks.
            // This fragment is passed as the click handler that receives book button taps.
            mAdapter = new TrainDetailsRescheduleAdapter(mAct, openTime, isNeedRemind, mResponseData.buySwitch, CommonDefine.SEAT_CONFIG, mResponseData.priceStocks, this, mFromReschedule);
            mAdapter.setRemindListener(this);
            if (mFromReschedule) {
                // Reschedule prices and the scene (the source type) go to the adapter before it is
                // attached to the list.
                mAdapter.updateSeatPrices(mFromReschedule, mReschedulePriceList);
                mAdapter.setScene(sourceType);
            }

            mListView.setAdapter(mAdapter);
            mView.findViewById(R.id.train_time_card).setOnClickListener(this);
            isFirstRequestData = false;
        } else {
            boolean isNeedRemind = mResponseData.isRemind;
            openTime = mResponseData.openTime;

            if (mFromReschedule) {
                // Prices are replaced before updateData; the adapter is then set again and the
                // list made visible, since navigation hid it.
                mAdapter.updateSeatPrices(mFromReschedule, mReschedulePriceList);
            }

            mAdapter.updateData(openTime, isNeedRemind, mResponseData.buySwitch, CommonDefine.SEAT_CONFIG, mResponseData.priceStocks);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
        }

        initTrainTimeTable(mResponseData.departStation, mResponseData.arriveStation, mResponseData.departTime, mResponseData.arriveTime, mResponseData.costTime);

        // The adapter's canReschedule result decides whether the bunk-price tip is shown or its
        // container is hidden.
        boolean isShowShangzhongxiaPuTip = mAdapter.canReschedule();
        if (isShowShangzhongxiaPuTip) {
            mYellowItem.setText("上中下铺随机出票，暂收下铺价格，出票后按实际铺位退还差价。如必需下铺请使用在线选座服务。", mYellowItemContainer);
            mYellowItem.setClickListener(null);

        } else {
            mYellowItemContainer.setVisibility(View.GONE);
        }
        // May also clamp depDate to a bound (see the two methods below).
        setPreBtnIsEnabled(depDate);
        setNextBtnIsEnabled(depDate);
    }

    /**
     * Uses the sign of DateUtil.compareTime against mStartDate. Equal: the previous-day arrow
     * becomes unavailable. Earlier: depDate is clamped to mStartDate, the date text is redrawn and
     * the arrow becomes unavailable. Later: the arrow is available.
     */
    private void setPreBtnIsEnabled(String confirmDate) {
        int resultMinDate = DateUtil.compareTime("yyyy-MM-dd", confirmDate, mStartDate);
        if (resultMinDate == 0) {
            setPreDayNavAvailable(false);
        } else if (resultMinDate < 0) {
            depDate = mStartDate;
            setCurrentDayViewText();
            setPreDayNavAvailable(false);
        } else {
            setPreDayNavAvailable(true);
        }
    }

    /**
     * Mirrors setPreBtnIsEnabled against mEndDate. Before the end date the next-day arrow is
     * available; on it, unavailable; past it, depDate is clamped to mEndDate and redrawn.
     */
    private void setNextBtnIsEnabled(String confirmDate) {
        int resultMaxDate = DateUtil.compareTime("yyyy-MM-dd", confirmDate, mEndDate);
        if (resultMaxDate < 0) {
            seNextDayNavAvaiable(true);
        } else if (resultMaxDate == 0) {
            seNextDayNavAvaiable(false);
        } else {
            depDate = mEndDate;
            setCurrentDayViewText();
            seNextDayNavAvaiable(false);
        }
    }

    /**
     * Fills the time card. Times are cut to hour and minute and the duration in minutes is
     * formatted as hours and minutes. Dates become "MM-dd weekday", so DateTool.getDateText must
     * return yyyy-MM-dd for both depart and arrive times.
     */
    private void initTrainTimeTable(String depDistance, String arrDistance, String depTime, String arrTime, int costTime) {
        String depTimeStr = DateTool.extractTimeHourMinute(depTime);
        String arrTimeStr = DateTool.extractTimeHourMinute(arrTime);
        String costTimeStr = DateTool.formatMinutesAsHoursMinutes(costTime);
        String depDateStr = DateTool.getDateText(depTime);
        String arrDateStr = DateTool.getDateText(arrTime);

        TextView tableTrainNumberView = (TextView) mView.findViewById(R.id.table_train_number);
        TextView tableDepNameView = (TextView) mView.findViewById(R.id.table_dep_name);
        TextView tableDepTimeView = (TextView) mView.findViewById(R.id.table_dep_time);
        TextView tableDepDateView = (TextView) mView.findViewById(R.id.table_dep_date);
        TextView tableCostTimeView = (TextView) mView.findViewById(R.id.table_cost_time);
        TextView tableArrNameView = (TextView) mView.findViewById(R.id.table_arr_name);
        TextView tableArrTimeView = (TextView) mView.findViewById(R.id.table_arr_time);
        TextView tableArrDateView = (TextView) mView.findViewById(R.id.table_arr_date);

        String depShowDate = parseDateText(depDateStr);
        String arrShowDate = parseDateText(arrDateStr);

        TextViewUtils.setText(tableTrainNumberView, trainNo, "");
        tableDepNameView.setText(depDistance);
        tableDepTimeView.setText(depTimeStr);
        tableDepDateView.setText(depShowDate);

        tableArrNameView.setText(arrDistance);
        tableArrTimeView.setText(arrTimeStr);
        tableArrDateView.setText(arrShowDate);

        tableCostTimeView.setText(costTimeStr);

    }

    /**
     * Passenger type "2" counts as a student. Null entries are skipped and the loop stops at the
     * first match.
     */
    private boolean hasStudent() {
        boolean hasStudent = false;
        for (int i = 0; i < mSelectedPassengers.size(); i++) {
            if (mSelectedPassengers.get(i) != null && mSelectedPassengers.get(i).getPassengerType().equalsIgnoreCase("2")) {
                hasStudent = true;
                break;
            }
        }
        return hasStudent;
    }

    /**
     * Handles three ids: the time card opens the timetable, the retry button reloads the list and
     * the book button starts the apply flow.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.train_time_card) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Line");


            // Timetable not ready: it is requested again and the tap is remembered, so the
            // station-table callback can open the mask.
            if (trainStationListBean == null) {
                clickTableWithoutPrepared = true;
                showProgressDialog();
                requestStationTable();
            } else {
                showMaskInfo(true);
            }
        } else if (id == R.id.trip_btn_refresh) {
            // Retry after an error: the error panel is hidden and the old prices are cleared, then
            // the current date is queried again.
            mView.findViewById(R.id.seat_net_error).setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.INVISIBLE);
            if (mAdapter != null) {
                mAdapter.clearPrices();
                mAdapter.notifyDataSetChanged();
            }
            showLoadingList();
            startRequestData();

        } else if (id == R.id.train_bookable_tbn) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Rescheduling");

            // The tapped book button's tag holds the PriceInfo of its seat row. Nothing below runs
            // unless the page is in reschedule mode.
            final PriceInfo priceInfo = (PriceInfo) v.getTag();
            if (mFromReschedule) {
                if (hasStudent()) {
                    // The response's isStudentTicketTime is the string "false" when students
                    // cannot change tickets on this date. The dialog then stops the flow.
                    if (mResponseData.isStudentTicketTime.equalsIgnoreCase("false")) {
                        this.showAlertDialog("", "学生票可" + showType + "时段为6月1日-9月30日，12月1日-3月31日，目前不可" + showType + "学生票，请重新选择日期", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, null, null, false);
                        return;
                    } else {

                        // The chosen seat's supportStudentTicket flag is checked as the string
                        // "false"; a seat without student tickets also stops the flow.
                        if (priceInfo.supportStudentTicket.equalsIgnoreCase("false")) {
                            this.showAlertDialog("", "您选择的" + showType + "坐席无学生票，请重新选择坐席", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, null, null, false);
                            return;

                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable(TRAIN_RESCHEDULE_SELECTED_PASSENGERS, mSelectedPassengers);
                bundle.putSerializable(HISTORY_TRAIN_ORDER_DETAIL, mDetail);
                // Finds the reschedule price entry for the same seat type. If none matches,
                // "price_info_reschedule" is left out of the bundle.
                for (TrainDetailQueryRescheduleNet.RescheduleSeatPrice rescheduleSeatPrice : mReschedulePriceList) {
                    if (rescheduleSeatPrice.seatType == priceInfo.seatType) {
                        bundle.putSerializable("price_info_reschedule", rescheduleSeatPrice);
                        break;
                    }
                }

                // The apply page reads the train and seat in the newer detail's models.
                TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule newTrain = new TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule();
                newTrain.trainNo = mRescheduleQueryData.trainNo;
                newTrain.departStation = mRescheduleQueryData.departStation;
                newTrain.arriveStation = mRescheduleQueryData.arriveStation;
                newTrain.departDateTime = mRescheduleQueryData.departTime;
                newTrain.arriveDateTime = mRescheduleQueryData.arriveTime;
                newTrain.costTime = mRescheduleQueryData.costTime;
                TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seat = new TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule();
                seat.seatType = priceInfo.seatType;
                seat.seatName = priceInfo.seatName;
                seat.price = priceInfo.price;
                // SeatType.isWoPu decides the sleeper flag. The flag, the seat name and the seat
                // type are also put as separate extras, with the seat type both as a string and as
                // an int.
                seat.sleeperSeat = SeatType.isWoPu(priceInfo.seatType);
                bundle.putSerializable("price_info", seat);
                bundle.putString("new_seat_type", "" + priceInfo.seatType);
                bundle.putSerializable("new_train_info", newTrain);
                bundle.putBoolean("sleeperSeat", seat.sleeperSeat);
                bundle.putString("seatName", seat.seatName);
                bundle.putInt("seatType", priceInfo.seatType);
                bundle.putString("source_type", sourceType);

                // Orders that OrderUtil.isSpecialOrder accepts go to a separate apply page; both
                // pages receive the same bundle.
                if (OrderUtil.isSpecialOrder(mDetail)) {
                    openPage(MetaInfo.Page.PAGE_TRAIN_RESCHEDULE_THOMAS_APPLY_PAGE.openPageName, bundle, Anim.city_guide);
                } else {
                    openPage(MetaInfo.Page.PAGE_TRAIN_RESCHEDULE_TICKET_APPLY.openPageName, bundle, Anim.city_guide);
                }
                return;
            }

        }
    }

    @Override
    public void onRemind(final boolean remind) {
        // As the older detail page: a set remind is cancelled, otherwise one is added.
        FusionMessage remindMsg = new FusionMessage("train_service", remind ? "train_cancel_ticket_remind" : "train_add_ticket_remind");
        remindMsg.setFusionCallBack(new FusionCallBack() {
            public void onStart() {
                mAdapter.showLoading(true);
            }

            public void onFinish(FusionMessage message) {
                mAdapter.showLoading(false);
                if (message.getResponseData() != null) {
                    // The button flips only when response data arrived, but the success toast is
                    // shown either way.
                    mAdapter.updateRemindButton(!remind);
                }
                toast(remind ? "开售提醒已取消" : "开售提醒设置成功", Toast.LENGTH_SHORT);
            }

            public void onFailed(FusionMessage message) {
                mAdapter.showLoading(false);
                // A duplicate add means the remind already exists, so the button is shown as set.
                if (!remind && "ERR_ADD_DUPLICATED_REMIND".equals(message.getErrorDesc1())) {
                    toast("亲，您已添加提醒", Toast.LENGTH_SHORT);
                    mAdapter.updateRemindButton(true);
                } else if (!remind && "ERR_ADD_LIMIT_RESTRICTION".equals(message.getErrorDesc1())) {
                    showAlertDialog("亲，最多添加5条提醒哦", null, "好", null, null, null, true);
                } else if (!remind || !TextUtils.isEmpty(message.getErrorDesp())) {
                    toast("亲，出了点问题，请再试一次", Toast.LENGTH_SHORT);
                }
            }
        });
        // The query uses the shown depDate and the open time from the last response.
        remindMsg.setParam("depCity", depLocation);
        remindMsg.setParam("arrCity", arrLocation);
        remindMsg.setParam("trainNo", trainNo);
        remindMsg.setParam("leaveDate", depDate);
        remindMsg.setParam("openTime", openTime);
        FusionBus.getInstance(mAct).sendMessage(remindMsg);
    }

    /**
     * Joins the passengers' sub-order ids with commas; null entries add no id. For two passengers
     * with ids A and B the result is "A,B". It is sent as the query's sub-order parameter.
     */
    public String getSelectPassengers() {
        int lastIndex = mSelectedPassengers.size() - 1;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSelectedPassengers.size(); i++) {
            if (mSelectedPassengers.get(i) != null) {
                builder.append(mSelectedPassengers.get(i).getSubOrderId());
                if (i < lastIndex) {
                    builder.append(",");
                }
            }
        }

        return builder.toString();
    }

    /**
     * Builds a JSON array with one object per passenger, holding passengerType, subOrderId and
     * ticketPrice. ticketPrice is the order-level ticket price, the same for every passenger.
     */
    private String generateSuborderParam() {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < mSelectedPassengers.size(); i++) {
            if (mSelectedPassengers.get(i) != null) {
                String sunOrderId = mSelectedPassengers.get(i).getSubOrderId();
                String passengerType = mSelectedPassengers.get(i).getPassengerType();
                String price = mDetail.getPriceDetail().getTicketPrice();
                HashMap<String, String> jsonSedd = new HashMap<String, String>();
                jsonSedd.put("passengerType", passengerType);
                jsonSedd.put("subOrderId", sunOrderId);
                jsonSedd.put("ticketPrice", price);
                jsonArray.add(jsonSedd);
            }
        }
        return jsonArray.toJSONString();
    }


    /**
     * Keeps depDate and the arguments' "dep_date" in step. An empty depDate is read back from the
     * bundle; otherwise it is written in. The same mutable arguments Bundle is returned.
     */
    private Bundle getBundle() {
        if (TextUtils.isEmpty(depDate)) {
            depDate = mBundle.getString("dep_date");
        } else {
            mBundle.putString("dep_date", depDate);
        }
        return mBundle;
    }

    private void startRequestData() {
        startRequestData(getBundle());
    }

    /**
     * Only the reschedule path sends a query. Without from_reschedule or an order detail, nothing
     * is sent.
     */
    private void startRequestData(final Bundle bundle) {
        if (mFromReschedule && mDetail != null) {
            requestRescheduleDetailData(bundle);
        }
    }


    /**
     * All three date-bar taps are ignored while a query is in flight. Left and right then return
     * false to report that the tap was not handled.
     */
    private CalendarNavBarView.onLeftRightClickListener onLeftRightClickListener = new CalendarNavBarView.onLeftRightClickListener() {


        public void onMiddleClick() {
            if (!mDataRequesting) {
                openCalendar();
            }
        }

        @Override
        public boolean onLeftClick() {
            if (!mDataRequesting) {
                onNavToPreDay();
                return true;
            }
            return false;
        }

        @Override
        public boolean onRightClick() {
            if (!mDataRequesting) {
                onNavToNextDay();
                return true;
            }
            return false;
        }


    };

    /**
     * Both arrows are disabled before the day changes; clickPre and clickNext then send the query.
     */
    private void onNavToPreDay() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PreDay");
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickPre();
    }

    private void onNavToNextDay() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AfterDay");
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickNext();
    }


    /**
     * Moves depDate back one day with no bound check here. The response or failure handler calls
     * setPreBtnIsEnabled afterwards, which clamps depDate to mStartDate if it went past.
     */
    private void clickPre() {
        depDate = DateUtil.getBeforeCountDay(depDate, 1);
        mTitlebar.setTitle(getShowDepText());
        setFilpperNextViewText(getShowDepText());
        mListView.setVisibility(View.INVISIBLE);
        showLoadingList();
        // A date-bar move is not a resume, so checkDepTime runs on the response.
        isOnPageResume = false;
        startRequestData();
    }

    /**
     * Same as clickPre, one day forward. setNextBtnIsEnabled clamps depDate to mEndDate
     * afterwards.
     */
    private void clickNext() {
        depDate = DateUtil.getNextCountDay(depDate, 1);
        mTitlebar.setTitle(getShowDepText());
        setFilpperNextViewText(getShowDepText());
        mListView.setVisibility(View.INVISIBLE);
        showLoadingList();
        isOnPageResume = false;
        startRequestData();
    }

    /**
     * Handles the calendar's pick. The same date is ignored. A date within mStartDate to mEndDate,
     * both included, becomes depDate and is queried. Anything else only shows an out-of-range
     * toast.
     */
    private void selectDate(String date) {
        if (!depDate.equals(date)) {
            int resultMaxDate = DateUtil.compareTime("yyyy-MM-dd", date, mEndDate);
            int resultMinDate = DateUtil.compareTime("yyyy-MM-dd", date, mStartDate);
            if (resultMaxDate <= 0 && resultMinDate >= 0) {
                setPreDayNavEnabled(false);
                setNextDayNavEnabled(false);
                depDate = date;
                mTitlebar.setTitle(getShowDepText());
                // The same double flip as in onPageResume: the text goes to the slot opposite the
                // flag, and the flag is left as before.
                isFlipFirst = !isFlipFirst;
                setFilpperNextViewText(getShowDepText());
                mListView.setVisibility(View.INVISIBLE);
                showLoadingList();
                startRequestData();
            } else {
                toast("不在" + showType + "范围", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Writes the text into the current slot of the date bar's two middle texts, then flips the
     * flag so that the next write uses the other slot.
     */
    private void setFilpperNextViewText(String date) {

        if (isFlipFirst) {
            mDateNavBar.setMiddleFirstText(date);
        } else {
            mDateNavBar.setMiddleSecondText(date);
        }
        isFlipFirst = !isFlipFirst;
    }

    /**
     * "Available" and "Enabled" are separate settings on the date bar. The bound checks use
     * Available; navigation and cancel use Enabled. Each helper skips a null bar.
     */
    private void setPreDayNavAvailable(boolean enabled) {
        if (mDateNavBar != null) {
            mDateNavBar.setPreNavAvailable(enabled);
        }

    }

    private void seNextDayNavAvaiable(boolean enabled) {
        if (mDateNavBar != null) {
            mDateNavBar.setNextNavAvailable(enabled);
        }
    }

    private void setPreDayNavEnabled(boolean enabled) {
        if (mDateNavBar != null) {
            mDateNavBar.setPreNavEnabled(enabled);
        }
    }

    private void setNextDayNavEnabled(boolean enabled) {
        if (mDateNavBar != null) {
            mDateNavBar.setNextNavEnabled(enabled);
        }
    }

    /**
     * Builds a fresh timetable view on each call. Tapping any row or the header closes the mask.
     */
    private View getTimeTableView() {
        View view = LayoutInflater.from(mAct).inflate(R.layout.train_time_table_view, null);
        if (trainStationListBean != null) {
            ListView listView = (ListView) view.findViewById(R.id.train_time_table_listview);
            listView.setAdapter(new TrainTimeTableAdapter(mAct, trainStationListBean));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showMaskInfo(false);
                }
            });
            view.findViewById(R.id.train_time_table_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMaskInfo(false);
                }
            });
        }
        return view;
    }


    /**
     * Shows the loading view and hides both the network-error and no-result panels, so only one
     * state shows at a time.
     */
    private void showLoadingList() {
        if (mListLoadingView != null) {
            mListLoadingView.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.seat_net_error).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.seat_no_result).setVisibility(View.INVISIBLE);
        }
    }

    private void dismissListLoading() {
        if (mListLoadingView != null) {
            mListLoadingView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sends the seat-price query for the stations, date and train number held in the bundle, plus
     * the order id and comma-joined sub-order ids. It returns at once without an order detail or
     * while another query is running.
     */
    private void requestRescheduleDetailData(final Bundle bundle) {
        if (mDetail == null || mDataRequesting) {
            return;
        }

        TrainDetailQueryRescheduleNet.Request request = new TrainDetailQueryRescheduleNet.Request();
        request.setDepStation(bundle.getString(KEY_DEPART_LOCATION));
        request.setArrStation(bundle.getString(KEY_ARRIVE_LOCATION));
        request.setDepDate(bundle.getString(KEY_DEPART_DATE));
        request.setTrainNo(bundle.getString(KEY_TRAIN_NUMBER));
        request.setOrderId(mDetail.getOrderId());
        request.setSeat12306Types("1");
        request.setSubOrderParam(getSelectPassengers());
        MTopNetTaskMessage<TrainDetailQueryRescheduleNet.Request> message = new MTopNetTaskMessage<TrainDetailQueryRescheduleNet.Request>(request, TrainDetailQueryRescheduleNet.Response.class) {
            @Override
            public Object convertToNeedObject(Object responseDataObject) {
                if (responseDataObject instanceof TrainDetailQueryRescheduleNet.Response) {
                    TrainDetailQueryRescheduleNet.Response response = (TrainDetailQueryRescheduleNet.Response) responseDataObject;
                    return response.getData();
                }
                return null;
            }
        };

        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                // The in-flight flag is set when the bus starts the message, not when sendMessage
                // is called.
                mDataRequesting = true;
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {

                // Every outcome first hides the progress dialog and the loading view, and closes
                // the pull-down animation.
                dismissProgressDialog();
                dismissListLoading();
                onLoad();

                if (fusionMessage.getResponseData() instanceof TrainDetailQueryRescheduleNet.TrainDetailRescheduleResponse) {
                    TrainDetailQueryRescheduleNet.TrainDetailRescheduleResponse responseData = (TrainDetailQueryRescheduleNet.TrainDetailRescheduleResponse) fusionMessage.getResponseData();
                    mReschedulePriceList = responseData.rescheduleSeatPriceList;
                    mRescheduleQueryData = responseData.trainNoInfoVO;

                    // mResponseData and mRescheduleQueryData point to the same train info object.
                    mResponseData = ((TrainDetailQueryRescheduleNet.TrainDetailRescheduleResponse) fusionMessage.getResponseData()).trainNoInfoVO;
                    // A response without a depart station counts as no result.
                    if (mResponseData != null && mResponseData.departStation != null) {
                        updateUi();
                        // The same-train warning is skipped for a reload sent by onPageResume.
                        if (!isOnPageResume) {
                            checkDepTime();
                        }
                    } else {
                        seatNoResultData();
                    }
                }
                mDataRequesting = false;
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                mDataRequesting = false;
                dismissProgressDialog();
                dismissListLoading();
                onLoad();
                // With no arrive time but a depart station, the full error page with a retry
                // button is shown; the date bar and time card are hidden.
                if ((arrTime == null && depLocation != null)) {
                    detailErrorTip();
                } else {
                    setPreBtnIsEnabled(depDate);
                    setNextBtnIsEnabled(depDate);
                    // Two train-not-found codes, matched exactly or ignoring case, plus the
                    // no-search-result code map to a not-found message. The invalid-parameter code
                    // maps to a too-close-to-departure message. Other errors show the server's
                    // description, or the retry panel when that description is empty.
                    if (fusionMessage.getErrorMsg().equals("FAIL_BIZ_TRAIN_TRAIN_NO_ERROR") || fusionMessage.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_NO_TRAIN_RECORD_ERROR") || fusionMessage.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_NO-SEARCH-RESULT")) {
                        seatErrorTip("抱歉，没有找到符合您需要的车次，请更改条件重新查询");
                    } else if (fusionMessage.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_INVALID-PARAMETER")) {
                        seatErrorTip("开车前<3小时的车次不能" + showType);
                    } else {
                        seatErrorTip(fusionMessage.getErrorDesp());
                    }
                }
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                dismissListLoading();
                onLoad();
                setPreDayNavEnabled(true);
                setNextDayNavEnabled(true);
                setPreBtnIsEnabled(depDate);
                setNextBtnIsEnabled(depDate);
                mDataRequesting = false;
            }
        });

        // Sent on the bus for the application context; the remind and timetable messages use the
        // activity instead.
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }

    /**
     * Warns with a long toast when the new train matches the original on depart time, depart
     * station, arrive time, arrive station and train number, all compared ignoring case.
     * Exceptions, such as from a null field, are only logged.
     */
    private void checkDepTime() {
        if (mResponseData == null || mDetail == null) {
            return;
        }
        try {
            if (mDetail.getTrain().getDepartTime().equalsIgnoreCase(mResponseData.departTime) && mDetail.getTrain().getDepartStation().equalsIgnoreCase(mResponseData.departStation) && mDetail.getTrain().getArriveTime().equalsIgnoreCase(mResponseData.arriveTime) && mDetail.getTrain().getArriveStation().equalsIgnoreCase(mResponseData.arriveStation) && mDetail.getTrain().getTrainNo().equalsIgnoreCase(mResponseData.trainNo)) {
                toast("温馨提示：您" + showType + "的车票与原车次时间完全相同，请查看信息是否有误，以免影响出行！", Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            Log.w(TAG, ex);
        }
    }

    private void updateUi() {
        // mAfterInit lets later onLoad calls close the pull-down animation once the list is
        // attached.
        mAfterInit = true;
        initUI();
        mView.findViewById(R.id.seat_net_error).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.seat_no_result).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.date_nav_bar).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.train_time_card).setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fixed no-result text and hides the network-error panel.
     */
    private void seatNoResultData() {
        TextView error = (TextView) mView.findViewById(R.id.trip_no_result_text);
        error.setText("亲，没有找到符合条件的车次");
        mView.findViewById(R.id.seat_no_result).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.seat_net_error).setVisibility(View.INVISIBLE);
    }

    /**
     * A non-empty message goes on the no-result panel. An empty one shows the network-error panel
     * instead and wires its retry button to onClick.
     */
    private void seatErrorTip(String errorMsg) {

        if (!TextUtils.isEmpty(errorMsg)) {
            mView.findViewById(R.id.seat_net_error).setVisibility(View.GONE);
            mView.findViewById(R.id.seat_no_result).setVisibility(View.VISIBLE);
            TextView error = (TextView) mView.findViewById(R.id.trip_no_result_text);
            error.setText(errorMsg);
        } else {
            mView.findViewById(R.id.seat_net_error).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.seat_no_result).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.trip_btn_refresh).setOnClickListener(this);
        }
    }

    /**
     * The full-page error: title set to the train number, date bar and time card hidden, retry
     * wired to onClick.
     */
    private void detailErrorTip() {
        mTitlebar.setTitle(trainNo);
        mView.findViewById(R.id.seat_net_error).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.date_nav_bar).setVisibility(View.GONE);
        mView.findViewById(R.id.train_time_card).setVisibility(View.GONE);
        mView.findViewById(R.id.seat_no_result).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.trip_btn_refresh).setOnClickListener(this);
    }

    /**
     * Set by onPageResume and cleared by day navigation; the query response reads it before
     * calling checkDepTime.
     */
    private boolean isOnPageResume = false;
    private boolean mAfterInit;

    @Override
    protected String getPageSpmCnt() {
        return "181.7672802.0.0";
    }

    /**
     * Closes the pull-down animation, but only after the first successful update and once the list
     * has an adapter.
     */
    private void onLoad() {
        if (mAfterInit) {
            if (mRefreshLayout != null && mListView.getAdapter() != null) {
                mRefreshLayout.onPullDownRefreshComplete(true);//切换日期或者刷新关闭加载动画
            }
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ReqCodeCalendarSelect:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    try {
                        if (data.getStringExtra("calendar_single") != null) {
                            String date = data.getStringExtra("calendar_single");
                            selectDate(date);
                        }
                    } catch (Exception e) {
                        TLog.w(TAG, "calendar error.");
                    }
                }
                break;
        }
    }

    /**
     * The last timetable message sent. It is cancelled before a new one goes out, so only the
     * latest request's callback applies.
     */
    private FusionMessage mStationTableMsg;

    /**
     * Requests the station list for the current train, stations and date. A valid result fills the
     * mask content; if the user is waiting on a tap, the mask is opened.
     */
    private void requestStationTable() {
        if (mStationTableMsg != null) {
            FusionBus.getInstance(getActivity()).cancelMessage(mStationTableMsg);
        }
        mStationTableMsg = new FusionMessage("train_service", "train_station_table");
        mStationTableMsg.setParam(KEY_ARRIVE_LOCATION, arrLocation);
        mStationTableMsg.setParam(KEY_DEPART_LOCATION, depLocation);
        mStationTableMsg.setParam(KEY_DEPART_DATE, depDate);
        mStationTableMsg.setParam(KEY_TRAIN_NUMBER, trainNo);
        mStationTableMsg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                // The response is cast straight to TrainStationListBean, then checked by
                // checkTimeTableData.
                trainStationListBean = (TrainStationListBean) fusionMessage.getResponseData();
                if (checkTimeTableData(trainStationListBean)) {
                    if (mMaskView != null) {
                        mMaskView.setTitle("列车时刻表");
                        mMaskView.setContent(getTimeTableView());
                        // The time card was tapped while loading, so the dialog is closed and the
                        // mask opened now.
                        if (clickTableWithoutPrepared) {
                            dismissProgressDialog();
                            showMaskInfo(true);
                            clickTableWithoutPrepared = false;
                        }
                    }
                } else {
                    // Invalid data is reset to null, so the next tap on the time card requests the
                    // timetable again.
                    trainStationListBean = null;
                    if (clickTableWithoutPrepared) {
                        dismissProgressDialog();
                        clickTableWithoutPrepared = false;
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                // On failure, the progress dialog is closed only for a pending tap.
                // trainStationListBean keeps its earlier value.
                if (clickTableWithoutPrepared) {
                    dismissProgressDialog();

                }
            }
        });
        FusionBus.getInstance(mAct).sendMessage(mStationTableMsg);
    }

    private boolean checkTimeTableData(TrainStationListBean responseData) {
        // Data is usable only when the station list and bindex are present and bindex contains a
        // comma.
        return responseData != null && responseData.getStation() != null && responseData.getBindex() != null && responseData.getBindex().contains(",");
    }

}
