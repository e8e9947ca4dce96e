/*
 * Shows a list of trains between two stations for one day, either for rebooking an existing order
 * (when the "from_reschedule" argument is set) or as a plain station-to-station search.
 * onCreateView reads the arguments, builds the title bar, list, sort bar, filter panel and a row
 * of selectable days; onViewCreated then starts the first query. Every change of day, calendar
 * pick or station pick goes back through requestDate, which sends one of two network requests;
 * their callbacks fill TrainRescheduleListSearchResultsAdapter and refresh the sort and filter
 * state. Sorting, train-type filtering and the two-tab station/seat filter only set generators and
 * filters on that adapter, and updateListViewByFilter then redraws the subtitle and the
 * empty-result view. Picking a train checks the booked cross-station info against the train's stop
 * list before it opens the detail page.
 */
package com.taobao.trip.train.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.StatisticsPerformance;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.filterview.FilterHelper;
import com.taobao.trip.commonui.filterview.FilterView;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.CheapestPriceCalendar;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SOSQueryData;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryForRescheduleNet;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.ui.adapter.KeyGenerator;
import com.taobao.trip.train.ui.adapter.TrainRescheduleListSearchResultsAdapter;
import com.taobao.trip.train.ui.adapter.TrainRescheduleListSortTools;
import com.taobao.trip.train.ui.adapter.TrainSortOrFilterAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

public class TrainRescheduleListFragment extends TripBaseFragmentWithLifecycle implements
        View.OnClickListener, TripBaseFragment.onFragmentFinishListener {
    private static final String TAG = TrainRescheduleListFragment.class.getSimpleName();

    /**
     * Request code for the calendar page; onFragmentResult matches on it to read the
     * "calendar_single" extra.
     */
    private static final int REQEUES_CODE_CALENDAR = 10001;
    /**
     * Request code for the station picker; onFragmentResult reads "station_name" under this code
     * and makes it the new arrival station.
     */
    private static final int CITY_SELECT_RESCHDULE_ARR = 16;
    /**
     * Argument key; when true, a loaded list is narrowed to the G/D/C type filter as long as at
     * least one train of trainType 7 or 8 is present.
     */
    public static final String FILTER_ONLY_GDC_CHANGE_STATION = "filter_only_gdc_change_station";

    NavgationbarView mTitlebar;
    private View mMainView;
    private View mNetErreView;
    private View mNoResultView;
    private TextView mNoResultText;
    private View mTrainBottomSortBar;//排序筛选按钮
    private TextView mSortKeyName, mFilterTypeName;
    private ImageView mTrainTypeFilterIndicator, mTrainSeatFilterIndicator;
    private ListView mSearchResultsView;
    private TrainRescheduleListSearchResultsAdapter mSearchResultsAdapter;

    private ListView mSortView;
    private View mAlphaView;
    private View mSortContainerView;
    private TrainSortOrFilterAdapter mSortAdapter;
    private FusionMessage mRequestDataMsg;

    /**
     * Query state. dep_date is a "yyyy-MM-dd" string, so comparing it with String.compareTo orders
     * it the same way as by date.
     */
    private String arr_location;
    private String dep_location;
    private String dep_date;
    private HistoryTrainOrderDetail mDetail;
    private boolean isChecked;
    private String sourceType;
    /**
     * Stations that may not be picked as the arrival station; checkNearStation tests against this
     * list.
     */
    private ArrayList<String> mNearStationList;
    /**
     * Departure stations followed by arrival stations from the last loaded result; these are the
     * rows of the station tab in the filter panel.
     */
    private String[] allStations;
    /**
     * Copy of allStations taken just before a new result replaces it, so the two station sets can
     * be compared.
     */
    private String[] allStationsTemp;
    /**
     * Station lists taken from the adapter's station filter map; filter-row indices are turned
     * back into names through these two lists.
     */
    private List<String> sortDepStation;
    private List<String> sortArriveStation;
    /**
     * At most one of these two is non-null after a banner loads, and the list click handler opens
     * the href of whichever is set.
     */
    private TrainQueryTMSResourcesNet.BannerDataFlight flightData;
    private TrainQueryTMSResourcesNet.BannerDataHotel hotelData;
    private HistoryTrainOrderDetail.Train multiTripTrain;
    private FilterView mFilterView;
    /**
     * Checked row positions from the filter panel's station tab (tab 0) and seat tab (tab 1),
     * saved on confirm.
     */
    private List<Integer> selectItemsStation;
    private List<Integer> selectItemsSeat;
    /**
     * Template from the reschedule response whose "{{}}" placeholder is replaced with a station
     * name; if it is empty, no pass-through warning is shown.
     */
    private String crossTips;
    private TrainCrossStationData.TrainCrossStationDataItem crossStationInfo;

    /**
     * One selectable travel day. date is "yyyy-MM-dd" and is matched against dep_date and calendar
     * results; displayText is month, day and weekday as shown in the date bar.
     */
    public class BuyDay {
        public int year;
        public int dayOfMonth;
        public int month;
        public String weekName;
        public String date;
        public String displayText;
    }

    /**
     * Consecutive days starting today, built by initBuyDays; mDatePostion indexes into this list.
     */
    private List<BuyDay> mBuyDays = new ArrayList<BuyDay>();
    private CalendarNavBarView mDateNavigationbar;
    private int mDatePostion = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment's own container does not supply layout
        // parameters here.
        mMainView = inflater.inflate(R.layout.train_list_reschedule_fragment, null);
        // Cleared on every creation; only a reschedule order supplies this info further down.
        crossStationInfo = null;
        crossTips = "";

        // The page stays open only if the arguments parse and, in reschedule mode, carry an order
        // detail; otherwise it pops itself.
        boolean pageCanShow = false;
        try {
            Bundle args = getArguments();
            arr_location = args.getString("arr_location");
            dep_location = args.getString("dep_location");
            dep_date = args.getString("dep_date");
            isChecked = args.getBoolean(FILTER_ONLY_GDC_CHANGE_STATION);
            sourceType = args.getString("source_type");
            mNearStationList = args.getStringArrayList("near_station");
            if (args.containsKey("multi_trip_train")) {
                multiTripTrain = (HistoryTrainOrderDetail.Train) args.getSerializable("multi_trip_train");
            }

            mFromReschedule = args.getBoolean("from_reschedule");
            if (mFromReschedule) {
                mDetail = (HistoryTrainOrderDetail) args.getSerializable("history_train_order_detail");
                pageCanShow = null != mDetail;
            } else {
                pageCanShow = true;
            }
        } catch (Exception e) {
            pageCanShow = false;
        }

        if (pageCanShow) {
            // In reschedule mode, mHourGap and crossStationInfo come from the order's reschedule
            // window. If a date fails to parse, that Calendar keeps the current time.
            if (mFromReschedule && mDetail != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                try {
                    start.setTime(format.parse(mDetail.getRescheduleTicketStart()));
                    end.setTime(format.parse(mDetail.getRescheduleTicketEnd()));
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                long startValue = start.getTimeInMillis();
                long endValue = end.getTimeInMillis();
                mHourGap = (int) (endValue - startValue) / 3600000;
                crossStationInfo = mDetail.getCrossStationInfo();
            }
            // Order matters: initView needs mDetail and arr_location, initFilterView creates
            // mFilterHelper used by the load callbacks, and dep_date must be clamped before
            // initDateNavigationBar so initBuyDays can find its index.
            initTitlebar();
            initLoddingAndErreView();
            initView(mMainView);
            initFilterView();
            String dateCurFormat = getFormateDate(TrainApplication.getCorrectionTimeMillis());
            // A missing or past departure date is moved to today. For example, a dep_date before
            // today's string sorts lower and is replaced by today's date.
            if (TextUtils.isEmpty(dep_date) || dep_date.compareTo(dateCurFormat) < 0) {
                dep_date = dateCurFormat;
            }
            initDateNavigationBar();
        } else {
            popToBack();
        }
        return mMainView;
    }

    /**
     * Wires the retry button on the network-error view to re-send the current query, and caches
     * the no-result view and its text.
     */
    private void initLoddingAndErreView() {
        mNetErreView = mMainView.findViewById(R.id.trip_train_net_error);
        Button refreshButton = (Button) mNetErreView.findViewById(R.id.trip_btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestDate();
            }
        });

        mNoResultView = mMainView.findViewById(R.id.trip_train_list_no_result);
        mNoResultText = (TextView) mNoResultView.findViewById(R.id.trip_no_result_text);
    }

    /**
     * Hides both error views before a new load starts, so a stale message does not stay over the
     * loading state.
     */
    private void resetErreView() {
        if (mNetErreView.getVisibility() == View.VISIBLE) {
            mNetErreView.setVisibility(View.GONE);
        }
        if (mNoResultView.getVisibility() == View.VISIBLE) {
            mNoResultView.setVisibility(View.GONE);
        }
    }

    /**
     * True only after a load with results succeeds; the three sort and filter buttons in onClick
     * do nothing while it is false.
     */
    private boolean mEnabledSortBar = false;

    /**
     * Sets the bottom bar to its defaults (earliest departure, all types, combined filter, no
     * indicators), hides the ticket-first button, and hooks the filter panel to the listeners and
     * adapter defined at the end of this class.
     */
    private void initFilterView() {

        mTrainBottomSortBar = mMainView.findViewById(R.id.trip_rl_sort);
        mSortAdapter = new TrainSortOrFilterAdapter(mAct);
        mSortKeyName = (TextView) mMainView.findViewById(R.id.trip_tv_sort_time);
        mFilterTypeName = (TextView) mMainView.findViewById(R.id.trip_tv_filter_train);
        TextView ticketFirstName = (TextView) mMainView.findViewById(R.id.trip_tv_filter_train_ticket_first);
        TextView mFilertSeatName = (TextView) mMainView.findViewById(R.id.trip_tv_filter_train_seat);
        mSortKeyName.setText("最早出发");
        mFilterTypeName.setText("全部车型");
        mFilertSeatName.setText("综合筛选");
        ImageView mSortIndicator = (ImageView) mMainView.findViewById(R.id.trip_sort_time_selector);
        mTrainTypeFilterIndicator = (ImageView) mMainView.findViewById(R.id.trip_train_type_selector);
        mTrainSeatFilterIndicator = (ImageView) mMainView.findViewById(R.id.trip_train_seat_selector);
        mSortIndicator.setVisibility(View.GONE);
        mTrainTypeFilterIndicator.setVisibility(View.GONE);
        mTrainSeatFilterIndicator.setVisibility(View.GONE);
        mMainView.findViewById(R.id.trip_ll_sort_time).setOnClickListener(this);
        mMainView.findViewById(R.id.trip_ll_filter_train_type).setOnClickListener(this);
        mMainView.findViewById(R.id.trip_ll_filter_train_seat).setOnClickListener(this);
        // The ticket-first option is hidden, so only the sort, train-type and combined filter
        // buttons are active.
        mMainView.findViewById(R.id.trip_ll_filter_train_ticket_first).setVisibility(View.GONE);
        mSortView = (ListView) mMainView.findViewById(R.id.trip_train_list_lv_sort);
        mSortView.setAdapter(mSortAdapter);
        mEnabledSortBar = false;
        mFilterView = (FilterView) mMainView.findViewById(R.id.filter_view_list);
        mFilterView.setOnFilterListListener(new TrainListOnFilterListener());
        mFilterView.setOnItemChangedListener(new TrainListOnItemChangedListener());
        mFilterView.setOnTabChangedListener(new FilterView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int tabIndex) {
            }

            @Override
            public List<Integer> getDisableItemList(int tab) {
                return null;
            }
        });
        TrainListFilterAdapter filterAdapter = new TrainListFilterAdapter();
        mFilterHelper = FilterHelper.newInstance(mAct, mFilterView, filterAdapter);
    }

    /**
     * Whole hours between the reschedule window's start and end dates, set in onCreateView.
     */
    private long mHourGap;
    /**
     * Tells which of the date bar's two middle text slots is showing; each arrow press writes the
     * next day into the other slot and flips this flag.
     */
    private boolean currenIsFirst = true;

    /**
     * Formats a millisecond time as "yyyy-MM-dd" in the default time zone, the same form used for
     * dep_date and BuyDay.date.
     */
    private String getFormateDate(long correctionTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(correctionTimeMillis);
        String dateCurFormat = format.format(date);
        return dateCurFormat;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts 200 ms after the view is created, through RunnableWithLifecycle,
        // rather than inside onViewCreated itself.
        view.postDelayed(new RunnableWithLifecycle(TrainRescheduleListFragment.this) {
            @Override
            public void runWithLifecycle() {
                requestDate();
            }
        }, 200);
    }

    /**
     * Shared entry for every reload. It removes any banner from the list first, then queries
     * reschedule trains or plain trains; only the plain search also asks for a banner.
     */
    private void requestDate() {
        if (mSearchResultsAdapter != null) {
            mSearchResultsAdapter.clearBannerData();
            mSearchResultsAdapter.notifyDataSetChanged();
        }
        if (mFromReschedule) {
            requestRescheduleTrainList(dep_location, arr_location, dep_date);
        } else {
            requestTrainList(dep_location, arr_location, dep_date);
            requestFlightCheapestPrice();
        }
    }

    /**
     * Asks for promotional banner data for the current route and day. The response map holds the
     * payload under "data" plus "dep_city" and "arr_city"; only the first banner is used, and its
     * id picks the hotel or flight type.
     */
    private void requestFlightCheapestPrice() {
        FusionMessage mFlightMsg = new FusionMessage("train_service", "train_get_flight_cheapst_calendar");
        mFlightMsg.setParam("dep_station",dep_location);
        mFlightMsg.setParam("arr_station",arr_location);
        mFlightMsg.setParam("dep_date",dep_date);
        mFlightMsg.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                Object oData = null;
                if (message.getResponseData() != null) {
                    Map responseData = (Map) message.getResponseData();
                    oData = responseData.get("data");
                    // Any response without a non-empty banner list leaves the list unchanged.
                    if (!(oData instanceof TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData)
                            || ((TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData) oData).getTrain_ticket_list() == null
                            || ((TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData) oData).getTrain_ticket_list().getBanner() == null
                            || ((TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData) oData).getTrain_ticket_list().getBanner().isEmpty()) {
                        return;
                    }

                    TrainQueryTMSResourcesNet.Banner banner = (TrainQueryTMSResourcesNet.Banner) ((TrainQueryTMSResourcesNet.TrainQueryTMSResourcesData) oData).getTrain_ticket_list().getBanner().get(0);
                    String data = banner.getData();
                    String depCity = (String) responseData.get("dep_city");
                    String arrCity = (String) responseData.get("arr_city");

                    // The data field is a JSON string parsed into the banner type that matches the
                    // id; the other type is cleared so the item click handler opens the right
                    // link. Banners with any other id are ignored.
                    if (banner.getId().equalsIgnoreCase("hotel_coupon")) {
                        hotelData = JSON.parseObject(data, TrainQueryTMSResourcesNet.BannerDataHotel.class);
                        flightData = null;
                        mSearchResultsAdapter.setBannerData(hotelData, depCity, arrCity, dep_date);
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "hotelcouponShow");
                        applyScrollAnimation();

                    } else if(banner.getId().equalsIgnoreCase("flight_ticket_promotion")) {
                        flightData = JSON.parseObject(data, TrainQueryTMSResourcesNet.BannerDataFlight.class);
                        hotelData = null;
                        mSearchResultsAdapter.setBannerData(flightData, depCity, arrCity, dep_date);
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscountShow");
                        applyScrollAnimation();
                    }

                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                String errorMsg = message.getErrorCode() + ", " + message.getErrorMsg() + ", " + message.getErrorDesp();
                TLog.d("TrainListFragment", errorMsg);
            }
        });
        FusionBus.getInstance(null).sendMessage(mFlightMsg);
    }

    /**
     * Redraws the list after a banner is inserted and jumps back to the same first visible
     * position, so the rows the user is looking at stay put.
     */
    protected void applyScrollAnimation() {
        int firstVisiblePosition = mSearchResultsView.getFirstVisiblePosition();
        mSearchResultsAdapter.notifyDataSetChanged();
        mSearchResultsView.setSelection(firstVisiblePosition);
    }

    /**
     * Enables or disables the previous and next day arrows against the reschedule window; both
     * helpers do nothing when there is no order detail.
     */
    private void updateDataNavigationEnable() {
        setPreBtnIsEnabled(dep_date);
        setNextBtnIsEnabled(dep_date);
    }

    /**
     * Previous is disabled when dep_date is on or before the window start, since an earlier day
     * would fall outside the window.
     */
    private void setPreBtnIsEnabled(String dep_date2) {
        if (mDetail != null) {
            int preCompare = DateUtil.compareTime("yyyy-MM-dd", dep_date2, mDetail.getRescheduleTicketStart());
            if (preCompare == 0) {
                mDateNavigationbar.setPreNavAvailable(false);
            } else if (preCompare < 0) {
                mDateNavigationbar.setPreNavAvailable(false);
            } else {
                mDateNavigationbar.setPreNavAvailable(true);
            }
        }
    }

    /**
     * Next is enabled only while dep_date is before the window end; on or after the end it is
     * disabled.
     */
    private void setNextBtnIsEnabled(String dep_date3) {
        if (mDetail != null) {
            int nextCompare = DateUtil.compareTime("yyyy-MM-dd", dep_date3, mDetail.getRescheduleTicketEnd());
            if (nextCompare < 0) {
                mDateNavigationbar.setNextNavAvailable(true);
            } else if (nextCompare == 0) {
                mDateNavigationbar.setNextNavAvailable(false);
            } else {
                mDateNavigationbar.setNextNavAvailable(false);
            }
        }
    }

    /**
     * Builds the day list, shows the day at mDatePostion, and handles the arrows: each step moves
     * mDatePostion by one, updates dep_date, reloads, and re-checks the arrows. A tap on the
     * middle opens the calendar.
     */
    private void initDateNavigationBar() {
        initBuyDays();
        mDateNavigationbar = (CalendarNavBarView) mMainView.findViewById(R.id.train_list_date_navigationbar);
        mDateNavigationbar.setStyle(CalendarNavBarView.STYLE.THEME);
        if (mBuyDays != null && !mBuyDays.isEmpty() && mBuyDays.size() > mDatePostion) {
            String displayText = mBuyDays.get(mDatePostion).displayText;
            if (!TextUtils.isEmpty(displayText)) {
                mDateNavigationbar.setMiddleFirstText(displayText);
            }
        }
        updateDataNavigationEnable();
        mDateNavigationbar.setLeftRightClickListener(new CalendarNavBarView.onLeftRightClickListener() {

            @Override
            public boolean onRightClick() {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AfterDay");
                // The upper bound is presellDay even in reschedule mode, where mBuyDays can be
                // shorter. The inner size check keeps get() in range. Past the last entry, the
                // index and the text slot still advance, but dep_date keeps its last value.
                if (mDatePostion < CommonDefine.presellDay - 1) {
                    mDatePostion += 1;
                    if (mDatePostion < mBuyDays.size()) {

                        if (currenIsFirst) {
                            mDateNavigationbar.setMiddleSecondText(mBuyDays.get(mDatePostion).displayText);
                        } else {
                            mDateNavigationbar.setMiddleFirstText(mBuyDays.get(mDatePostion).displayText);
                        }
                        dep_date = mBuyDays.get(mDatePostion).date;
                    }
                    currenIsFirst = !currenIsFirst;
                    requestDate();
                    updateDataNavigationEnable();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onLeftClick() {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PreDay");
                // Stops at the first day; returning false tells the nav bar the step was not
                // taken.
                if (mDatePostion > 0) {
                    mDatePostion -= 1;

                    if (currenIsFirst) {
                        mDateNavigationbar.setMiddleSecondText(mBuyDays.get(mDatePostion).displayText);
                    } else {
                        mDateNavigationbar.setMiddleFirstText(mBuyDays.get(mDatePostion).displayText);
                    }
                    currenIsFirst = !currenIsFirst;
                    dep_date = mBuyDays.get(mDatePostion).date;
                    requestDate();
                    updateDataNavigationEnable();
                    return true;
                }
                return false;
            }

            @Override
            public void onMiddleClick() {
                gotoCalendarFragment();
            }
        });
    }

    /**
     * Opens the calendar page limited to the first and last BuyDay, with the current day
     * preselected. In reschedule mode the original departure day is marked "原日期". Any date that
     * fails to parse cancels the navigation.
     */
    private void gotoCalendarFragment() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Calendar");
        if (mBuyDays.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        BuyDay beginBuyDay = mBuyDays.get(0);
        SimpleDateFormat format = null;
        format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatMonthDayChinese = new SimpleDateFormat("MM月dd日");
        Date beginDate;
        try {
            beginDate = format.parse(beginBuyDay.date);
        } catch (Exception e) {
            return;
        }
        BuyDay endBuyDay = mBuyDays.get(mBuyDays.size() - 1);
        Date endDate;
        try {
            endDate = format.parse(endBuyDay.date);
            // The span between the first and last day decides the tip. For example, 2 days give 24
            // h, which shows the range tip; 1 day gives 0 h, which shows the single-day tip; 3
            // days give 48 h, still the range tip.
            int hourGab = (int) ((endDate.getTime() - beginDate.getTime()) / 3600000);
            if (hourGab >= 24 && hourGab <= 48) {
                bundle.putString("calendar_top_tips", "距离您车票的发车时间已不足48小时,只能选择" + formatMonthDayChinese.format(beginDate.getTime()) + " ~ " + formatMonthDayChinese.format(endDate.getTime()) + "的车次");
            }
            if (hourGab < 24) {
                bundle.putString("calendar_top_tips", "距离您车票的发车时间已不足48小时,只能选择" + formatMonthDayChinese.format(endDate.getTime()) + "的车次");
            }
            // The end passed to the calendar is moved one day past the last BuyDay, after the tips
            // have been built from the real last day.
            endDate.setTime(endDate.getTime() + 86400000);
        } catch (Exception e) {
            return;
        }
        BuyDay curBuyDay = mBuyDays.get(mDatePostion);
        Date curCalendarSingeDate;
        try {
            curCalendarSingeDate = format.parse(curBuyDay.date);
        } catch (Exception e) {
            return;
        }
        List<HashMap<String, String>> list = Utils.getHolidayCalendarList();
        CalendarDayInfo dayInfo = new CalendarDayInfo();
        dayInfo.setDayInfos(list);
        bundle.putSerializable("calendar_day_infos", dayInfo);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", beginDate);
        bundle.putSerializable("calendar_date_end", endDate);
        bundle.putSerializable("calendar_single_start", curCalendarSingeDate);
        bundle.putString("calendar_title", "选择改签日期");
        if (mFromReschedule && mDetail != null) {
            // The original departure day comes from the multi-trip segment when one was passed in,
            // otherwise from the order's train; only the date part is kept for the mark.
            List<Map<Date, String>> singleDate = new ArrayList<Map<Date, String>>();
            HashMap<Date, String> depDate = new HashMap<Date, String>();
            Date date = null;
            try {
                if (multiTripTrain != null) {
                    date = format.parse(DateTool.toDateOnly(multiTripTrain.getDepartTime()));
                } else {
                    date = format.parse(DateTool.toDateOnly(mDetail.getTrain().getDepartTime()));
                }
            } catch (Exception e) {
                return;
            }
            depDate.put(date, "原日期");
            singleDate.add(depDate);
            bundle.putSerializable("calendar_single_date", (Serializable) singleDate);
        }
        openPageForResult("train_calendar", bundle, TripBaseFragment.Anim.city_guide, REQEUES_CODE_CALENDAR);
    }

    @Override
    public void onFragmentResult(int request, int resultCode, Intent reData) {
        super.onFragmentResult(request, resultCode, reData);
        if (request == REQEUES_CODE_CALENDAR) {
            try {
                if (reData != null && reData.getStringExtra("calendar_single") != null) {
                    String singeDate = reData.getStringExtra("calendar_single");
                    int BuyDaySize = mBuyDays.size();
                    // Finds the picked date in mBuyDays. If no entry matches, mDatePostion keeps
                    // its old value and that day is shown again.
                    for (int i = 0; i < BuyDaySize; i++) {
                        BuyDay buyDay = mBuyDays.get(i);
                        if (TextUtils.equals(buyDay.date, singeDate)) {
                            mDatePostion = i;
                            break;
                        }
                    }
                    // Unlike the arrows, this writes into the slot currenIsFirst points to and
                    // does not flip the flag.
                    if (currenIsFirst) {
                        mDateNavigationbar.setMiddleFirstText(mBuyDays.get(mDatePostion).displayText);
                    } else {
                        mDateNavigationbar.setMiddleSecondText(mBuyDays.get(mDatePostion).displayText);
                    }
                    dep_date = mBuyDays.get(mDatePostion).date;

                    if (checkNearStation()) {
                        requestDate();
                        updateDataNavigationEnable();
                        // Rebuilt so the title shows the current station pair.
                        initTitlebar();
                    } else {
                        mEnabledSortBar = false;

                        TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                        noresultText.setText("不能选择同城车站！");
                        initTitlebar();
                        mMainView.findViewById(R.id.trip_train_list_no_result).setVisibility(View.VISIBLE);
                        mMainView.findViewById(R.id.trip_train_net_error).setVisibility(View.INVISIBLE);
                        mDateNavigationbar.setPreNavAvailable(false);
                        mDateNavigationbar.setNextNavAvailable(false);
                    }
                }
            } catch (Exception e) {
                TLog.w(TAG, "calendar single error.");
            }
        } else {
            try {
                if (request == CITY_SELECT_RESCHDULE_ARR && reData != null && reData.getStringExtra("station_name") != null) {
                    arr_location = reData.getStringExtra("station_name");
                    // The same station for departure and arrival is refused with a toast, and
                    // nothing is reloaded.
                    if (arr_location.equalsIgnoreCase(dep_location)) {
                        //判断是出发站和到达站相同
                        this.toast("亲，出发到达不能相同哦", Toast.LENGTH_SHORT);
                    } else {
                        if (checkNearStation()) {
                            requestDate();
                            updateDataNavigationEnable();
                            initTitlebar();
                        } else {
                            mEnabledSortBar = false;
                            TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                            noresultText.setText("不能选择同城车站");
                            initTitlebar();
                            mMainView.findViewById(R.id.trip_train_list_no_result).setVisibility(View.VISIBLE);
                            mMainView.findViewById(R.id.trip_train_net_error).setVisibility(View.INVISIBLE);
                            mDateNavigationbar.setPreNavAvailable(false);
                            mDateNavigationbar.setNextNavAvailable(false);
                        }
                    }
                }
            } catch (Exception e) {
                TLog.w(TAG, "station name error.");
            }
        }
    }

    /**
     * Rebuilds mBuyDays from today. The count is presellDay, or in reschedule mode the inclusive
     * day count of the window: a start and end 3 days apart give 259200000 / 86400000 + 1 = 4
     * days. The entry whose date equals dep_date sets mDatePostion.
     */
    private void initBuyDays() {
        mBuyDays.clear();
        int days = CommonDefine.presellDay;
        SimpleDateFormat format = null;
        format = new SimpleDateFormat("yyyy-MM-dd");
        if (mFromReschedule && mDetail != null) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            try {
                start.setTime(format.parse(mDetail.getRescheduleTicketStart()));
                end.setTime(format.parse(mDetail.getRescheduleTicketEnd()));
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            long startValue = start.getTimeInMillis();
            long endValue = end.getTimeInMillis();
            days = (int) ((endValue - startValue) / 86400000) + 1;
        }
        // The list starts at the corrected current time, not at the window start, so in reschedule
        // mode it covers the window's length counted from today.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        for (int i = 0; i < days; i++) {
            BuyDay day = new BuyDay();
            int yearvalue = now.get(Calendar.YEAR);
            int monthvalue = now.get(Calendar.MONTH) + 1;
            int dayvalue = now.get(Calendar.DAY_OF_MONTH);
            String week = "";
            int value = now.get(Calendar.DAY_OF_WEEK);
            switch (value) {
                case Calendar.MONDAY:
                    week = "周一";
                    break;
                case Calendar.TUESDAY:
                    week = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    week = "周三";
                    break;
                case Calendar.THURSDAY:
                    week = "周四";
                    break;
                case Calendar.FRIDAY:
                    week = "周五";
                    break;
                case Calendar.SATURDAY:
                    week = "周六";
                    break;
                case Calendar.SUNDAY:
                    week = "周日";
                    break;
                default:
                    break;
            }
            day.year = yearvalue;
            day.dayOfMonth = dayvalue;
            day.month = monthvalue;
            day.weekName = week;
            day.date = format.format(now.getTime());
            day.displayText = day.month + "月" + day.dayOfMonth + "日 " + day.weekName;
            // If no day matches dep_date, mDatePostion keeps whatever value it had before.
            if (TextUtils.equals(dep_date, day.date)) {
                mDatePostion = i;
            }
            mBuyDays.add(day);
            now.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Shows the other-segment tip for multi-trip orders, then sets up the result list with the
     * departure-time sort, which matches the "最早出发" default label, and its click handling.
     */
    private void initView(View mainView) {

        if (mDetail == null || !mDetail.multiTrip) {
            mainView.findViewById(R.id.trip_train_resch_list_transit_tip).setVisibility(View.GONE);
        } else {
            mainView.findViewById(R.id.trip_train_resch_list_transit_tip).setVisibility(View.VISIBLE);
            TextView segmentIndex = (TextView) mainView.findViewById(R.id.train_resch_transit_segment_index);
            TextView segmentName = (TextView) mainView.findViewById(R.id.train_resch_transit_segment_name);

            // If the arrival station is the first segment's arrival, the page is rebooking that
            // segment, so the tip shows segment two; otherwise it shows segment one. Both segments
            // must be present.
            if (arr_location.equals(mDetail.segmentSubOrders.get(0).getTrain().arriveStation)) {
                segmentIndex.setText(mDetail.segmentSubOrders.get(1).getSegmentIndex());
                segmentName.setText(buildTrainTip(mDetail.segmentSubOrders.get(1).getTrain()));
            } else {
                segmentIndex.setText(mDetail.segmentSubOrders.get(0).getSegmentIndex());
                segmentName.setText(buildTrainTip(mDetail.segmentSubOrders.get(0).getTrain()));
            }
        }

        mSearchResultsView = (ListView) mainView.findViewById(R.id.trip_train_list_lv_search_results);
        mSearchResultsAdapter = new TrainRescheduleListSearchResultsAdapter(mAct);
        mSearchResultsAdapter.setSelectedDate(SDKUtils.getCorrectionTimeMillis());
        mSearchResultsAdapter.setSortGenerator(TrainRescheduleListSortTools.sortByDepartTimeDesc());
        mSearchResultsView.setAdapter(mSearchResultsAdapter);
        mSearchResultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mSearchResultsAdapter.getItem(position);
                // Banner rows open the flight href if present, otherwise the hotel href; train
                // rows go through the pass-through station check first.
                if (object instanceof TrainQueryTMSResourcesNet.BannerDataFlight || object instanceof TrainQueryTMSResourcesNet.BannerDataHotel) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscount");
                    TripUserTrack.getInstance().setSubTriggerName("TrainList");
                    if (flightData != null && !TextUtils.isEmpty(flightData.getHref())) {
                        FusionMessage parseURL = FusionProtocolManager.parseURL(flightData.getHref());
                        openPage(parseURL);
                    } else {
                        if (hotelData != null && !TextUtils.isEmpty(hotelData.getHref())) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "hotelcoupon");
                            FusionMessage parseURL = FusionProtocolManager.parseURL(hotelData.getHref());
                            openPage(parseURL);
                        }
                    }
                } else {
                    TripUserTrack.getInstance().setSubTriggerName(null);
                    if(crossStationInfo != null && !TextUtils.isEmpty(crossTips)) {
                        checkPassStation(position);
                    } else {
                        checkPassStation(position);
                    }
                }
            }
        });
        mAlphaView = mainView.findViewById(R.id.trip_train_list_alpha);
        mSortContainerView = mainView.findViewById(R.id.trip_train_list_ll_sort_container);
    }


    /**
     * Before opening a train, fetches its stop list and checks that the order's boarding and
     * alighting stations are on it. Names match when either one contains the other. A missing
     * station turns crossTips into a warning dialog; on failure, or when nothing is missing, it
     * goes straight to the detail page.
     */
    public void checkPassStation(final int position) {
        TrainInfo trainInfo = (TrainInfo) mSearchResultsAdapter.getItem(position);
        if(trainInfo != null) {
            FusionMessage stationMessage = new FusionMessage("train_service", "train_station_table");
            stationMessage.setParam("arr_location", trainInfo.arriveStation);
            stationMessage.setParam("dep_location", trainInfo.departStation);
            stationMessage.setParam("dep_date", TextUtils.substring(trainInfo.departTime, 0, 10));
            stationMessage.setParam("train_no", trainInfo.trainNo);

            stationMessage.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);

                    String tips = "";
                    dismissProgressDialog();
                    TrainStationListBean result = (TrainStationListBean) message.getResponseData();
                    if(result != null && crossStationInfo != null && !TextUtils.isEmpty(crossTips)) {
                        ArrayList<TrainStationListBean.Station> stationListBeen = result.getStation();
                        String stationOnName = crossStationInfo.getStationGetOn();
                        String stationOffName = crossStationInfo.getStationGetOff();
                        boolean existOnStation = false;
                        boolean existOffStation = false;

                        if(CollectionUtils.isNotEmpty(stationListBeen)) {
                            for(TrainStationListBean.Station loopStation : stationListBeen) {

                                // The else-if means a stop that matches the boarding name is not
                                // also tested against the alighting name.
                                if(StringUtils.contains(loopStation.getSnm(), stationOnName) || StringUtils.contains(stationOnName, loopStation.getSnm())) {
                                    existOnStation = true;
                                } else if(StringUtils.contains(loopStation.getSnm(), stationOffName) || StringUtils.contains(stationOffName, loopStation.getSnm())) {
                                    existOffStation = true;
                                }
                            }

                            // The alighting warning is built first and is replaced by the boarding
                            // warning if the boarding station is also missing, so a missing
                            // boarding station takes precedence.
                            tips = (!existOffStation)? crossTips.replace("{{}}", "<font color=#FCA500>" + stationOffName + "站</font>") : "";
                            if (!existOnStation) {
                                tips = crossTips.replace("{{}}", "<font color=#FCA500>" + stationOnName + "站</font>");
                            }
                        }
                    }

                    if(TextUtils.isEmpty(tips)) {
                        doIntentToTrainDetail(position);
                    }
                    else {
                        showAlertDialog("改签车次不经过途径站", tips, "继续改签", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doIntentToTrainDetail(position);
                            }
                        }, "再想想", null);
                    }

                    Log.d(TAG, "success");
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    dismissProgressDialog();
                    // A failed lookup does not block the user; the detail page opens as if no
                    // warning applied.
                    doIntentToTrainDetail(position);
                    Log.d(TAG, "fail");
                }
            });
            FusionBus.getInstance(mAct).sendMessage(stationMessage);
        }
    }

    /**
     * Builds "date depart站-arrive站 start-end" for a segment from the DateTool helpers; a null
     * train gives an empty string.
     */
    private String buildTrainTip(HistoryTrainOrderDetail.Train train) {
        String tip = "";

        if (train != null) {
            String startDate = DateTool.formatChineseMonthDay(train.getDepartTime());
            String startStation = train.getDepartStation() + "站";
            String arriveStation = train.getArriveStation() + "站";
            String startTime = DateTool.extractTimeHourMinute(train.getDepartTime());
            String endTime = DateTool.extractTimeHourMinute(train.getArriveTime());

            StringBuilder sb = new StringBuilder();
            sb.append(startDate).append(" ")
                    .append(startStation).append("-").append(arriveStation).append(" ")
                    .append(startTime).append("-").append(endTime);
            tip = sb.toString();
        }

        return tip;
    }

    /**
     * Sets the title to "dep - arr" from the current fields and wires the back button; when
     * isOpenHome has already handled navigation, the page is not popped again.
     */
    private void initTitlebar() {
        mTitlebar = (NavgationbarView) mMainView.findViewById(R.id.train_list_navigationbar);
        if(StatusBarUtils.immersiveEnable()) {
            mTitlebar.setStatusBarEnable(true);
        }
        mTitlebar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mTitlebar.setTitle(dep_location + " - " + arr_location);
        mTitlebar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),CT.Button, "Back");
                if (!isOpenHome()) {
                    popToBack();
                }
            }
        });
    }

    /**
     * Returns false only when arr_location matches an entry of mNearStationList, ignoring case; a
     * null or empty list lets every station through.
     */
    private boolean checkNearStation() {
        if (mNearStationList == null || mNearStationList.size() == 0) {
            return true;
        }
        if (arr_location != null) {
            for (String station : mNearStationList) {
                if (arr_location.equalsIgnoreCase(station)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the station picker; its result comes back to onFragmentResult under
     * CITY_SELECT_RESCHDULE_ARR.
     */
    private void openStationSelect() {
        Bundle bundle = new Bundle();
        bundle.putString("biz_name", "train");
        openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide, CITY_SELECT_RESCHDULE_ARR);
    }

    /**
     * When the page was opened with "is_open_main_page", back leaves this page and opens the train
     * home page with the stations from the original arguments and the current dep_date. The return
     * value tells callers that navigation was already handled.
     */
    private boolean isOpenHome() {
        boolean currentIsOpenMain = getArguments().getBoolean("is_open_main_page", false);
        if (currentIsOpenMain) {
            popToBack();
            Bundle bundle = new Bundle();
            bundle.putString("arr_location", getArguments().getString("arr_location"));
            bundle.putString("dep_location", getArguments().getString("dep_location"));
            bundle.putString("dep_date", dep_date);
            openPage(MetaInfo.Page.PAGE_TRAIN_HOME.openPageName, bundle, TripBaseFragment.Anim.none);
        }
        return currentIsOpenMain;
    }

    /**
     * Plain search request. mRequestDataMsg is non-null while a request is in flight (both
     * callbacks reset it), so a repeat of the same stations and date is dropped, and different
     * parameters cancel the old message before a new one is sent.
     */
    private void requestTrainList(final String dep_location, final String arr_location, final String dep_date) {
        if (mRequestDataMsg == null) {
            mRequestDataMsg = new FusionMessage("train_service", "get_station_to_station_list");
        } else {
            String oldDepLocation = (String) mRequestDataMsg.getParam("dep_location");
            String oldArrLocation = (String) mRequestDataMsg.getParam("arr_location");
            String oldDepDate = (String) mRequestDataMsg.getParam("dep_date");
            if (TextUtils.isEmpty(oldDepLocation)
                    || TextUtils.isEmpty(oldArrLocation) || TextUtils.isEmpty(oldDepDate)) {
                return;
            } else {
                if (oldDepLocation.equals(dep_location) && oldArrLocation.equals(arr_location)
                        && oldDepDate.equals(dep_date)) {
                    return;
                } else {
                    FusionBus.getInstance(mAct).cancelMessage(mRequestDataMsg);
                    mRequestDataMsg = new FusionMessage("train_service", "get_station_to_station_list");
                }
            }
        }
        mRequestDataMsg.setParam("dep_location", dep_location);
        mRequestDataMsg.setParam("arr_location", arr_location);
        mRequestDataMsg.setParam("dep_date", dep_date);
        mRequestDataMsg.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                showProgressDialog();
                resetErreView();
                mEnabledSortBar = false;
                mSearchResultsView.setVisibility(View.GONE);
                setSubTitle("正在加载", false);
            }

            @Override
            public void onFinish(FusionMessage message) {
                dismissProgressDialog();
                mRequestDataMsg = null;
                SOSQueryData sosQueryData = (SOSQueryData) message.getResponseData();
                // A null result or a count of 0 goes to the no-result branch.
                if (sosQueryData != null && sosQueryData.count != 0) {
                    mTrainBottomSortBar.setVisibility(View.VISIBLE);
                    if (null != sosQueryData.trains) {
                        mSearchResultsAdapter.setTrainInfos(sosQueryData.trains);
                        List<String> allStationList = new ArrayList<String>();
                        sortDepStation = (List<String>) mSearchResultsAdapter.getStationFilterMap().get("dep_station");
                        sortArriveStation = (List<String>) mSearchResultsAdapter.getStationFilterMap().get("arrive_station");
                        allStationList.addAll(sortDepStation);
                        allStationList.addAll(sortArriveStation);
                        // Keeps the previous station set before allStations is replaced, so the
                        // filter panel can be reset when the set changes.
                        if (allStations != null && allStations.length > 0) {
                            allStationsTemp = new String[allStations.length];
                            for (int i = 0; i < allStations.length; i++) {
                                allStationsTemp[i] = allStations[i];
                            }
                        }
                        allStations = allStationList.toArray(new String[0]);
                        if (allStations != null && allStations.length > 0 && allStationsTemp != null && allStationsTemp.length > 0) {
                            // Both arrays are sorted before comparing, so the same stations
                            // arriving in a different order count as equal. A sorted copy is used,
                            // so allStations keeps the order the filter tab reads stations in.
                            String[] sortedStations = allStations.clone();
                            Arrays.sort(sortedStations);
                            Arrays.sort(allStationsTemp);
                            boolean equalsStations = Arrays.equals(sortedStations, allStationsTemp);
                            if (!equalsStations) {
                                mFilterHelper.showFilterView();
                                mFilterView.resetFilterView();
                                mFilterHelper.dismiss();
                            }
                        }

                    }
                    // buySwitch 0 sets the adapter's display mode and also shows a toast telling
                    // the user that tickets cannot be bought right now.
                    mSearchResultsAdapter.setDisplayMode(sosQueryData.buySwitch);
                    if (sosQueryData != null && sosQueryData.buySwitch == 0) {
                        TrainRescheduleListFragment.this.toast("系统繁忙，暂时无法购票 ", Toast.LENGTH_LONG);
                    }

                    boolean hasGaoTie = false;
                    if (mSearchResultsAdapter != null && mSearchResultsAdapter.getTrainInfos() != null) {
                        TrainInfo[] trainInfos = mSearchResultsAdapter.getTrainInfos();
                        for (TrainInfo trainInfo : trainInfos) {
                            // 是否存在动车
                            if (trainInfo.trainType == 8
                                    || trainInfo.trainType == 7) {
                                hasGaoTie = true;
                                break;
                            }
                        }
                    }
                    // The G/D/C preset is applied only if some train has trainType 7 or 8.
                    // Otherwise isChecked is cleared, so later loads fall back to all types
                    // without showing the toast again.
                    if (isChecked) {
                        if (hasGaoTie) {
                            mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypes6To8());
                            mFilterTypeName.setText("高铁动车(G/D/C)");
                            mTrainTypeFilterIndicator.setVisibility(View.VISIBLE);
                            // Matches the G/D/C row position, so the train-type popup opens with
                            // that row checked.
                            mFilterCheckedPos = 1;
                        } else {
                            isChecked = false;
                            if(mSearchResultsAdapter != null) {
                                mSearchResultsAdapter.setPrimaryFilter(null);
                            }
                            mFilterTypeName.setText("全部车型");
                            mTrainTypeFilterIndicator.setVisibility(View.GONE);
                            mFilterCheckedPos = 0;
                            toast("暂无高铁动车，显示全部车次", Toast.LENGTH_LONG);
                        }
                    }
                    // Enables the sort bar, scrolls to the top and redraws through the current
                    // sort and filters.
                    mEnabledSortBar = true;
                    mSearchResultsView.setSelection(0);
                    updateListViewByFilter();
                } else {
                    StatisticsPerformance.getInstance().statisticsBlankPageTrack("train", getPageName(), "empty_result", "亲，没有找到符合条件的车次，请重新查询", "-", 10);
                    mTrainBottomSortBar.setVisibility(View.GONE);
                    mNoResultView.setVisibility(View.VISIBLE);
                    String errorTip = "亲，没有找到符合条件的车次，请重新查询";
                    mNoResultText.setText(errorTip);
                    setSubTitle("0趟列车", true);
                    mEnabledSortBar = false;
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();
                mEnabledSortBar = false;
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(TrainApplication.getCorrectionTimeMillis());
                String dateCurFormat = format2.format(date);
                String paramDate = (String) message.getParam("dep_date");
                // A past date shows the "yesterday" message; otherwise the network-error view is
                // shown. Both can then be overridden by the no-train-record error code below.
                if (paramDate.compareTo(dateCurFormat) < 0) {
                    mNoResultView.setVisibility(View.VISIBLE);
                    mNoResultText.setText("亲，不能查询昨天的车次哦");
                    setSubTitle("", true);
                } else {
                    mNetErreView.setVisibility(View.VISIBLE);
                    setSubTitle("网络开小差", true);
                }
                if (message.getErrorMsg().equals("FAIL_BIZ_TRAIN_NO_TRAIN_RECORD_ERROR")) {
                    TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                    String errorTip = "抱歉，没有找到符合您需要的车次，请更改条件重新查询";
                    noresultText.setText(errorTip);
                    mMainView.findViewById(R.id.trip_train_list_no_result)
                            .setVisibility(View.VISIBLE);
                    mMainView.findViewById(R.id.trip_train_net_error).setVisibility(
                            View.INVISIBLE);
                }
                mRequestDataMsg = null;
            }
        });
        FusionBus.getInstance(mAct).sendMessage(mRequestDataMsg);
    }

    private boolean mFromReschedule = false;

    /**
     * Reschedule search for the given day. It needs an order detail and non-empty stations and
     * date, and sends the old train number and departure time with the order id, using the
     * multi-trip segment when one was passed in.
     */
    private void requestRescheduleTrainList(final String fromStationName, final String toStationName, String trainDate) {
        if (mDetail == null || TextUtils.isEmpty(fromStationName)
                || TextUtils.isEmpty(toStationName) || TextUtils.isEmpty(trainDate)) {
            return;
        }
        final TrainStationToStationQueryForRescheduleNet.Request request = new TrainStationToStationQueryForRescheduleNet.Request();
        request.setDepLocation(fromStationName);
        request.setArrLocation(toStationName);
        request.setDepDate(trainDate);
        if(multiTripTrain != null) {
            request.setOldDepTime(multiTripTrain.departTime);
            request.setOldTrainNo(multiTripTrain.trainNo);
        } else {
            request.setOldDepTime(mDetail.getTrain().getDepartTime());
            request.setOldTrainNo(mDetail.getTrain().getTrainNo());
        }

        request.setOrderId(mDetail.getOrderId());
        request.setPassengerType("0");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(TrainApplication.getCorrectionTimeMillis());
        String dateCurFormat = format.format(date);
        // A past date shows the "yesterday" message, but the request is still sent.
        if (trainDate.compareTo(dateCurFormat) < 0) {
            mNoResultView.setVisibility(View.VISIBLE);
            mNoResultText.setText("亲，不能查询昨天的车次哦");
            setSubTitle("", true);
        }
        MTopNetTaskMessage<TrainStationToStationQueryForRescheduleNet.Request> message = new MTopNetTaskMessage<TrainStationToStationQueryForRescheduleNet.Request>(request, TrainStationToStationQueryForRescheduleNet.Response.class) {
            @Override
            public Object convertToNeedObject(Object o) {
                if (o instanceof TrainStationToStationQueryForRescheduleNet.Response) {
                    TrainStationToStationQueryForRescheduleNet.Response response = (TrainStationToStationQueryForRescheduleNet.Response) o;
                    TrainStationToStationQueryForRescheduleNet.StationSearchResponse searchResponse = (TrainStationToStationQueryForRescheduleNet.StationSearchResponse) response.getData();
                    return searchResponse;
                } else {
                    return null;
                }
            }
        };
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                showProgressDialog();
                resetErreView();
                mEnabledSortBar = false;
                mSearchResultsView.setVisibility(View.GONE);
                setSubTitle("正在加载", false);
            }

            @Override
            public void onFinish(FusionMessage message) {
                dismissProgressDialog();
                TrainStationToStationQueryForRescheduleNet.StationSearchResponse searchResponse = (TrainStationToStationQueryForRescheduleNet.StationSearchResponse) message.getResponseData();
                if (searchResponse != null && searchResponse.getCount() != 0) {

                    if (searchResponse.getTips() != null) {
                        // crossTips becomes the "crosstips" entry, "" when the key is missing, or
                        // null when there is no tips map; empty or null later means no
                        // pass-through check.
                        crossTips = searchResponse.getTips().containsKey("crosstips")? (String) searchResponse.getTips().get("crosstips") : "";
                    } else {
                        crossTips = null;
                    }

                    mTrainBottomSortBar.setVisibility(View.VISIBLE);
                    if (null != searchResponse.getTrains()) {

                        mSearchResultsAdapter.setTrainInfos(searchResponse.getTrains());
                        List<String> allStationList = new ArrayList<String>();
                        sortDepStation = (List<String>) mSearchResultsAdapter.getStationFilterMap().get("dep_station");
                        sortArriveStation = (List<String>) mSearchResultsAdapter.getStationFilterMap().get("arrive_station");
                        allStationList.addAll(sortDepStation);
                        allStationList.addAll(sortArriveStation);
                        if (allStations != null && allStations.length > 0) {
                            allStationsTemp = new String[allStations.length];
                            for (int i = 0; i < allStations.length; i++) {
                                allStationsTemp[i] = allStations[i];
                            }
                        }
                        allStations = allStationList.toArray(new String[0]);
                        if (allStations != null && allStations.length > 0 && allStationsTemp != null && allStationsTemp.length > 0) {
                            // Here the two station arrays are compared in their current order.
                            boolean equalsStations = Arrays.equals(allStations, allStationsTemp);
                            if (!equalsStations) {
                                mFilterHelper.showFilterView();
                                mFilterView.resetFilterView();
                                mFilterHelper.dismiss();
                            }
                        }
                    }

                    mSearchResultsAdapter.setDisplayMode(searchResponse.getBuySwitch());
                    if (searchResponse != null && searchResponse.getBuySwitch() == 0) {
                        TrainRescheduleListFragment.this.toast("12306出了点问题，暂时无法购票", Toast.LENGTH_LONG);
                    }

                    boolean hasGaoTie = false;
                    if (mSearchResultsAdapter != null && mSearchResultsAdapter.getTrainInfos() != null) {
                        TrainInfo[] trainInfos = mSearchResultsAdapter.getTrainInfos();
                        for (TrainInfo trainInfo : trainInfos) {
                            // 是否存在动车
                            if (trainInfo.trainType == 8
                                    || trainInfo.trainType == 7) {
                                hasGaoTie = true;
                                break;
                            }
                        }
                    }
                    if (isChecked) {
                        if (hasGaoTie) {
                            mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypes6To8());
                            mFilterTypeName.setText("高铁动车(G/D/C)");
                            mTrainTypeFilterIndicator.setVisibility(View.VISIBLE);
                            mFilterCheckedPos = 1;
                        } else {
                            isChecked = false;
                            if(mSearchResultsAdapter != null) {
                                mSearchResultsAdapter.setPrimaryFilter(null);
                            }
                            mFilterTypeName.setText("全部车型");
                            mTrainTypeFilterIndicator.setVisibility(View.GONE);
                            mFilterCheckedPos = 0;
                            toast("暂无高铁动车，显示全部车次", Toast.LENGTH_LONG);
                        }
                    }
                    mEnabledSortBar = true;
                    mSearchResultsView.setSelection(0);
                    updateListViewByFilter();
                } else {
                    mTrainBottomSortBar.setVisibility(View.GONE);
                    mNoResultView.setVisibility(View.VISIBLE);
                    String errorTip = "亲，没有找到符合条件的车次，请重新查询";
                    mNoResultText.setText(errorTip);
                    setSubTitle("0趟列车", true);
                    mEnabledSortBar = false;
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();
                mEnabledSortBar = false;
                // The network-error view is shown first; the error codes below then replace it
                // with the no-result view and a matching message.
                mNetErreView.setVisibility(View.VISIBLE);
                setSubTitle("网络开小差", true);
                if (message.getErrorMsg().equals("FAIL_BIZ_TRAIN_NO_TRAIN_RECORD_ERROR")
                        || message.getErrorMsg().equals("FAIL_BIZ_TRAIN_NO-SEARCH-RESULT")) {
                    TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                    String errorTip = "抱歉，没有找到符合您需要的车次，请更改条件重新查询";
                    noresultText.setText(errorTip);
                    mMainView.findViewById(R.id.trip_train_list_no_result)
                            .setVisibility(View.VISIBLE);
                    mMainView.findViewById(R.id.trip_train_net_error).setVisibility(
                            View.INVISIBLE);
                }


                // The invalid-parameter code gets its own text. Any other code shows the server's
                // description if there is one, which can replace the text set for the no-record
                // codes just above.
                if (message.getErrorMsg().equals("FAIL_BIZ_TRAIN_INVALID-PARAMETER")) {
                    String errorTip = "开车前<3小时的车次不能改签";
                    TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                    noresultText.setText(errorTip);
                    mMainView.findViewById(R.id.trip_train_list_no_result)
                            .setVisibility(View.VISIBLE);
                    mMainView.findViewById(R.id.trip_train_net_error).setVisibility(
                            View.INVISIBLE);
                }else {
                    if (!TextUtils.isEmpty(message.getErrorDesp())) {
                        String errorTip = message.getErrorDesp();
                        TextView noresultText = (TextView) mMainView.findViewById(R.id.trip_no_result_text);
                        noresultText.setText(errorTip);
                        mMainView.findViewById(R.id.trip_train_list_no_result)
                                .setVisibility(View.VISIBLE);
                        mMainView.findViewById(R.id.trip_train_net_error).setVisibility(
                                View.INVISIBLE);
                    }
                }
            }

        });
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }

    /**
     * Updates the subtitle and toggles between the list and the empty view from the adapter's
     * filtered count. A CheapestPriceCalendar row at position 0 is not counted as a train: 5 rows
     * with one such row give "4趟列车".
     */
    private void updateListViewByFilter() {

        int tipsCount = mSearchResultsAdapter.getCount();
        boolean canBuy = false;
        if (tipsCount > 0 && mSearchResultsAdapter.getTrainInfos() != null) {
            canBuy = true;
            TrainInfo[] trainInfos = mSearchResultsAdapter.getTrainInfos();
            for (TrainInfo trainInfo : trainInfos) {
                // The "-无票" suffix is added only when every train has stockType 0; any other value
                // leaves the suffix empty.
                if (trainInfo.stockType != 0) {
                    canBuy = false;
                    break;
                }
            }
            String stockInfo = "";
            Object itemObject = mSearchResultsAdapter.getItem(0);
            if (!canBuy) {
                stockInfo = "";
            } else {
                stockInfo = "-无票";
            }

            if (itemObject instanceof CheapestPriceCalendar) {
                setSubTitle((tipsCount - 1) + "趟列车" + stockInfo, false);
            } else {
                setSubTitle(tipsCount + "趟列车" + stockInfo, false);
            }
        }
        boolean showSortbar = tipsCount <= 0 ? false : true;
        boolean showResultView = showSortbar;
        // A single remaining row that is a CheapestPriceCalendar counts as no result.
        if (tipsCount == 1) {
            Object object = mSearchResultsAdapter.getItem(0);
            if (object instanceof CheapestPriceCalendar) {
                showResultView = false;
            }

        }
        if (showResultView) {
            filterHaveResult(true);
        } else {
            filterHaveResult(false);
            setSubTitle("", true);
        }
    }

    /**
     * Swaps the list and the no-result view; the empty case also sets a hint to change the filters
     * or the date.
     */
    public void filterHaveResult(boolean haveResult) {
        if (haveResult) {
            mSearchResultsView.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
        } else {
            mNoResultView.setVisibility(View.VISIBLE);
            mSearchResultsView.setVisibility(View.GONE);
            String errorTip = "亲，没有找到符合条件的车次，请更改筛选条件或查看其他日期";
            mNoResultText.setText(errorTip);
        }
    }

    /**
     * Errors clear the subtitle instead of showing info, so callers pass the message text only for
     * the non-error case.
     */
    private void setSubTitle(String info, boolean isError) {
        if (!isError) {
            mTitlebar.setSubTitle(info);
        } else {
            mTitlebar.setSubTitle("");
        }
    }

    /**
     * Opens the reschedule detail page for a train. Departure and arrival times earlier than now
     * ("yyyy-MM-dd HH:mm" string order) are replaced by now, while "depDateTime" keeps the raw
     * departure. In reschedule mode the order, segment and selected passengers are forwarded.
     */
    private void doIntentToTrainDetail(int position) {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),CT.Button, "TrainDetail");
        Bundle bundle = new Bundle();
        TrainInfo info = (TrainInfo) mSearchResultsAdapter.getItem(position);
        bundle.putString("dep_location", info.departStation);
        bundle.putString("arr_location", info.arriveStation);
        String currentDate = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis(),
                "yyyy-MM-dd HH:mm");// 当前date
        String depTime = info.departTime;
        if (depTime.compareTo(currentDate) < 0) {
            bundle.putString("dep_time", currentDate);
        }else{
            bundle.putString("dep_time", depTime);
        }
        bundle.putString("depDateTime", info.departTime);
        String arrTime = info.arriveTime;
        if (arrTime.compareTo(currentDate) < 0) {
            bundle.putString("arr_time", currentDate);
        } else {
            bundle.putString("arr_time", arrTime);
        }
        bundle.putString("train_no", info.trainNo);
        bundle.putInt("cost_time", info.costTime);
        bundle.putString("arr_location_city", arr_location);
        bundle.putString("dep_location_city", dep_location);

        if (mFromReschedule && mDetail != null) {
            bundle.putBoolean("from_reschedule", true);
            bundle.putString("source_type", sourceType);
            if(multiTripTrain != null) {
                bundle.putSerializable("multi_trip_train", multiTripTrain);
            }
            bundle.putSerializable("history_train_order_detail", mDetail);
            bundle.putSerializable("train_reschedule_selected_passengers",
                    getArguments().getSerializable("train_reschedule_selected_passengers"));
        }
        openPage(true, MetaInfo.Page.PAGE_TRAIN_DETAIL_RESCHEDULE.openPageName, bundle, TripBaseFragment.Anim.city_guide
        );
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.trip_ll_sort_time) {
            if (mEnabledSortBar) {
                String[] values = mAct.getResources().getStringArray(
                        R.array.trip_train_list_time_sort);
                mAlphaView.setVisibility(View.VISIBLE);
                mSortContainerView.setVisibility(View.VISIBLE);
                mAlphaView.setOnClickListener(this);
                mSortAdapter.setItemsWithSelection(values, mSortCheckedPos);
                mSortView.setOnItemClickListener(getSortItemClickListener());
                pushUpAnim();
            }
        } else if (viewId == R.id.trip_ll_filter_train_type) {
            if (mEnabledSortBar) {
                String[] values = mSearchResultsAdapter.getFilterLabels();
                mAlphaView.setVisibility(View.VISIBLE);
                mSortContainerView.setVisibility(View.VISIBLE);
                mAlphaView.setOnClickListener(this);
                mSortAdapter.setItemsWithSelection(values, mFilterCheckedPos);
                mSortView.setOnItemClickListener(getFilterItemClickListener());
                pushUpAnim();
            }
        } else if (viewId == R.id.trip_ll_filter_train_seat) {
            if (mEnabledSortBar) {
                mFilterHelper.showFilterView(mSearchResultsView, mAlphaView);
                // Re-checks the stations and seats from the last confirmed filter, so reopening
                // the panel shows the current selection.
                if (currentChoosedItems != null) {
                    List<Integer> selectedStation = currentChoosedItems.get(0);
                    for (Integer i : selectedStation) {
                        mFilterView.setItemInfoChecked(0, i, true);
                    }
                    List<Integer> selectedSeat = currentChoosedItems.get(1);
                    for (Integer i : selectedSeat) {
                        mFilterView.setItemInfoChecked(1, i, true);
                    }
                }
                mFilterView.setCurrentTabSelected(0);
            }
        } else if (viewId == R.id.trip_train_list_alpha) {
            mAlphaView.setVisibility(View.GONE);
            mFilterHelper.dismiss();
            mSortContainerView.setVisibility(View.GONE);
            pushDownAnim();
        }
    }

    /**
     * Row that is checked when the sort list reopens.
     */
    private int mSortCheckedPos = 0;
    private AdapterView.OnItemClickListener mSortItemClickListener = null;

    /**
     * Created once and reused; the sort labels are read from resources when the listener is first
     * built, and values[0..2] choose the earliest, latest and shortest-duration sort.
     */
    private AdapterView.OnItemClickListener getSortItemClickListener() {
        if (mSortItemClickListener == null) {
            mSortItemClickListener = new AdapterView.OnItemClickListener() {
                String[] values = mAct.getResources().getStringArray(
                        R.array.trip_train_list_time_sort);

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String typeName = mSortAdapter.getItemText(position);
                    int selectedPos = mSortAdapter.getSelectedPosition();
                    if (position != selectedPos) {
                        mSortCheckedPos = position;
                        ((TrainSortOrFilterAdapter.ValueHolder) parent.getChildAt(selectedPos).getTag()).checkBox.setChecked(false);
                        ((TrainSortOrFilterAdapter.ValueHolder) view.getTag()).checkBox.setChecked(true);
                    }
                    if (typeName.equals(values[0])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "SortTimeStartEarly");
                        mSearchResultsAdapter
                                .setSortGenerator(TrainRescheduleListSortTools.sortByDepartTimeDesc());
                        mSortKeyName.setText(values[0]);
                    } else if (typeName.equals(values[1])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "SortTimeStartLate");
                        mSearchResultsAdapter
                                .setSortGenerator(TrainRescheduleListSortTools.sortByDepartTimeAsc());
                        mSortKeyName.setText(values[1]);
                    } else if (typeName.equals(values[2])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "SortTimeShort");
                        mSearchResultsAdapter
                                .setSortGenerator(TrainRescheduleListSortTools.sortByCostTimeDesc());
                        mSortKeyName.setText(values[2]);
                    }
                    updateListViewByFilter();
                    mAlphaView.setOnClickListener(null);

                    // Posted to the Handler so the popup closes after the click has been handled.
                    // It also clears the quaternary filter and the ticket-first flag.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mSearchResultsAdapter.setQuaternaryFilter((KeyGenerator) null);
                            mTicketFirstFilter = false;
                            mAlphaView.setVisibility(View.GONE);
                            mSortContainerView.setVisibility(View.GONE);
                            mSearchResultsView.setSelection(0);
                            pushDownAnim();
                        }
                    });

                }
            };
        }
        return mSortItemClickListener;
    }

    /**
     * Row that is checked when the train-type list reopens; the load callbacks set it to 1 or 0 as
     * well.
     */
    private int mFilterCheckedPos = 0;
    private FilterHelper mFilterHelper;
    private AdapterView.OnItemClickListener mFilterItemClickListener = null;
    private boolean mTicketFirstFilter = false;

    /**
     * Created once and reused; values[0..4] of the train-type labels map to no filter, the G/D/C,
     * 10-12, 1249 and other type filters.
     */
    private AdapterView.OnItemClickListener getFilterItemClickListener() {
        if (mFilterItemClickListener == null) {
            mFilterItemClickListener = new AdapterView.OnItemClickListener() {
                String[] values = mAct.getResources().getStringArray(
                        R.array.trip_train_list_filter_train);

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    String typeName = mSortAdapter.getItemText(position);

                    if (typeName.equals(values[0])) {
                        mTrainTypeFilterIndicator.setVisibility(View.GONE);
                    } else {
                        mTrainTypeFilterIndicator.setVisibility(View.VISIBLE);
                    }
                    if (typeName.equals(values[0])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "FilterTrainTypeAll");
                        mSearchResultsAdapter.setPrimaryFilter(null);
                        mFilterTypeName.setText(values[0]);
                    } else if (typeName.equals(values[1])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "FilterTrainTypeGDC");
                        mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypes6To8());
                        mFilterTypeName.setText(values[1]);
                    } else if (typeName.equals(values[2])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "FilterTrainTypeTZ");
                        mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypes10To12());
                        mFilterTypeName.setText(values[2]);
                    } else if (typeName.equals(values[3])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "FilterTrainTypeKP");
                        mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypes1249());
                        mFilterTypeName.setText(values[3]);
                    } else if (typeName.equals(values[4])) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                                CT.Button, "FilterTrainTypeOther");
                        mSearchResultsAdapter.setPrimaryFilter(TrainRescheduleListSortTools.filterTypesOther());
                        mFilterTypeName.setText(values[4]);
                    }
                    int selectedPosition = mSortAdapter.getSelectedPosition();
                    if (selectedPosition != position) {
                        mFilterCheckedPos = position;
                        // The old row is unchecked only if its position is within the visible
                        // children; a null view or holder is skipped.
                        if (selectedPosition < mSortView.getChildCount()) {
                            View oldSelectionView = mSortView.getChildAt(selectedPosition);
                            if (oldSelectionView != null) {
                                TrainSortOrFilterAdapter.ValueHolder oldHolder = (TrainSortOrFilterAdapter.ValueHolder) oldSelectionView.getTag();
                                if (oldHolder != null && oldHolder.checkBox != null) {
                                    oldHolder.checkBox.setChecked(false);
                                }
                            }

                            TrainSortOrFilterAdapter.ValueHolder newHolder = (TrainSortOrFilterAdapter.ValueHolder) view.getTag();
                            if (newHolder != null && newHolder.checkBox != null) {
                                newHolder.checkBox.setChecked(true);
                            }
                        }
                    }
                    updateListViewByFilter();
                    mAlphaView.setOnClickListener(null);

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mAlphaView.setVisibility(View.GONE);
                            mSortContainerView.setVisibility(View.GONE);
                            mSearchResultsView.setSelection(0);
                            pushDownAnim();
                        }
                    });
                }
            };
        }
        return mFilterItemClickListener;
    }

    /**
     * Hides the sort popup and overlay with the slide-down animation.
     */
    private void closeFilterView() {
        mAlphaView.setVisibility(View.GONE);
        mSortContainerView.setVisibility(View.GONE);
        pushDownAnim();
    }

    private void pushUpAnim() {
        Animation pushUpOut = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
        mSortContainerView.startAnimation(pushUpOut);

        Animation alpha = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
        mAlphaView.startAnimation(alpha);
    }

    private void pushDownAnim() {
        Animation pushDownOut = AnimationUtils.loadAnimation(mAct, R.anim.train_push_down_out);
        mSortContainerView.startAnimation(pushDownOut);

        Animation alpha = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
        mAlphaView.startAnimation(alpha);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFilterView.getVisibility() == View.VISIBLE) {
                mFilterHelper.dismiss();
                return true;
            }
            if (mSortContainerView.getVisibility() == View.VISIBLE
                    || mAlphaView.getVisibility() == View.VISIBLE) {
                closeFilterView();
                return true;
            }
            if (isOpenHome()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last confirmed filter selection: key 0 holds station positions, key 1 seat positions.
     * onClick uses it to restore the checks.
     */
    private SparseArray<List<Integer>> currentChoosedItems;

    @Override
    public void onFragmentDataReset(Bundle bundle) {
        super.onFragmentDataReset(bundle);
        arr_location = bundle.getString("arr_location");
        dep_location = bundle.getString("dep_location");
        dep_date = bundle.getString("dep_date");
        initTitlebar();
        initLoddingAndErreView();
        initView(mMainView);
        initFilterView();
        String dateCurFormat = getFormateDate(TrainApplication.getCorrectionTimeMillis());
        if (TextUtils.isEmpty(dep_date) || dep_date.compareTo(dateCurFormat) < 0) {
            dep_date = dateCurFormat;
        }
        initDateNavigationBar();
        requestDate();
    }

    public class TrainListOnFilterListener implements FilterView.OnFilterListener {

        @Override
        public void onConfim(boolean cancel, SparseArray<List<Integer>> mArrayList) {
            mFilterHelper.dismiss();
            selectItemsStation = mArrayList.get(0);
            selectItemsSeat = mArrayList.get(1);
            updateFilterSeateResulte();
            updateFilterStationResulte();
            updateListViewByFilter();
        }

        @Override
        public void onCancle() {
            mFilterHelper.dismiss();
        }
    }

    /**
     * Turns station row positions into names: positions below the departure count are departure
     * stations, the rest index the arrival list. With 2 departure stations, position 3 picks
     * arrival entry 1.
     */
    public void updateFilterStationResulte() {
        if (selectItemsStation != null) {
            List<String> depStationBeans = new ArrayList<String>();
            List<String> arriveStationBeans = new ArrayList<String>();
            for (Integer station : selectItemsStation) {
                String start = "";
                String arrive = "";
                if (sortDepStation != null && sortDepStation.size() > station) {
                    start = sortDepStation.get(station);
                }
                else if (sortArriveStation != null && sortDepStation != null && sortArriveStation.size() > (station - sortDepStation.size())) {
                    arrive = sortArriveStation.get(station - sortDepStation.size());
                }
                if (!TextUtils.isEmpty(start)) {
                    depStationBeans.add(start);
                }
                if (!TextUtils.isEmpty(arrive)) {
                    arriveStationBeans.add(arrive);
                }
            }
            mSearchResultsAdapter.setTertiaryFilter(TrainRescheduleListSortTools.filterByStation(depStationBeans, arriveStationBeans));
        }
    }

    /**
     * Turns seat row positions into a seat filter. Rows 1-5 map to codes 1, 4, 8, 13 and 14; row 6
     * excludes those five codes, except those picked too. For example, rows {2, 6} exclude {1, 8,
     * 13, 14}. Row 0 alone means no seat filter.
     */
    public void updateFilterSeateResulte() {
        if (selectItemsStation != null) {
            //如果筛选了所有车站和所有坐席类型就不显示筛选标记
            if (selectItemsStation.size() == 1 && selectItemsStation.get(0) == 0 &&
                    selectItemsSeat.size() == 1 && selectItemsSeat.get(0) == 0) {
                mTrainSeatFilterIndicator.setVisibility(View.GONE);
            } else {
                mTrainSeatFilterIndicator.setVisibility(View.VISIBLE);
            }
            if (currentChoosedItems == null) {
                currentChoosedItems = new SparseArray<List<Integer>>();
            }
            currentChoosedItems.clear();
            currentChoosedItems.put(0, selectItemsStation);
            currentChoosedItems.put(1, selectItemsSeat);

            List<Integer> finalSeats = new ArrayList<Integer>();
            boolean checkAllYW = false;
            if (selectItemsSeat.size() == 1 && selectItemsSeat.get(0) == 0) {
                //只选了全部坐席，不做坐席过滤
                mSearchResultsAdapter.setSecondaryFilter(TrainRescheduleListSortTools.filterBySeat(false, null));
            } else {
                // Positions outside 1-6 match no case and add nothing.
                for (int i = 0; i < selectItemsSeat.size(); i++) {
                    switch (selectItemsSeat.get(i)) {
                        case 1:
                            finalSeats.add(1);
                            break;
                        case 2:
                            finalSeats.add(4);
                            break;
                        case 3:
                            finalSeats.add(8);
                            break;
                        case 4:
                            finalSeats.add(13);
                            break;
                        case 5:
                            finalSeats.add(14);
                            break;
                        case 6:
                            checkAllYW = true;
                            break;
                    }
                }
                // In the exclude mode, a seat picked alongside row 6 is removed from the exclude
                // list, so it is not filtered out.
                if (checkAllYW) {
                    List<Integer> excludeSeats = new ArrayList<Integer>();
                    excludeSeats.add(1);
                    excludeSeats.add(4);
                    excludeSeats.add(8);
                    excludeSeats.add(13);
                    excludeSeats.add(14);
                    if (finalSeats.size() > 0) {
                        //已选中的坐席不再排除
                        for (Integer intClude : finalSeats) {
                            for (Integer item : excludeSeats) {
                                if (item == intClude) {
                                    excludeSeats.remove(item);
                                    break;
                                }
                            }
                        }
                    } else {
                        finalSeats.clear();
                        finalSeats.addAll(excludeSeats);
                    }
                    int[] exs = new int[excludeSeats.size()];
                    for (int j = 0; j < exs.length; j++) {
                        exs[j] = excludeSeats.get(j);
                    }
                    mSearchResultsAdapter.setSecondaryFilter(TrainRescheduleListSortTools.filterBySeat(false, exs));
                } else {
                    int[] includes = new int[finalSeats.size()];
                    for (int k = 0; k < includes.length; k++) {
                        includes[k] = finalSeats.get(k);
                    }
                    mSearchResultsAdapter.setSecondaryFilter(TrainRescheduleListSortTools.filterBySeat(true, includes));
                }
            }
        }
    }

    /**
     * Keeps the panel's "all" rows exclusive: station row 0 clears the other stations. Seat row 0
     * clears rows 1-6, seat row 6 clears rows 0-5, and any other seat row clears rows 0 and 6.
     */
    public class TrainListOnItemChangedListener implements FilterView.OnItemChangedListener {

        @Override
        public void onItemChanged(int tab, int itemPos) {
            if (tab == 0) {
                //<!--设置车站全选与其他选项互斥-->
                if (itemPos == 0) {
                    //选中全部车站取消其他所有车站
                    for (int i = 1; i < allStations.length; i++) {
                        mFilterView.setItemInfoChecked(tab, i, false);
                    }
                } else {
                    try {
                        mFilterView.setItemInfoChecked(tab, 0, false);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            } else if (tab == 1) {
                //<!--设置全部坐席变动-->
                if (itemPos == 0) {
                    for (int i = 1; i < 7; i++) {
                        mFilterView.setItemInfoChecked(tab, i, false);
                    }
                } else if (itemPos == 6) {
                    for (int i = 0; i < 6; i++) {
                        mFilterView.setItemInfoChecked(tab, i, false);
                    }
                } else {
                    try {
                        mFilterView.setItemInfoChecked(tab, 0, false);
                        mFilterView.setItemInfoChecked(tab, 6, false);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
        }

        @Override
        public void onItemChecked(int tab, int position, boolean check) {

        }
    }

    /**
     * Supplies the filter panel's two tabs: stations from allStations, and seven seat rows from
     * resources, matching the 0-6 positions used above. Position 0 of each tab starts checked.
     */
    public class TrainListFilterAdapter implements FilterHelper.FilterAdapter {
        @Override
        public int getTabCount() {
            return 2;
        }

        @Override
        public int getItemCount(int tab) {
            int itemCount = 0;
            if (tab == 0) {
                if (allStations != null) {
                    itemCount = allStations.length;
                }
            } else if (tab == 1) {
                itemCount = 7;
            }
            return itemCount;
        }

        @Override
        public FilterView.TabInfo getTabInfo(int tab) {
            if (tab == 0) {
                return new FilterView.TabInfo(0, "选择车站", true);
            } else if (tab == 1) {
                return new FilterView.TabInfo(0, "坐席类型", true);
            }
            return null;
        }

        @Override
        public FilterView.ItemInfo getItemInfo(int tab, int position) {
            String[] stations = null;
            if (tab == 0) {
                stations = allStations;
            } else if (tab == 1) {
                stations = mAct.getResources().getStringArray(
                        R.array.trip_train_list_seat_filter);
            }
            boolean checked = position == 0 ? true : false;
            // Positions index straight into the chosen array; a tab other than 0 or 1 leaves it
            // null.
            return new FilterView.ItemInfo(stations[position], checked);
        }

        @Override
        public List<Integer> getDisableItemList(int tab) {
            return null;
        }
    }

    /**
     * Pages opened with source type "change_station" report under a separate tracking name; all
     * others report as the reschedule results page.
     */
    public String getPageName() {
        if (!TextUtils.isEmpty(sourceType)
                && sourceType.equalsIgnoreCase("change_station")) {
            return "Train_ChangeList";
        }
        return "Train_RescheduleSERP";
    }

    protected String getPageSpmCnt() {
        return "181.7672487.0.0";
    }

    /**
     * Sends a page-enter event with the current route and date.
     */
    private void trackListPageEnter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("FromCity", dep_location);
        map.put("ToCity", arr_location);
        map.put("FromDate", dep_date);
        TripUserTrack.getInstance().trackPageEnter(getActivity(), getPageName(), map);
    }

    /**
     * Closes any tip popup the adapter is showing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchResultsAdapter != null) {
            mSearchResultsAdapter.dismissTipPopup();
        }
    }
}
