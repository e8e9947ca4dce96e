/*
 * Shows the details page for one train number. It reads stations, train number and times from the
 * fragment arguments, queries seat prices and stock for the departure date, and lists them in a
 * pull-to-refresh list under a timetable header, a date bar, a sale-reminder cell and a bottom
 * bar. TrainDetailQueryCallback only stores the finished message; mMainHandler then copies it into
 * mResponseData and runs updateUi. Most rendering and booking code reads that shared field, so it
 * expects a response to be present. A booking tap branches on server switches and 12306 binding
 * state to the order page, a 12306 login page, an H5 login page or the grab page, and their
 * results come back through onFragmentResult. Side requests load the station timetable, a TMS top
 * tip and a cross-sale offer, and each response is saved to browse history.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonbusiness.config.BrowseHistoryUtils;
import com.taobao.trip.commonbusiness.ui.notify.NotifyPermissionUtils;
import com.taobao.trip.commonbusiness.ui.share.ShareEntryUtils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonbusiness.widget.BrowseHistoryGuideView;
import com.taobao.trip.commonservice.db.bean.BrowseHistoryBean;
import com.taobao.trip.commonservice.db.bean.TripDomesticTrainStation;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.adapter.BaseExpandListAdapter;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.Bind12306AlertVO;
import com.taobao.trip.train.model.OtaTipBean;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.train.model.TrainDetailQueryData;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainShareBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.Train12306QueryBuyerNet;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainBusFlightSaleNet;
import com.taobao.trip.train.netrequest.TrainCancelTicketRemindDataNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;
import com.taobao.trip.train.spm.TrainSpmDetailPage;
import com.taobao.trip.train.ui.adapter.TrainDetailsAdapter;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.utils.StringUtil;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.Bind12306Alert;
import com.taobao.trip.train.widget.TrainCrossSaleView;
import com.taobao.trip.train.widget.YellowItemView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(resName = "train_details_page_fragment")
public class TrainDetailsPageFragment extends TrainBaseFragment implements View.OnClickListener,
        BaseExpandListAdapter.ExpandListAdapterListener {
    /**
     * These ticket-type codes are stored in mCurrentTicketType and sent both in the book-info
     * request and as ticket_type to the order page. initTicketType and getBookableAgent choose
     * between MAIL, AGENT and 12306, and only the Thomas booking paths set "4".
     */
    public static final String TRAIN_TICKET_TYPE_12306 = "1";
    public static final String TRAIN_TICKET_TYPE_AGENT = "0";
    public static final String TRAIN_TICKET_TYPE_MAIL = "2";
    public static final String TRAIN_TICKET_TYPE_THOMAS_1_SERVER = "4";
    private static final String TAG = TrainDetailsPageFragment.class.getSimpleName();
    private static final int SEL_SEAT_ON = 1;
    /**
     * This is the request code for the calendar page opened by openCalendar; onFragmentResult
     * passes the page's calendar_single extra to selectDate.
     */
    private static final int REQ_CODE_CALENDAR_SELECT = 33;
    private static final int REQUEST_CODE_SUCCESS = 1;
    /**
     * onFragmentResult only checks these two codes. An OK result for REQUEST_LOGIN_CODE refetches
     * the detail and the buyer data. For REQUEST_CODE_REMIND_REQUEST_LOGIN_CODE it sets
     * mShowDialogAfterLogin, so the next finished query opens the reminder dialog.
     */
    private static final int REQUEST_LOGIN_CODE = 3;
    private static final int REQUEST_CODE_REMIND_REQUEST_LOGIN_CODE = 6;
    /**
     * These codes go with the 12306 login page opened by doIntentTo12306LoginPage. BY_HAND resumes
     * the purchase through checkAndBuy once credentials return, while BY_HAND_DO_NOTHING and
     * LOGIN_2_SWITCH only store them. LOGIN_2_SWITCH is also the only code for which the saved
     * account is not prefilled.
     */
    private static final int REQUEST_CODE_12306_LOGIN_BY_HAND = 7;
    private static final int REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING = 8;
    /**
     * onFragmentResult compares requestCode with the literal 100, not with this name. For that
     * code it opens the order page 500 ms later, whatever the result code.
     */
    private static final int REQUEST_CODE_12306_LOGIN_BY_HAND_WITH_BUY = 100;
    /**
     * mBookableHandler uses this as a message what value, which opens the Thomas 12306 login.
     */
    private static final int REQUEST_LOGIN_12306 = 8;
    private static final String KEY_FROM = "from";
    private static final String ACTIVITY_ID = "activityId";
    private static final String FROM_PAGE_NAME = "pageName";
    private static final String TRACK_INFO = "trackInfo";
    private static final int REQUEST_CODE_12306_LOGIN_2_SWITCH = 9;
    /**
     * This is the request code of the login opened by doLogin12306Tomas. A RESULT_OK (-1) return
     * builds the book-info request with ticket type "4" and opens the order page.
     */
    private final static int TOMAS_12306_LOGIN = 1001;
    @ViewById(resName = "top_navi_bar")
    NavgationbarView mTitlebar;
    @ViewById(resName = "date_nav_bar")
    CalendarNavBarView mDateNavBar;
    @ViewById(resName = "train_head_bottom")
    View mHeadBottom;
    @ViewById(resName = "table_dep_name")
    TextView mTxtDepName;
    @ViewById(resName = "table_arr_name")
    TextView mTxtArrName;
    @ViewById(resName = "table_dep_time")
    TextView mTxtDepTime;
    @ViewById(resName = "table_arr_time")
    TextView mTxtArrTime;
    @ViewById(resName = "table_dep_date")
    TextView mTxtDepDate;
    @ViewById(resName = "table_arr_date")
    TextView mTxtArrDate;
    @ViewById(resName = "table_arr_dayofweek")
    TextView mTxtArrDay;
    @ViewById(resName = "table_cost_time")
    TextView mTxtCostTime;
    @ViewById(resName = "table_arr_time_tomorrow")
    TextView mTxtTomorrow;
    @ViewById(resName = "table_train_number")
    TextView mTxtTrainNo;
    /**
     * When this is true, the bottom bar, footer updates, transit cells and cross-sale offer are
     * skipped, and emilyType is added to the query. isInvalidPostData also rejects offline trains,
     * and low-stock or unbookable seats need a confirmation dialog first.
     */
    @FragmentArg("mIsOnlineSelect")
    boolean isOnlineSelSeat;
    @ViewById(resName = "loadingView")
    BaseLoadingView mLoadingView;
    @ViewById(resName = "train_detail_list")
    RefreshViewLayout mRefreshLayout;
    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;
    @ViewById(resName = "trip_btn_refresh")
    View mBtnRefresh;
    @ViewById(resName = "seat_no_result")
    View mSeatNoResult;
    @ViewById(resName = "seat_net_error")
    View mSeatNetError;
    @ViewById(resName = "mask_view")
    TripMaskInfoControl mMaskView;
    @ViewById(resName = "bottom_12306_ll")
    View bottomBar;
    @ViewById(resName = "bottom_tv_red_ticket")
    TextView mTvRedTicket;
    @ViewById(resName = "bottom_tv_red_12306")
    TextView mTvRed12306;
    @ViewById(resName = "bottom_tv_12306")
    TextView mTv12306;
    @ViewById(resName = "train_create_order_div_area")
    View divArea;
    @ViewById(resName = "train_time_card")
    View mTimeCard;
    @ViewById(resName = "detail_bottom")
    View bottomView;
    @ViewById(resName = "trip_list_loading")
    View mListLoadingView;
    @ViewById(resName = "train_detail_remind_btn")
    Button remindButton;
    @ViewById(resName = "train_detail_remind_tips")
    TextView remindTime;
    @ViewById(resName = "loading_detail_remind")
    BaseLoadingView remindLoadingView;
    @ViewById(resName = "train_detail_remind_container")
    View remindLayout;
    @ViewById(resName = "trip_tv_tips")
    TextView mTvTips;
    /**
     * The value "H5", in any case, makes both back() and onKeyDown replace this page with the
     * train home page.
     */
    @FragmentArg("from")
    String from;
    /**
     * The departure date as yyyy-MM-dd. Day navigation, the calendar and a history pick change it.
     * setPre/NextBtnIsEnabled reset it to mServerToday when the response reports it out of range.
     * Every query, share link and history entry reads the current value.
     */
    @FragmentArg("activityId")
    String depDate;
    /**
     * This is used only when isOnlineSelSeat is true and the value is positive. It then goes into
     * the detail request and into the order page bundle as emily_type.
     */
    @FragmentArg("emilyType")
    int emilyType;
    /**
     * mArriveCity and mDepartCity are only forwarded, as arrive_city and depart_city, to the order
     * page and the middle-station page.
     */
    @FragmentArg("arriveCity")
    String mArriveCity;
    @FragmentArg("depCity")
    String mDepartCity;
    @ViewById(resName = "browse_history_guide_view")
    View mHistoryGuideView;
    public LoginManager mLoginService;
    /**
     * The shown train's stations, train number and times. onCreate fills them from arguments.
     * applyResponseData overwrites them from the response when arrTime was missing. A
     * browse-history pick replaces the stations, date and train number and clears arrTime, so that
     * overwrite happens again.
     */
    String depLocation;
    String arrLocation;
    String trainNo;
    String depTime;
    String arrTime;
    /**
     * Journey length in minutes, from the cost_time int argument or the costTime string argument;
     * DateTool.formatMinutesAsHoursMinutes formats it for display.
     */
    int costTime;
    public static final String KEY_DEPART_DATE = "dep_date";
    public static final String KEY_DEPART_LOCATION = "dep_location";
    public static final String KEY_ARRIVE_LOCATION = "arr_location";
    public static final String KEY_TRAIN_NUMBER = "train_no";
    public static final String KEY_DEP_CITY = "depCity";
    public static final String KEY_ARR_CITY = "arriveCity";
    static final String KEY_DEPART_TIME = "dep_time";
    static final String KEY_ARRIVET_TIME = "arr_time";
    static final String KEY_COST_TIME = "cost_time";
    static final String KEY_OPEN_TIME = "open_time";
    private DBManager dbService;
    String trackInfo;
    /**
     * The latest successful detail response. Only mMainHandler replaces it, and nearly all
     * rendering and booking code reads it, so those paths assume a query has already finished.
     */
    private TrainDetailQueryData mResponseData;
    private TmsManager mTmsService;
    private FusionMessage otaFusionMsg;
    private OtaTipBean mOtatipBean;
    private View mTopYellowItemContainer;
    private YellowItemView mTopYellowItem;
    private View mYellowItemContainer;
    private YellowItemView mYellowItem;
    /**
     * The detail query in flight, or null. startRequestData sends nothing while it is set.
     * cancelRequest and every callback branch clear it, which lets the next request go out.
     */
    private MTopNetTaskMessage<TrainDetailQueryNet.TrainDetailRequest> mMtopMsg;
    private TrainCrossSaleView mCrossSaleView;
    private MTopNetTaskMessage<TrainBusFlightSaleNet.Request> mBusFlightRequest;
    /**
     * Chooses which of the date bar's two middle texts gets the next label; setFilpperNextViewText
     * writes that slot and then flips the flag.
     */
    private boolean isFlipFirst = true;
    /**
     * Today as a date string from the server-corrected clock, refreshed on every resume. It is the
     * lower bound for day navigation and calendar picks.
     */
    private String mServerToday;
    private RefreshListView mListView;
    private FusionMessage mMsg = null;
    private TrainDetailsAdapter mAdapter;
    /**
     * updateUi sets this after the first render, and onLoad only ends a pull-to-refresh once it is
     * true.
     */
    private boolean mAfterInit;
    /**
     * True until initUI builds the adapter for the first response. After that, responses only
     * update the adapter, and onPageResume refetches when the user returns to the page.
     */
    private boolean isFirstRequestData = true;
    private FusionMessage mGetBookableMsg = null;
    private FusionMessage mAddRemindMsg = null;
    private FusionMessage mCancelRemindMsg = null;
    /**
     * Lets initBottomBar play the slide-up animation only the first time the bar appears in this
     * fragment instance.
     */
    private boolean isBottomBarFirstShow = true;
    /**
     * showOtaTip needs both flags. isOtaReady is set when the TMS banner has a title, and
     * enableOtaTipShow when the detail response has no yellowText of its own.
     */
    private boolean isOtaReady = false;
    private boolean enableOtaTipShow = false;
    /**
     * Set by the reminder-login result; the next finished detail query opens the reminder dialog
     * and clears the flag.
     */
    private boolean mShowDialogAfterLogin = false;
    /**
     * Taken from the response's agentSwitch on the default booking path. When true, the ticket
     * type is agent and from_12306 is sent as false.
     */
    private boolean isFromAgent = false;
    private String mCurrentTicketType;
    /**
     * Marks whether mailed tickets are chosen. Every booking path sets it to false before building
     * the request, and doIntentToCreateOrderPage clears it again 1 s after opening the order page.
     * When true, initTicketType and getBookableAgent pick TRAIN_TICKET_TYPE_MAIL.
     */
    private boolean isEnablePost;
    private boolean mIsShowBuyTicketBtn = true;
    private boolean mIsShowMiddleStation;
    private boolean isShowFooter = false;
    private TextView txtNotes;
    private boolean isOpenCalendarResume;
    /**
     * doIntentToCreateOrderPage sets this when it starts, and its delayed task clears it 1 s
     * later.
     */
    private boolean isOpenPageing;
    /**
     * A copy of isRemind taken at tap time; it decides whether the tap cancels the reminder or
     * adds one.
     */
    private boolean isClickRemind;
    private boolean isRemind;
    private String openTime;
    /**
     * True when DateTool.getOpenSaleText(openTime) returns text. It shows the reminder cell, keeps
     * the footer note hidden, and in init stops unbookable seats from enabling the middle-station
     * entry.
     */
    private boolean isShowRemindButton;
    private View mMiddleStationLayout;
    private View mTransitLayout;
    private TextView mTransitDepStation;
    private TextView mTransitArrStation;
    private View mMiddleTransitLayout;
    private View mMiddleTransitMView;
    private View mMiddleTransitTView;
    private TrainStationListBean trainStationListBean;
    private boolean isSharing;
    private boolean isOpenHistory;
    /**
     * These flags are set when the timetable or the middle-station entry is tapped before the
     * station table has loaded. requestStationTable's callback then shows the timetable or
     * continues into doIntentToMiddleStation, and it clears both flags on success and on failure.
     */
    private boolean clickTimeTableWithoutPrepared = false;
    private boolean clickMiddleStationWithoutPrepared = false;
    /**
     * A main-thread handler: what 1 opens the order page, and what REQUEST_LOGIN_12306 opens the
     * Thomas 12306 login. Messages are dropped once mAct is null, and onDestroy removes pending
     * what-1 messages.
     */
    private Handler mBookableHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mAct == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    doIntentToCreateOrderPage();
                    break;
                case REQUEST_LOGIN_12306:
                    doLogin12306Tomas();
                    break;
            }
        }
    };
    private FusionMessage mStationTableMsg;
    private boolean isShowPost;
    private Context systemContext;
    private PriceInfo mPriceinfo;
    private long bookableTimeRecord;
    /**
     * Gets what 1 from TrainDetailQueryCallback.onFinish once mMsg is stored, so the response is
     * applied on the main looper. onLoad runs first, so every message ends a pull-to-refresh.
     * Nothing else happens once the activity is gone or finishing.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onLoad();
            if (mAct == null || mAct.isFinishing()) {
                return true;
            }
            if (msg.what == 1) { // REFRESH
                // A response counts only if it is a TrainDetailQueryData with a departStation;
                // anything else falls through to seatNoResultData. The success path returns before
                // the arrow update below because initUI runs that update itself.
                if (mMsg != null && mMsg.getResponseData() != null && mMsg.getResponseData() instanceof TrainDetailQueryData) {
                    mResponseData = (TrainDetailQueryData) mMsg.getResponseData();
                    if (mResponseData != null && mResponseData.departStation != null) {
                        // An offline train in online seat selection stops here: the dialog pops
                        // the page, and nothing is rendered, shared or saved to history.
                        if (isInvalidPostData()) {
                            return true;
                        }
                        setupShare();
                        applyResponseData();
                        return true;
                    }
                }
                seatNoResultData();
            }
            setPreBtnIsEnabled(depDate);
            setNextBtnIsEnabled(depDate);
            return true;
        }

        private void applyResponseData() {
            // This branch runs when the page has no arrival time yet, for example after a
            // browse-history pick sets arrTime to null. The header, title and date bar are then
            // rebuilt from the response instead of from the arguments.
            if (arrTime == null && depLocation != null) {
                depLocation = mResponseData.departStation;
                arrLocation = mResponseData.arriveStation;
                depTime = mResponseData.departTime;
                arrTime = mResponseData.arriveTime;
                trainNo = mResponseData.trainNo;
                int costMinute = mResponseData.costTime;
                openTime = mResponseData.openTime;
                setTopTitle(trainNo);
                initDateNaveBar();
                setCurrentDayViewText();
                initTrainTimeTable(depLocation, arrLocation, depTime, arrTime, costMinute);
                if (!TextUtils.isEmpty(depDate)) {
                    setFilpperNextViewText(getShowDepText());
                }
            }
            depTime = mResponseData.departTime;
            arrTime = mResponseData.arriveTime;
            // arriveDate keeps the first 10 characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm
            // value. An empty or shorter time leaves the previous value in place.
            if (!TextUtils.isEmpty(arrTime) && arrTime.length() > 10) {
                arriveDate = arrTime.substring(0, 10);
            }
            // History is saved after updateUi so it records the times just copied from the
            // response. isOpenHistory is cleared so the next resume may refetch.
            updateUi();
            isOpenHistory = false;
            saveBrowseHistory();
        }
    });
    private String arrStationCode;
    private String depStationCode;
    private String arriveDate;
    private TrainBookableAgentNet.TrainBookInfoThomasRequest mTrainBookInfoThomasRequest;

    /**
     * Returns true when online seat selection meets a train whose offLine is 0, and shows a
     * non-cancellable dialog whose only button pops the page. The caller then skips rendering.
     */
    private boolean isInvalidPostData() {
        if (isOnlineSelSeat && mResponseData.offLine == 0) {
            showAlertDialog("", TextViewUtils.colorText(mResponseData.offLineFailText, "F6A200"), "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popToBack();
                }
            }, null, null, false);
            return true;
        }
        return false;
    }

    /**
     * Delegates to Train12306Model.isValid. That result picks the 12306 ticket type and sets the
     * from_12306 flag sent to the order page.
     */
    public static boolean isFrom12306() {
        return Train12306Model.isValid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            depLocation = getArguments().getString(TrainDetailsPageFragment.KEY_DEPART_LOCATION);
            if (TextUtils.isEmpty(depLocation)) {
                depLocation = getArguments().getString("depStation");
            }
            arrLocation = getArguments().getString(TrainDetailsPageFragment.KEY_ARRIVE_LOCATION);
            if (TextUtils.isEmpty(arrLocation)) {
                arrLocation = getArguments().getString("arrStation");
            }
            trainNo = getArguments().getString(TrainDetailsPageFragment.KEY_TRAIN_NUMBER);
            if (TextUtils.isEmpty(trainNo)) {
                trainNo = getArguments().getString("trainNo");
            }
            depTime = getArguments().getString(TrainDetailsPageFragment.KEY_DEPART_TIME);
            if (TextUtils.isEmpty(depTime)) {
                depTime = getArguments().getString("departTime");
            }
            arrTime = getArguments().getString(TrainDetailsPageFragment.KEY_ARRIVET_TIME);
            if (TextUtils.isEmpty(arrTime)) {
                arrTime = getArguments().getString("arriveTime");
            }
            depDate = getArguments().getString(TrainDetailsPageFragment.KEY_DEPART_DATE);
            if (TextUtils.isEmpty(depDate)) {
                depDate = getArguments().getString("depDate");
            }
            // costTime falls back to parsing the costTime string when the int key is absent or 0.
            // A missing string also makes parseInt throw NumberFormatException, so "135" gives
            // 135, while absent or "abc" gives 0.
            costTime = getArguments().getInt(TrainDetailsPageFragment.KEY_COST_TIME);
            if (costTime == 0) {
                try {
                    costTime = Integer.parseInt(getArguments().getString("costTime"));
                } catch (NumberFormatException e) {
                    costTime = 0;
                }
            }
            if (getArguments().containsKey("trackInfo")) {
                trackInfo = getArguments().getString("trackInfo");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mServerToday = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
        systemContext = container.getContext();
        mLoginService = LoginManager.getInstance();
        dbService = DBManager.getInstance();
        mTmsService = TmsManager.getInstance();
        return null;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (mAct == null) {
            mAct = getActivity();
        }
        mServerToday = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
        if (depDate != null && !depDate.equals("")) {
            if (mResponseData != null) {
                setPreBtnIsEnabled(depDate);
                setNextBtnIsEnabled(depDate);
            }
            if (!isFirstRequestData && !isOpenCalendarResume && !isOpenHistory && !isSharing) {
                // Flipping before setFilpperNextViewText, which flips again, writes the label into
                // the same middle slot the last call used rather than the other one.
                isFlipFirst = !isFlipFirst;
                setFilpperNextViewText(getShowDepText());
                showLoadingList();
                startRequestData();
                mListView.setVisibility(View.INVISIBLE);
            }
        }
        if (isOpenCalendarResume) {
            isOpenCalendarResume = false;
        }
        isSharing = false;
    }

    private void setupShare() {
        newShareTrain();
    }

    /**
     * Builds share content from the current response and asks ShareEntryUtils for an entry. The
     * entry callback sets the title-bar icon to the supplied image, or to the default share font
     * icon when the image is empty. getShareParams and onFailed both install the click handler:
     * the first passes its bundle, the second passes null, which makes shareTrain build its own.
     */
    private void newShareTrain() {
        final TrainShareBean shareBean;
        shareBean = buildShareBean();
        ShareEntryUtils.queryShareEntry(mAct, shareBean.pageName, shareBean.title,
                shareBean.content, shareBean.h5Url, shareBean.nativeUrl,
                shareBean.imgUrl, new ShareEntryUtils.IGetShareEntryCallback() {
                    @Override
                    public void getShareEntryView(String string) {
                        if (!TextUtils.isEmpty(string)) {
                            mTitlebar.setRightImageItem(string);
                        } else {
                            String str = getResources().getString(R.string.icon_fenxiang);
                            mTitlebar.setRightIconFont(str);
                        }
                    }

                    @Override
                    public void getShareParams(Bundle bundle) {
                        openSharePage(bundle, shareBean);
                    }

                    @Override
                    public void getExtendParams(String string) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        openSharePage(null, shareBean);
                    }

                });
    }

    /**
     * Does nothing once the fragment is detached. The click sets isSharing first, so the resume
     * after the share page does not refetch.
     */
    private void openSharePage(final Bundle bundle, final TrainShareBean shareBean) {
        if (getActivity() != null) {
            if (bundle == null) {
                try {
                    String str = getResources().getString(R.string.icon_fenxiang);
                    mTitlebar.setRightIconFont(str);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
            mTitlebar.setRightItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    isSharing = true;
                    shareTrain(bundle, shareBean);
                }
            });
        }
    }

    /**
     * Expects mResponseData.priceStocks to be non-null. The content line shows the lowest seat
     * price: for prices 120 and 80 it ends with "￥" + Utils.formatPrice("80") + "起", and an empty
     * array uses the variant without a price. Stations are URL-encoded in the H5 link, with raw
     * text used if UTF-8 encoding throws.
     */
    private TrainShareBean buildShareBean() {
        TrainShareBean shareBean = new TrainShareBean();
        List<Integer> priceList = new ArrayList<Integer>();
        PriceInfo[] priceStocks = mResponseData.priceStocks;
        for (PriceInfo priceInfo : priceStocks) {
            priceList.add(priceInfo.price);
        }
        if (CollectionUtils.isNotEmpty(priceList)) {
            int minPrice = (int) Collections.min(priceList);
            shareBean.content = DateTool.formatMonthDayWeekdayShort(depDate) + "   " + depLocation + "-" + arrLocation +
                    "   " + trainNo + "   ￥" + Utils.formatPrice("" + minPrice) + "起" + "\n" + "点击查看余票及坐席";
        } else {
            shareBean.content = DateTool.formatMonthDayWeekdayShort(depDate) + "   " + depLocation + "-" + arrLocation +
                    "   " + trainNo + " 点击查看余票及坐席";
        }
        try {
            shareBean.h5Url = "https://h5.trip.example/trip/train/train-detail/index.html?depStation=" + URLEncoder.encode(depLocation, "UTF-8") + "&arrStation=" + URLEncoder.encode(arrLocation, "UTF-8")
                    + "&depDate=" + depDate + "&trainNo=" + trainNo;
        } catch (UnsupportedEncodingException e) {
            TLog.w(TAG, "url encode exception: " + e.getLocalizedMessage());
            shareBean.h5Url = "https://h5.trip.example/trip/train/train-detail/index.html?depStation=" + depLocation + "&arrStation=" + arrLocation
                    + "&depDate=" + depDate + "&trainNo=" + trainNo;
        }
        shareBean.nativeUrl = "";
        shareBean.title = "火车票实时查询 一键购票";
        shareBean.pageName = getPageName();
        return shareBean;
    }

    /**
     * A bundle from ShareEntryUtils is passed on unchanged. Otherwise content, h5_url, img_url and
     * title are copied from the bean into a new bundle for the shareV2 page.
     */
    private void shareTrain(final Bundle bundle, TrainShareBean shareBean) {
        if (bundle != null) {
            gotoPage("shareV2", bundle, null);
        } else {
            Bundle localBundle = new Bundle();
            localBundle.putString("content", shareBean.content);
            localBundle.putString("h5_url", shareBean.h5Url);
            localBundle.putString("img_url", shareBean.imgUrl);
            localBundle.putString("title", shareBean.title);
            gotoPage("shareV2", localBundle, null);
        }
    }

    /**
     * Does nothing until requestStationTable has stored a valid timetable, so the mask never opens
     * empty.
     */
    public void showMaskInfo(boolean show) {
        if (trainStationListBean == null) {
            return;
        }
        if (mMaskView != null) {
            mMaskView.showMaskInfo(show);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uts埋点需要
        if (!TextUtils.isEmpty(trackInfo)) {
            Map<String, String> keyValue = new HashMap<String, String>();
            keyValue.put(TRACK_INFO, trackInfo);
            TripUserTrack.getInstance().trackUpdatePageProperties(mAct, keyValue);
        }
    }

    /**
     * If any of the four query keys is empty, the page pops itself and opens the train home page
     * with back=train_order_detail. initViews keeps running after this call.
     */
    private void checkArgs() {
        if (TextUtils.isEmpty(depLocation) || TextUtils.isEmpty(depDate) || TextUtils.isEmpty(arrLocation) || TextUtils.isEmpty(trainNo)) {
            popToBack();
            Bundle data = new Bundle();
            data.putString("back", "train_order_detail");
            gotoPage("train_home", data, Anim.none);
        }
    }

    @AfterViews
    void initViews() {
        checkArgs();
        mListLoadingView.setBackgroundColor(getResources().getColor(R.color.train_bg_light_gray_divider));
        mListView = new RefreshListView(mAct);
        mLoadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        initNaviTitle();
        initTopYellowTips();
        initDateNaveBar();
        initRemindCell();
        setCurrentDayViewText();
        initTrainTimeTable(depLocation, arrLocation, depTime, arrTime, costTime);
        if (depLocation != null && arrLocation != null && depDate != null && trainNo != null) {
            request12306BuyerData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadingList();
                    startRequestData();
                    requestStationTable();
                }
            }, 400);
        } else {
            seatNoResultData();
        }
    }

    @Click(tagName="BottomBar", resName={"click_rl_12306", "click_rl_ticket"})
    void onBottomClick(View v) {
        if (v.getId() == R.id.click_rl_12306) {
            if(mLoginService.hasLogin()){
                do12306Action();
            }else{
                mLoginService.login(true);
            }
        } else if (v.getId() == R.id.click_rl_ticket) {
            TripUserTrack.getInstance().uploadClickProps(v, "BottReplacementTicket", null, "181.7406758.1998410393.612");
            doTicketAction();
        }
    }

    private void initRemindCell() {
        remindLoadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        // Each tap re-reads isRemind: a set reminder is cancelled at once, while an unset one asks
        // for confirmation first. Without an app login only the login prompt opens.
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickRemind = isRemind;
                if (isRemind) {
                    TripUserTrack.getInstance().uploadClickProps(v, "RemindOff", null, "181.7406758.1998410393.9399");
                } else {
                    TripUserTrack.getInstance().uploadClickProps(v, "RemindOn", null, "181.7406758.1998410393.9398");
                }
                if (mLoginService.hasLogin()) {
                    if (isClickRemind) {
                        cancelReindMsg();
                    } else {
                        showRemindDialog();
                    }
                } else {
                    mLoginService.login(true);
                }
            }
        });
    }

    /**
     * mIsShowMiddleStation comes from init. Does nothing before a response exists. The explanatory
     * tip appears only while the preference allows it, and the preference is cleared as soon as
     * the dialog opens, so later taps go straight to doIntentToMiddleStation.
     */
    private void doTicketAction() {
        if (mIsShowMiddleStation) {
            if (mResponseData == null) {
                return;
            }
            if (Preferences.getInstance(mAct).isShowMiddleStationTip()) {
                showAlertDialog("温馨提示", "1.买中途票上车，上车后需要找列车员补票，\n" +
                                "2.买中途票上车，不是无票上车，上车后不可逃票。\n" +
                                "3.补票通常只有站票，无座位，请注意从补票站到目的地的时长，可能要站回去啦！",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doIntentToMiddleStation();
                            }
                        }, null, null, false);
                Preferences.getInstance(mAct).setShowMiddleStationTip(false);
            } else {
                doIntentToMiddleStation();
            }

        } else {
            // With no unbookable seat there is no middle-station offer, so only an informational
            // alert appears.
            showAlertDialog("", "亲，当前车次还有座位，无需上车补票", "知道了", null, null, null);
        }
    }

    private void doLogin12306Tomas() {
        openPage12306LoginForResult(null, Anim.city_guide, TOMAS_12306_LOGIN);
    }

    private void openPage12306Management() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "12306Mage");
        openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName, null,Anim.city_guide);
    }

    private void openPage12306Login() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "12306Login");
        openPage12306Login(null, Anim.city_guide);
    }

    /**
     * Buyer data present means an account is already bound, so the management page opens;
     * otherwise the 12306 login page opens.
     */
    private void do12306Action() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Chout");
        if (Train12306Model.get12306BuyerData() != null) {
            openPage12306Management();
        } else {
            openPage12306Login();
        }
    }

    /**
     * In online seat selection the bar stays hidden.
     */
    private void initBottomBar() {
        if (isOnlineSelSeat) {
            bottomBar.setVisibility(View.GONE);
        } else {
            if (isBottomBarFirstShow && mAct != null) {
                isBottomBarFirstShow = false;
                Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
                bottomBar.startAnimation(animation);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRightBottomBar() {
        if (isOnlineSelSeat) {
        }
    }

    /**
     * Runs only outside online seat selection. The red coupon tag follows is12306showRedTag, and
     * the status text comes from Train12306Model.get12306Status(true). It is also called when
     * buyer data arrives, which may be before the first response.
     */
    private void updateLeftBottomBar() {
        if (!isOnlineSelSeat) {
            if (mTvRed12306 != null) {
                if (is12306showRedTag()) {
                    mTvRed12306.setText(mResponseData.redCouponText);
                    mTvRed12306.setVisibility(View.VISIBLE);
                } else {
                    mTvRed12306.setVisibility(View.GONE);
                }
            }
            mTv12306.setText(Train12306Model.get12306Status(true));
        }
    }

    private void updateGrabRate() {
        if (mAdapter == null || mResponseData == null) {
            return;
        }
        mAdapter.setGrabRateInfo(mResponseData.tips);
    }

    // 仅在未绑定有效12306账号时显示
    private boolean is12306showRedTag() {
        // Also needs the show12306RedTag config to be "1" and a non-blank redCouponText. A missing
        // response always hides the tag.
        if (mResponseData != null && CommonDefine.show12306RedTag.equals("1") && !(Train12306Model.get12306BuyerData() != null && Train12306Model.isValid()) && !StringUtil.isBlank(mResponseData.redCouponText)) {
            return true;
        }
        return false;
    }

    @LeftItemClick(tagName = "", resName = "top_navi_bar")
    void back() {
        TripUserTrack.getInstance().uploadClickProps(mTitlebar, "Back", null, "181.7406758.1998410393.06");
        cancelRequest();
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("H5")) {
            popToBack();
            openPage(MetaInfo.Page.PAGE_TRAIN_HOME.openPageName, null, Anim.none);
        } else if (!TextUtils.isEmpty(getArguments().getString(FROM_PAGE_NAME))) {
            Bundle bundle=new Bundle();
            bundle.putString(ACTIVITY_ID,getArguments().getString(ACTIVITY_ID));
            gotoPage(getArguments().getString(FROM_PAGE_NAME),bundle,null);
        }
        else {
            popToBack();
        }
    }

    private void initNaviTitle() {
        mTitlebar.setShowNavigationView();
        mTitlebar.setIsShowDivider(false);
        setStatusBarEnable(mTitlebar);
    }

    /**
     * An empty train number falls back to the train_detail string. initTrainTimeTable later
     * replaces the title with the departure date whenever a departure time and weekday are
     * available.
     */
    private void setTopTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitlebar.setTitle(getString(R.string.train_detail));
        } else {
            mTitlebar.setTitle(title);
        }
    }

    /**
     * Looks up the top tip views and hides the container. showOtaTip fills it, and
     * updateRemindCell keeps the reminder cell hidden while it is visible.
     */
    private void initTopYellowTips() {
        mTopYellowItemContainer = findViewById(R.id.train_create_order_yellow_item_container);
        mTopYellowItem = (YellowItemView) mTopYellowItemContainer.findViewById(R.id.train_create_order_yellow_item);
        mTopYellowItem.setYellow2White();
        mTopYellowItemContainer.findViewById(R.id.line_yellow_item_last_gap).setVisibility(View.GONE);

        // 默认隐藏
        mTopYellowItemContainer.setVisibility(View.GONE);
    }

    private void initDateNaveBar() {
        mDateNavBar.setStyle(CalendarNavBarView.STYLE.WHITE);
        mDateNavBar.findViewById(R.id.trip_common_calendarnavbar_div).setVisibility(View.GONE);
        mDateNavBar.findViewById(R.id.trip_common_calendarnavbar_icon).setVisibility(View.GONE);
        mDateNavBar.findViewById(R.id.trip_common_calendarnavbar_jiantou).setVisibility(View.VISIBLE);
        // The arrows shift the date by one day and the middle label opens the calendar. Returning
        // true reports the click to the bar as handled.
        mDateNavBar.setLeftRightClickListener(new CalendarNavBarView.onLeftRightClickListener() {

            @Override
            public boolean onRightClick() {
                onNavToNextDay();
                return true;
            }

            @Override
            public boolean onLeftClick() {
                onNavToPreDay();
                return true;
            }

            @Override
            public void onMiddleClick() {
                openCalendar();
            }
        });
    }

    /**
     * The calendar range starts at the server-corrected now and ends presellDay days after the
     * device's current time. An unparsable depDate preselects the first day. Holiday tips are
     * added when configured, and a student calendar argument of 1 replaces them.
     * isOpenCalendarResume stops onPageResume from refetching, because the result path calls
     * selectDate.
     */
    private void openCalendar() {
        TripUserTrack.getInstance().uploadClickProps(mDateNavBar, "Calendar", null, "181.7406758.1998410393.03");
        Bundle data = new Bundle();
        Calendar minDay = Calendar.getInstance();
        minDay.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        Calendar maxDay = Calendar.getInstance();
        maxDay.add(Calendar.DATE, CommonDefine.presellDay);
        Date selected = DateUtil.parseString(depDate, "yyyy-MM-dd");
        if (selected == null) {
            selected = minDay.getTime();
        }
        List<HashMap<String, String>> dayInfos = Utils.getHolidayCalendarList();
        CalendarDayInfo infos = new CalendarDayInfo();
        infos.setDayInfos(dayInfos);
        data.putSerializable("calendar_day_infos", infos);
        data.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        data.putSerializable("calendar_date_start", minDay.getTime());
        data.putSerializable("calendar_date_end", maxDay.getTime());
        data.putSerializable("calendar_single_start", selected);
        data.putString("selected_text", "出发");
        data.putString("calendar_title", "出发日期");
        if (CommonDefine.holidayBarMessage != null) {
            data.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            data.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        }
        /** 学生日历选择 Start */
        int switch_calendar = getArguments().getInt("STUDENT_CALENDAR_SWITCH");
        String calendar_text = getArguments().getString("STUDENT_CALENDAR_TEXT");
        if (switch_calendar == 1) {
            data.putString("calendar_top_tips", calendar_text);
            data.putBoolean("calendar_top_tips_show", true);
        }
        /** 学生日历选择 End */
        openPageForResult("train_calendar", data, Anim.city_guide, REQ_CODE_CALENDAR_SELECT);
        isOpenCalendarResume = true;
    }

    private void setCurrentDayViewText() {
        setFilpperNextViewText(getShowDepText());
    }

    /**
     * A yyyy-MM-dd date splits into three parts and becomes the month, 月, the day, 日, a space and
     * the weekday from DateUtil.getDayOfweek. Fewer than three parts, or an empty date, gives an
     * empty label.
     */
    private String getShowDepText() {
        String showDepDate;
        if (TextUtils.isEmpty(depDate)) {
            showDepDate = "";
        } else {
            String[] tmp = depDate.split("-");
            if (tmp.length < 3) {
                showDepDate = "";
            } else {
                showDepDate = tmp[1] + "月" + tmp[2] + "日" + " " + DateUtil.getDayOfweek(depDate);
            }
        }
        return showDepDate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMaskView != null && mMaskView.getVisibility() == View.VISIBLE) {
                showMaskInfo(false);
                return true;
            }
            if (mGetBookableMsg != null) {
                cancelGetBookableMsg();
                return true;
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("H5")) {
                popToBack();
                openPage(MetaInfo.Page.PAGE_TRAIN_HOME.openPageName, null, Anim.none);
                return true;
            } else if (!TextUtils.isEmpty(getArguments().getString(FROM_PAGE_NAME))) {
                Bundle bundle=new Bundle();
                bundle.putString(ACTIVITY_ID,getArguments().getString(ACTIVITY_ID));
                gotoPage(getArguments().getString(FROM_PAGE_NAME),bundle,null);
                return true;
            }
            cancelRequest();
            cancelGetBookableMsg();
        }
        return false;
    }

    /**
     * Renders mResponseData into the list. The first call attaches the pull-to-refresh header with
     * the list as content, then creates the adapter and footer. Later calls update the adapter and
     * show the list again. init must run before updateFooter and updateRemindCell, which read the
     * flags it sets.
     */
    private void initUI() {
        if (mResponseData == null) {
            return;
        }
        if (mRefreshLayout != null && mRefreshLayout.getContentView() == null && mAct != null) {
            FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(mAct);
            mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    // A pull cancels the current query so that startRequestData, which skips while
                    // one is pending, can send a new one.
                    cancelRequest();
                    startRequestData();
                }
            }, header);
            mRefreshLayout.setContentView(mListView);
        }
        if (isFirstRequestData) {
            setTopTitle(mResponseData.trainNo);
            isRemind = mResponseData.isRemind;
            openTime = mResponseData.openTime;
            if (mAct == null) { // 防止因页面关闭引起adapter为空的NPE
                return;
            }
            mAdapter = new TrainDetailsAdapter(
                    mAct,
                    this,
                    openTime,
                    mResponseData.buySwitch,
                    CommonDefine.showTicketFooter,
                    mResponseData.priceStocks,
                    this,
                    this);
            mAdapter.setIsAllExpand(false);

            init(openTime, isRemind, mResponseData.buySwitch, CommonDefine.showTicketFooter, mResponseData.priceStocks);
            mListView.setAdapter(mAdapter);
            // The footer holds txtNotes and the middle-station, transit and cross-sale views used
            // by updateFooter, updateTransitFooter and requestOta. Those fields stay null when
            // systemContext is null.
            if (systemContext != null){
                mListView.addFooterRefreshView(getFooter());
            }
            isFirstRequestData = false;
        } else {
            isRemind = mResponseData.isRemind;
            openTime = mResponseData.openTime;
            mAdapter.updateData(
                    openTime,
                    isRemind,
                    mResponseData.buySwitch,
                    CommonDefine.showTicketFooter,
                    mResponseData.priceStocks);
            init(openTime, isRemind, mResponseData.buySwitch, CommonDefine.showTicketFooter, mResponseData.priceStocks);
            mListView.setVisibility(View.VISIBLE);
        }
        updateFooter();
        updateRemindCell();
        initTrainTimeTable(mResponseData.departStation, mResponseData.arriveStation, mResponseData.departTime, mResponseData.arriveTime, mResponseData.costTime);
        // A server yellowText goes into the footer's yellow item and stops the TMS tip from
        // drawing. Without it the TMS tip may show at the top. showOtaTip is called in both cases,
        // but only draws when enableOtaTipShow is true.
        if (TextUtils.isEmpty(mResponseData.yellowText)) {
            // 没有yellowtip时显示TMS结果
            enableOtaTipShow = true;
            showOtaTip();
        } else {
            mYellowItem.setText(mResponseData.yellowText, mYellowItemContainer);
            mYellowItem.setClickListener(null);

            enableOtaTipShow = false;
            // 有yellowTip时不显示tms yellowtip
            showOtaTip();
        }
        updateGrabRate();
        setPreBtnIsEnabled(depDate);
        setNextBtnIsEnabled(depDate);
        handleBrowseHistoryGuideView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * isOutMinDate compares fromDate with mServerToday. A result of 0 disables the previous-day
     * arrow and a positive one enables it. A negative result moves depDate to mServerToday,
     * updates the label and disables the arrow. No new query is sent here.
     */
    private void setPreBtnIsEnabled(String fromDate) {
        if (mResponseData != null) {
            int allowBuy;
            allowBuy = mResponseData.isOutMinDate(fromDate, mServerToday);
            if (allowBuy == 0) {
                setPreDayNavAvailable(false);
            } else if (allowBuy < 0) {
                depDate = mServerToday;
                setCurrentDayViewText();
                setPreDayNavAvailable(false);
            } else {
                setPreDayNavAvailable(true);
            }
        }
    }

    private void setNextBtnIsEnabled(String fromDate) {
        if (mResponseData != null) {
            // The window is passed as presellDay - 1. A negative result enables next-day and 0
            // disables it. A positive result means depDate lies past the window, so it falls back
            // to the server's today and the arrow is disabled.
            int nextAllowBuy = mResponseData.isInMaxPreseDate(fromDate, mServerToday, CommonDefine.presellDay - 1);
            if (nextAllowBuy < 0) {
                seNextDayNavAvaiable(true);
            } else if (nextAllowBuy == 0) {
                seNextDayNavAvaiable(false);
            } else {
                depDate = mServerToday;
                setCurrentDayViewText();
                seNextDayNavAvaiable(false);
            }
        }
    }

    /**
     * Fills the header card. The local depTime, arrTime, costTime and depDate shadow the fields of
     * the same names, so the fields stay unchanged. If DateTool.daysBetween gives 1, the next-day
     * label shows; above 1, the extra bottom row shows instead. The label uses INVISIBLE so its
     * space is kept.
     */
    private void initTrainTimeTable(String depLocation, String arrLocation, String departTime, String arriveTime, int costMinute) {
        int day = DateTool.daysBetween(departTime, arriveTime);

        String depTime = DateTool.formatTime(departTime);
        String arrTime = DateTool.formatTime(arriveTime);
        String costTime = DateTool.formatMinutesAsHoursMinutes(costMinute);

        String depFulltime = "";
        String arrFulltime = "";
        if (!TextUtils.isEmpty(departTime)) {
            depFulltime = DateTool.extractDatePart(departTime);
        }
        if (!TextUtils.isEmpty(arriveTime)) {
            arrFulltime = DateTool.extractDatePart(arriveTime);
        }

        if (!TextUtils.isEmpty(trainNo)) {
            mTxtTrainNo.setText(trainNo);
        }
        mHeadBottom.setVisibility(day > 1 ? View.VISIBLE : View.GONE);
        mTxtTomorrow.setVisibility(day == 1 ? View.VISIBLE : View.INVISIBLE);

        String depDate = DateTool.toChineseMonthDayFromDate(depFulltime);
        String arrDate = DateTool.toChineseMonthDayFromDate(arrFulltime);

        String depWeek = DateUtil.getDayOfweek(depFulltime);
        String arrWeek = DateUtil.getDayOfweek(arrFulltime);

        mTxtDepName.setText(depLocation);
        mTxtDepTime.setText(depTime);
        if (!(StringUtil.isBlank(departTime) || StringUtil.isBlank(depWeek))) {
            mTitlebar.setTitle(DateTool.toChineseMonthDayFromDateTime(departTime) + " " + depWeek);
        }
        mTxtDepDate.setText(depDate);
        mTxtArrName.setText(arrLocation);
        mTxtArrTime.setText(arrTime);
        mTxtArrDate.setText(arrDate);
        mTxtArrDay.setText(arrWeek);
        mTxtCostTime.setText(costTime);
    }

    /**
     * A tap before the timetable exists requests it, and the callback then opens the mask; later
     * taps open it directly.
     */
    @Click(resName = "table_info_layout", tagName = "")
    void line(View v) {
        TripUserTrack.getInstance().uploadClickProps(v, "Line", null, "181.7406758.1998410393.04");
        if (trainStationListBean == null) {
            clickTimeTableWithoutPrepared = true;
            requestStationTable();
        } else {
            showMaskInfo(true);
        }
    }

    /**
     * The refresh buttons reload the seat list; the book button passes its PriceInfo tag on
     * through bookButtonClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.train_btn_refresh || id == R.id.trip_btn_refresh) {
            refreshButtonClick();
        } else if (id == R.id.train_bookable_tbn) {
            bookButtonClick(v);
        }
    }

    /**
     * Clears the adapter's prices so old seats do not show during the new request, then cancels
     * and resends the query.
     */
    private void refreshButtonClick() {
        mSeatNetError.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.INVISIBLE);
        if (mAdapter != null) {
            mAdapter.clearPriceInfos();
            mAdapter.notifyDataSetChanged();
        }
        showLoadingList();
        cancelRequest();
        startRequestData();
    }

    /**
     * The tag holds the PriceInfo of the tapped seat. In online seat selection a stockType of 1
     * asks for confirmation first. Continuing runs the same internal booking path, and the other
     * button only closes the dialog.
     */
    private void bookButtonClick(final View v) {
        mPriceinfo = (PriceInfo) v.getTag();
        if (isOnlineSelSeat && mPriceinfo.stockType == 1) {
            showAlertDialog("", "票量紧张将尽力为您选座，您也可更换其他车次或坐席", "继续下单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bookButtonClickInternal(v);
                }
            }, "更换坐席", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            bookButtonClickInternal(v);
        }
    }

    private void bookButtonClickInternal(View bookBtn) {
        if (!TextUtils.isEmpty(trackInfo)) {
            Map<String, String> keyValue = new HashMap<String, String>();
            keyValue.put(TRACK_INFO, trackInfo);
            TripUserTrack.getInstance().uploadClickProps(bookBtn, "Booking", keyValue, "181.7406758.1998410393.50");
        } else {
            TripUserTrack.getInstance().uploadClickProps(bookBtn, "Booking", null, "181.7406758.1998410393.50");
        }
        isOpenPageing = false;
        if (isOpenPageing) {
            return;
        }
        // 防止200ms内重复点击
        long now = System.currentTimeMillis();
        // With a tap at 1000 ms, a next tap at 1150 ms returns here, while one at 1250 ms goes on
        // and becomes the new reference time.
        if (now - bookableTimeRecord < 200) {
            return;
        }
        bookableTimeRecord = now;

        mPriceinfo = (PriceInfo) bookBtn.getTag();

        // Reads mResponseData without a null check, because book buttons only exist once initUI
        // has built the adapter from a response. A hot train (isHotTrainNo "true") must be
        // confirmed first. The confirmation takes the Thomas path when switches.book.app is "6",
        // and otherwise runs checkAndBuy for bookable seats.
        if (!TextUtils.isEmpty(mResponseData.isHotTrainNo) && mResponseData.isHotTrainNo.equalsIgnoreCase("true")) {
            showAlertDialog("", getString(R.string.train_cannot_change_refund_tips), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (TextUtils.equals(mResponseData.switches.book.app, "6")) {
                    	if (mLoginService.hasLogin()) {
	                        mCurrentTicketType = TRAIN_TICKET_TYPE_THOMAS_1_SERVER;
	                        thomasBookInfo(depTime, trainNo, mCurrentTicketType);
	                        doIntentToCreateOrderPage();
                    	} else {
                    		mLoginService.login(true);
                    	}
                    } else {
                        if (mPriceinfo.isBookable == 1) {
                            checkAndBuy();
                        }
                    }
                }
			}, "取消", null, false);
        } else {
            // Outside the hot-train case, the seat must be bookable (1) and the book switch must
            // be present, or the tap does nothing. switches.book.app then selects the route.
            if (mPriceinfo.isBookable == 1 && mResponseData != null && mResponseData.switches != null && mResponseData.switches.book != null) {
                String book = mResponseData.switches.book.app;
                // For "5", station codes are first resolved from the database, because the H5
                // 12306 URL built next needs them.
                if (TextUtils.equals(book, "5")) {
                    queryStationCode(new QueryStationDoAction() {
                        @Override
                        public void onStationsResolved() {
                            openH5To12306();
                        }
                    });
                } else if (TextUtils.equals(book, "6")){
                	if (mLoginService.hasLogin()) {
                        mCurrentTicketType = TRAIN_TICKET_TYPE_THOMAS_1_SERVER;
                        thomasBookInfo(depTime, trainNo, mCurrentTicketType);
                        doIntentToCreateOrderPage();
                	} else {
                		mLoginService.login(true);
                	}
                } else if (TextUtils.equals(book, "3")) {
                    isShowPost = mResponseData.emilySwitch && !mResponseData.emilyGrey;
                    isEnablePost = false;
                    initTicketType();
                    thomasBookInfo(depTime, trainNo, mCurrentTicketType);
                    show12306FailedAlert();
                } else if (mResponseData != null && mResponseData.thomasSwitch && !isFrom12306()) {
                	//验证12306身份
					TripUserTrack.getInstance().uploadClickProps(bookBtn,
							"Book12306", null,
							"181.7406758.1998410393.9620");
        	        // With thomasSwitch on and no valid 12306 account, the user is sent to the
        	        // 12306 login. Its BY_HAND result resumes the purchase through checkAndBuy in
        	        // onFragmentResult.
        	        doIntentTo12306LoginPage(REQUEST_CODE_12306_LOGIN_BY_HAND, 0);
            	} else {
	                // On the default path, the agent and mail flags come from the response, and
	                // checkAndBuy builds the request and opens the order page once the user is
	                // logged in.
	                if (mResponseData != null) {
	                    isFromAgent = mResponseData.agentSwitch;
	                    isShowPost = mResponseData.emilySwitch == true && mResponseData.emilyGrey == false;
	                    isEnablePost = false;
	                }
	                checkAndBuy();
            	}
            }
        }
    }

    /**
     * Fills mTrainBookInfoThomasRequest, which doIntentToCreateOrderPage serializes, so this must
     * run before it. Seat type and price come from mPriceinfo when a seat was tapped.
     * need12306Total is 0 when the 12306 pass status is 1 or during hours 23 to 6; otherwise the
     * stored preference decides between 1 and 0. Missing buyer data counts as status -1.
     */
    private void thomasBookInfo(String depTime, String trainNo, String mCurrentTicketType) {
        mTrainBookInfoThomasRequest = new TrainBookableAgentNet.TrainBookInfoThomasRequest();
        mTrainBookInfoThomasRequest.setDepStation(mResponseData.departStation);
        mTrainBookInfoThomasRequest.setArrStation(mResponseData.arriveStation);
        mTrainBookInfoThomasRequest.setDepartTime(depTime);
        mTrainBookInfoThomasRequest.setTrainNo(trainNo);
        mTrainBookInfoThomasRequest.setTrainType(mResponseData.trainType + "");
        mTrainBookInfoThomasRequest.setTicketType(mCurrentTicketType);
        if (mPriceinfo != null) {
            mTrainBookInfoThomasRequest.setSeatType(mPriceinfo.seatType + "");
            mTrainBookInfoThomasRequest.setPrice(mPriceinfo.price + "");
        }
        int passStatus = Train12306Model.get12306BuyerData() != null ? Train12306Model.get12306BuyerData().getPassStatus() : -1;
        if (passStatus == 1 || is12306StopTime()) {
            mTrainBookInfoThomasRequest.setNeed12306Total(0);
        } else if (Preferences.getInstance(mAct).isNeed12306Total()) {
            mTrainBookInfoThomasRequest.setNeed12306Total(1);
        } else {
            mTrainBookInfoThomasRequest.setNeed12306Total(0);
        }

    }


    /**
     * The callback for station-code resolution. onStationsResolved is called only after both codes
     * are stored in depStationCode and arrStationCode.
     */
    public interface QueryStationDoAction {
        void onStationsResolved();
    }

    /**
     * Both arrows are disabled until the query callback enables them again in onFinish, onFailed
     * or onCancel.
     */
    private void onNavToPreDay() {
        TripUserTrack.getInstance().uploadClickProps(mDateNavBar, "PreDay", null, "181.7406758.1998410393.01");
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickPre();
    }

    private void onNavToNextDay() {
        TripUserTrack.getInstance().uploadClickProps(mDateNavBar, "AfterDay", null, "181.7406758.1998410393.02");
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickNext();
    }


    /**
     * During the 12306 stop window only a toast appears. When buyer data exists and the code is
     * not LOGIN_2_SWITCH, the saved account name is prefilled, plus the password while
     * Train12306Model.isValid is true. buy_ticket is always false, and the result returns to
     * onFragmentResult under requestCode.
     */
    private void doIntentTo12306LoginPage(int requestCode, int discount) {
        if (is12306StopTime()) {
            toast("亲，23点至第二天早上6点是12306系统维护时间，请您明早再来", Toast.LENGTH_SHORT);
            return;
        }
        Bundle data = new Bundle();

        // 在12306已登录的情况下，手动登录时传递账号密码
        if (!(Train12306Model.get12306BuyerData() == null || requestCode == REQUEST_CODE_12306_LOGIN_2_SWITCH)) {
            if (!TextUtils.isEmpty(Train12306Model.get12306BuyerData().getAccount12306Name())) {
                data.putString("account12306Name", Train12306Model.get12306BuyerData().getAccount12306Name());
            }
            if (Train12306Model.isValid()) {
                data.putString("account12306Password", Train12306Model.get12306BuyerData().getAccount12306Password());
            }
        }
        if (discount > 0) {
            data.putInt("bind_12306_discount", discount);
        }
        data.putBoolean("buy_ticket", false);
        openPage12306LoginForResult(data, Anim.city_guide, requestCode);
    }

    /**
     * Uses the device's local hour: 23 and 0 through 6 count as stop time, so 6:59 is inside the
     * window and 7:00 is not.
     */
    private boolean is12306StopTime() {
        int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (time >= 23 || time <= 6) {
            return true;
        }
        return false;
    }

    /**
     * Opens the order page only when both a response and a tapped seat exist; otherwise only the
     * tracking event is sent. Expects switches.book to be non-null and mTrainBookInfoThomasRequest
     * to have been built by thomasBookInfo.
     */
    private void doIntentToCreateOrderPage() {
        isOpenPageing = true;

        Bundle data = new Bundle();
        data.putBoolean("fromPost", false);
        Map<String, String> keyValue = new HashMap<String, String>();
        if (mPriceinfo != null && !TextUtils.isEmpty(mPriceinfo._prism_dk)) {
            keyValue.put("_prism_dk", mPriceinfo._prism_dk);
        }
        TripUserTrack.getInstance().uploadClickProps(null, "BookOrder", keyValue, "181.7406758.1998410393.9621");
        data.putSerializable("bookinfo_request", mTrainBookInfoThomasRequest);
        if (mResponseData != null && mPriceinfo != null) {
            data.putString("switch_book_app", mResponseData.switches.book.app);
            data.putString("depStation", mResponseData.departStation);
            data.putString("arrStation", mResponseData.arriveStation);
            data.putString("trainNo", mResponseData.trainNo);
            data.putInt("trainType", mResponseData.trainType);
            data.putInt("seatType", mPriceinfo.seatType);
            data.putString("departTime", mResponseData.departTime);
            data.putString("arriveTime", mResponseData.arriveTime);
            data.putInt("ticketPrice", mPriceinfo.price);
            data.putInt("costTime", mResponseData.costTime);
            data.putSerializable("priceInfo", mResponseData.priceStocks);
            data.putSerializable("selectpriceInfo", mPriceinfo);
            data.putString("default_randomReduceCouponActivityId", mPriceinfo.randomReduceCouponActivityId);
            data.putString("default_randomReduceCouponActivityName", mPriceinfo.randomReduceCouponActivityName);
            data.putString("default_randomReduceCouponPrice", mPriceinfo.randomReduceCouponPrice);

            data.putInt("default_man_jian", mPriceinfo.manjian);
            data.putString("default_man_jian_rule", mPriceinfo.manjianRule);
            data.putString("man_jian_rule_url", mPriceinfo.manjianRuleUrl);
            data.putString("acRle", mPriceinfo.acRle);
            data.putString("acNe", mPriceinfo.acNe);

            if (getArguments().getString("arr_location_city") != null && getArguments().getString("dep_location_city") != null) {
                data.putString("arr_location_city", getArguments().getString("arr_location_city"));
                data.putString("dep_location_city", getArguments().getString("dep_location_city"));
            }
            data.putString("isStudentTicketTime", mResponseData.isStudentTicketTime);
            data.putString("supportStudentTicket", mPriceinfo.supportStudentTicket);
            if (!TextUtils.isEmpty(getArguments().getString(FROM_PAGE_NAME))) {
                data.putString("from_page_name", getArguments().getString(FROM_PAGE_NAME));
            }
            // Agent tickets and enabled mail force from_12306 to false; otherwise it follows the
            // validity of the bound 12306 account.
            if (isFromAgent || (isShowPost && isEnablePost)) {
                data.putBoolean("from_12306", false);
            } else {
                data.putBoolean("from_12306", isFrom12306());
            }
            if (Train12306Model.get12306BuyerData() != null) {
                data.putString("account12306Name", Train12306Model.get12306BuyerData().getAccount12306Name());
                data.putString("account12306Password", Train12306Model.get12306BuyerData().getAccount12306Password());
            }
            data.putBoolean("is_show_post", isShowPost);
            data.putBoolean("is_enable_post", isEnablePost);
            if (trainStationListBean != null) {
                data.putSerializable("train_time_table", trainStationListBean);
            }
            // merge_order is 0 when the response allows expansion and 1 otherwise.
            data.putInt("merge_order", mResponseData.canExpand ? 0 : 1);

            data.putString("arrive_city", mArriveCity);
            data.putString("depart_city", mDepartCity);
            data.putString("depart_date", depDate);
            data.putString("ticket_type", mCurrentTicketType);
            if (!TextUtils.isEmpty(trackInfo)) {
                data.putString(TrainDetailsPageFragment.TRACK_INFO, trackInfo);
            }
            if (emilyType > 0 && isOnlineSelSeat) { // 仅在线选座时带emilyType参数
                data.putInt("emily_type", emilyType);
            }
            openPage(MetaInfo.Page.PAGE_TRAIN_CREATE_ORDER.openPageName, data, Anim.city_guide);
            // Resets the opening and mail flags 1 s after the page opens, so the next booking
            // starts with mail off.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOpenPageing = false;
                    isEnablePost = false;
                }
            }, 1000);
        }
    }

    /**
     * In online seat selection the user must first confirm through dealOnlinSelSeatUnBookable;
     * otherwise the grab page opens directly.
     */
    public void doIntenToAddBookingPage(PriceInfo priceInfo) {
        if (isOnlineSelSeat) {
            dealOnlinSelSeatUnBookable(priceInfo);
        } else {
            doIntenToAddBookingPageInternal(priceInfo);
        }
    }

    private void doIntenToAddBookingPageInternal(PriceInfo priceInfo) {
        // If the response has a grabDeadlineTime that isLaterThanMinutesBefore(…, 0) rejects, only
        // a toast appears. Otherwise the grab page gets the train summary. It also gets one
        // seat-type entry and one seat-price entry for each priceStocks item, in the same order.
        if (mResponseData != null && mResponseData.tips != null && !TextUtils.isEmpty(mResponseData.tips.get("grabDeadlineTime")) && !DateTool.isLaterThanMinutesBefore(mResponseData.tips.get("grabDeadlineTime"), 0)) {
            toast(trainNo + "已过可购票时间 请选择其它车次", Toast.LENGTH_SHORT);
        } else {
            Bundle data = new Bundle();
            data.putString("depStation", depLocation);
            data.putString("arrStation", arrLocation);
            data.putString("depDate", depDate);
            if (priceInfo != null) {
                data.putInt("seatType", priceInfo.seatType);
            }
            data.putSerializable("account12306", Train12306Model.get12306BuyerData());
            TrainQiangBean.TrainInfo info = new TrainQiangBean.TrainInfo();
            info.setArrNm(arrLocation);
            info.setDepNm(depLocation);
            info.setArrtime(arrTime);
            info.setDeptime(depTime);
            info.setCostint(costTime);
            info.setTrNo(trainNo);
            info.setPreSellDateStr(mResponseData.openTime);
            info.setDepTm(DateTool.formatTime(depTime));
            info.setArrTm(DateTool.formatTime(arrTime));
            info.setCosTm(DateTool.formatMinutesAsHoursMinutes(costTime));
            if (mResponseData != null) {
                info.setTrtype(mResponseData.trainType);
            }
            List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes = new ArrayList<TrainListItem.TrainsBean.SeatTypesBean>();
            List<TrainGrabRecommendListBean.SeatPrice> seatPrices = new ArrayList<TrainGrabRecommendListBean.SeatPrice>();
            for (PriceInfo price : mResponseData.priceStocks) {
                TrainListItem.TrainsBean.SeatTypesBean seatTypesBean = new TrainListItem.TrainsBean.SeatTypesBean();
                seatTypesBean.setSeatName(price.seatName);
                seatTypesBean.setSeatType(price.seatType + "");
                seatTypes.add(seatTypesBean);

                TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                seatPrice.setSeatPrice(String.valueOf(price.price));
                seatPrice.setSeatType(String.valueOf(price.seatType));
                seatPrices.add(seatPrice);
            }
            info.setSeatPrice(seatPrices);
            info.setSeatTypes(seatTypes);

            data.putSerializable("trainInfo", info);
            openPage(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_MAIN.openPageName, data, Anim.city_guide);
        }
    }

    /**
     * Cancels the pending detail query on the FusionBus. Clearing the field is what allows
     * startRequestData to send again.
     */
    private void cancelRequest() {
        if (mMtopMsg != null) {
            FusionBus.getInstance(getActivity()).cancelMessage(mMtopMsg);
            mMtopMsg = null;
        }
    }

    private void cancelGetBookableMsg() {
        if (mGetBookableMsg != null) {
            FusionBus.getInstance(mAct).cancelMessage(mGetBookableMsg);
            mGetBookableMsg = null;
        }
    }

    /**
     * Moves one day back without a range check, since the arrow is only clickable when
     * setPreBtnIsEnabled allowed it. The list stays hidden, with the loading view shown, until the
     * callback.
     */
    private void clickPre() {
        depDate = DateUtil.getBeforeCountDay(depDate, 1);
        mTitlebar.setTitle(getShowDepText());
        setFilpperNextViewText(getShowDepText());
        mListView.setVisibility(View.INVISIBLE);
        showLoadingList();
        cancelRequest();
        startRequestData();
    }

    private void clickNext() {
        depDate = DateUtil.getNextCountDay(depDate, 1);
        mTitlebar.setTitle(getShowDepText());
        setFilpperNextViewText(getShowDepText());
        mListView.setVisibility(View.INVISIBLE);
        showLoadingList();
        cancelRequest();
        startRequestData();
    }

    /**
     * Ignores a null depDate and the same date. A pick is accepted when compareDateWithOffset
     * against presellDay is negative and the date is not before mServerToday; picking today makes
     * compareTime return 0, so it passes. Any other pick only shows a toast.
     */
    private void selectDate(String date) {
        if (depDate == null || depDate.equals(date)) {
            return;
        }
        int preAllowBuy = DateTool.compareDateWithOffset(date, mServerToday, CommonDefine.presellDay);
        int openAllowBuy = DateUtil.compareTime("yyyy-MM-dd", date, mServerToday);
        if (preAllowBuy < 0 && openAllowBuy >= 0) {
            setPreDayNavEnabled(false);
            setNextDayNavEnabled(false);
            depDate = date;
            mTitlebar.setTitle(getShowDepText());
            isFlipFirst = !isFlipFirst;
            setFilpperNextViewText(getShowDepText());
            mListView.setVisibility(View.INVISIBLE);
            showLoadingList();
            cancelRequest();
            startRequestData();
        } else {
            toast("不在售票范围", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Alternates between the bar's first and second middle text: with isFlipFirst true, the first
     * is written and the flag becomes false.
     */
    private void setFilpperNextViewText(String dateText) {
        if (isFlipFirst) {
            mDateNavBar.setMiddleFirstText(dateText);
        } else {
            mDateNavBar.setMiddleSecondText(dateText);
        }
        isFlipFirst = !isFlipFirst;
    }

    /**
     * Availability follows the allowed date range set by setPre/NextBtnIsEnabled, while the
     * Enabled setters below block taps while a query runs. All four check for a null bar.
     */
    private void setPreDayNavAvailable(boolean availabel) {
        if (mDateNavBar != null) {
            mDateNavBar.setPreNavAvailable(availabel);
        }
    }

    private void seNextDayNavAvaiable(boolean availabel) {
        if (mDateNavBar != null) {
            mDateNavBar.setNextNavAvailable(availabel);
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
     * Inflates a new timetable view on each call. Tapping a row or the header closes the mask.
     * Without a station list the view is returned without an adapter.
     */
    private View getTimeTableView() {
        View contentView = null;
        if (getActivity() != null) {
            contentView = (LayoutInflater.from(getActivity())).inflate(R.layout.train_time_table_view, null);
            if (trainStationListBean != null) {
                ListView timeTableListView = (ListView) contentView.findViewById(R.id.train_time_table_listview);
                timeTableListView.setAdapter(new TrainTimeTableAdapter(mAct, trainStationListBean));
                timeTableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showMaskInfo(false);
                    }
                });
                contentView.findViewById(R.id.train_time_table_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMaskInfo(false);
                    }
                });
            }
        }
        return contentView;
    }

    private void showLoadingList() {
        if (mListLoadingView != null){
            mListLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissListLoading() {
        if(mListLoadingView != null){
            mListLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The detail-query callback, created with this fragment.
     */
    class TrainDetailQueryCallback extends FusionCallBack {

        TrainDetailQueryCallback(Fragment fragment) {
            super(fragment);
        }

        /**
         * The message is only stored here; parsing and rendering happen in mMainHandler. The
         * arrows are enabled again for the next navigation, and a reminder dialog held back by the
         * reminder login opens now.
         */
        @Override
        public void onFinish(FusionMessage message) {
            dismissProgressDialog();
            dismissListLoading();
            mMsg = message;
            mMainHandler.sendEmptyMessage(1);
            mMtopMsg = null;
            setPreDayNavEnabled(true);
            setNextDayNavEnabled(true);
            if (mShowDialogAfterLogin) {
                showRemindDialog();
                mShowDialogAfterLogin = false;
            }
            trackPageLoad();
        }

        @Override
        public void onFailed(FusionMessage message) {
            dismissProgressDialog();
            dismissListLoading();
            onLoad();
            trackPageLoad();
            setPreDayNavEnabled(true);
            setNextDayNavEnabled(true);
            // After the first response, arrow availability is checked again for the current
            // depDate.
            if (!isFirstRequestData) {
                setPreBtnIsEnabled(depDate);
                setNextBtnIsEnabled(depDate);
            }
            // The listed business errors show the server description in the no-result view. Error
            // codes 1, 2 and 7 show the network-error view with refresh. Any other error while
            // arrTime is still null turns the whole page into the error state, because the header
            // has nothing to show; otherwise the server text is shown.
            if (message.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_TRAIN_NO_ERROR") || message.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_NO_TRAIN_RECORD_ERROR") || message.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_OUTDATE")
                    || message.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_INVALID-PARAMETER")) {
                seatErrorTip(message.getErrorDesp());
            } else if (message.getErrorCode() == 2 || message.getErrorCode() == 7 || message.getErrorCode() == 1) {
                seatErrorTip(null);
            } else {
                if (arrTime == null && depLocation != null) {
                    detailErrorTip();
                    mMtopMsg = null;
                    return;
                } else {
                    seatErrorTip(message.getErrorDesp());
                }
            }
            mMtopMsg = null;
        }

        /**
         * A cancelled query restores the loading views and arrows the same way a failure does, but
         * shows no error message.
         */
        @Override
        public void onCancel() {
            dismissProgressDialog();
            dismissListLoading();
            onLoad();
            mMtopMsg = null;
            setPreDayNavEnabled(true);
            setNextDayNavEnabled(true);
            setPreBtnIsEnabled(depDate);
            setNextBtnIsEnabled(depDate);
        }
    }

    /**
     * Priority order: mail, then agent, then 12306 when the bound account is valid, otherwise
     * agent.
     */
    private void initTicketType() {
        if (isEnablePost) {
            mCurrentTicketType = TRAIN_TICKET_TYPE_MAIL;
        } else if (isFromAgent) {
            mCurrentTicketType = TRAIN_TICKET_TYPE_AGENT;
        } else if (isFrom12306()) {
            mCurrentTicketType = TRAIN_TICKET_TYPE_12306;
        } else {
            mCurrentTicketType = TRAIN_TICKET_TYPE_AGENT;
        }
    }

    /**
     * Picks the ticket type the same way as initTicketType. Then it builds the request from the
     * response's departure time and train number and opens the order page. Does nothing without a
     * response.
     */
    private void getBookableAgent() {

        if (mResponseData != null) {
            if (isEnablePost) {
                mCurrentTicketType = TRAIN_TICKET_TYPE_MAIL;
            } else if (isFromAgent) {
                mCurrentTicketType = TRAIN_TICKET_TYPE_AGENT;
            } else if (isFrom12306()) {
                mCurrentTicketType = TRAIN_TICKET_TYPE_12306;
            } else {
                mCurrentTicketType = TRAIN_TICKET_TYPE_AGENT;
            }
            thomasBookInfo(mResponseData.departTime, mResponseData.trainNo, mCurrentTicketType);
            doIntentToCreateOrderPage();
        }
    }

    /**
     * Either offers 12306 binding or goes straight to the order page with the request already
     * built.
     */
    private void show12306FailedAlert() {
        if (isShowBind12306Alert()) {
            TripUserTrack.getInstance().uploadClickProps(null, "Show12306", null, "181.7406758.6772892.9632");
            showNewBind12306Alert();
        } else {
            doIntentToCreateOrderPage();
        }
    }

    /**
     * True only when there is no buyer data or a pass status of -1, outside the stop window, while
     * the user has not switched the alert off, and with bind12306AlertSwitch set to "1".
     */
    private boolean isShowBind12306Alert() {
        boolean is12306StoppedTime = is12306StopTime();
        int passStatus = Train12306Model.get12306BuyerData() != null ? Train12306Model.get12306BuyerData().getPassStatus() : -1;
        return (passStatus == -1) && !is12306StoppedTime && Preferences.getInstance(mAct).isDetailShow12306BindAlert()
                && TextUtils.equals(CommonDefine.bind12306AlertSwitch, "1");
    }

    /**
     * The three fixed benefit rows shown in the bind alert, in order.
     */
    private ArrayList<Bind12306AlertVO> makeNewBind12306AlertData() {
        Bind12306AlertVO data1 = new Bind12306AlertVO();
        Bind12306AlertVO data2 = new Bind12306AlertVO();
        Bind12306AlertVO data3 = new Bind12306AlertVO();

        data1.setTitle("极速出票");
        data1.setSubTitle("专享优先出票，购票不排队");
        data2.setTitle("极速退改");
        data2.setSubTitle("尊享优先退改，服务不用等");
        data3.setTitle("预约购票");
        data3.setSubTitle("畅享提前预约，出行不求人");

        ArrayList<Bind12306AlertVO> list = new ArrayList<Bind12306AlertVO>();
        list.add(data1);
        list.add(data2);
        list.add(data3);

        return list;
    }

    /**
     * Either button saves the "do not show again" choice when that box is checked. The yes button
     * opens 12306 login with BY_HAND_DO_NOTHING, whose result only stores credentials. The no
     * button continues to the order page.
     */
    private void showNewBind12306Alert() {
        final Bind12306Alert alert = new Bind12306Alert(mAct);

        alert.setTitle("12306账号购票");
        alert.setSubtitle("享受VIP特权");
        alert.setContent(makeNewBind12306AlertData());
        alert.setActivityText("");
        alert.setYesButton("登录12306购票", "#FFFFFF", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (alert.isNeverChecked()) {
                    Preferences.getInstance(mAct).setDetailShow12306BindAlert(false);
                }
                TripUserTrack.getInstance().uploadClickProps(null, "Go12306", null, "181.7406758.6772892.9634");
                doIntentTo12306LoginPage(REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING, 0);
            }
        });
        alert.setNoButton("普通购票", "#333333", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (alert.isNeverChecked()) {
                    Preferences.getInstance(mAct).setDetailShow12306BindAlert(false);
                }
                TripUserTrack.getInstance().uploadClickProps(null, "Cancel12306", null, "181.7406758.6772892.9633");
                doIntentToCreateOrderPage();
            }
        });
        alert.show();
    }

    /**
     * At most one detail query runs at a time. convertToNeedObject unwraps getData, so
     * mMsg.getResponseData() in mMainHandler is a TrainDetailQueryData. The message goes through
     * PrefetchManager, and each send also asks TMS for the top tip.
     */
    private void startRequestData() {
        if (mMtopMsg == null) {
            final TrainDetailQueryNet.TrainDetailRequest request = new TrainDetailQueryNet.TrainDetailRequest();
            request.setArrStation(arrLocation);
            request.setDepStation(depLocation);
            request.setDepDate(depDate);
            request.setTrainNo(trainNo);
            request.setSid("");
            request.setSupportActive(1002);
            if (isOnlineSelSeat && emilyType > 0) {
                request.setEmilyType(emilyType);
            }
            mMtopMsg = new MTopNetTaskMessage<TrainDetailQueryNet.TrainDetailRequest>(request, TrainDetailQueryNet.TrainDetailResponse.class) {
                private static final long serialVersionUID = 1L;

                @Override
                public Object convertToNeedObject(Object resObj) {
                    if (resObj instanceof TrainDetailQueryNet.TrainDetailResponse) {
                        return ((TrainDetailQueryNet.TrainDetailResponse) resObj).getData();
                    }
                    return null;
                }
            };
            mMtopMsg.setFusionCallBack(new TrainDetailQueryCallback(this));
            PrefetchManager.getInstance().sendMessage(mMtopMsg);
            requestTmsData();
        }
    }

    /**
     * Buyer data that has an account name is reused without a request. On success the returned
     * data replaces the model's buyer data. On failure, existing data gets pass status -1, which
     * isShowBind12306Alert and thomasBookInfo read later. Both outcomes refresh the bottom bar.
     */
    private void request12306BuyerData() {
        if (Train12306Model.get12306BuyerData() != null && !TextUtils.isEmpty(Train12306Model.get12306BuyerData().getAccount12306Name())) {
            updateLeftBottomBar();
        } else {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {
                }

                @Override
                public void doBindEventFinish(FusionMessage message) {
                    if (message != null && message.getResponseData() != null) {
                        TLog.d(TAG, "onFinish: " + message.getResponseData());
                        Train12306QueryBuyerNet.Response response = (Train12306QueryBuyerNet.Response) message.getResponseData();
                        Train12306Model.set12306BuyerData((Train12306BuyerData) response.getData());
                        updateLeftBottomBar();
                    }
                }

                @Override
                public void doBindEventFailed(FusionMessage message) {
                    if (Train12306Model.get12306BuyerData() != null) {
                        Train12306Model.get12306BuyerData().setPassStatus(-1);
                    }
                    updateLeftBottomBar();
                    TLog.d(TAG, "onFailed: " + message.getErrorMsg());
                }
            });
        }
    }

    /**
     * A confirmation dialog: continuing opens the grab page for this seat, and the other button
     * only closes it.
     */
    private void dealOnlinSelSeatUnBookable(final PriceInfo price) {
        showAlertDialog("", "暂无余票无法指定坐席，您可继续下单使用预约购票服务", "立即预约", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doIntenToAddBookingPageInternal(price);
            }
        }, "重新选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * initUI runs first because it creates the footer views that updateTransitFooter and
     * requestOta use. The result views are reset and the list is shown afterwards.
     */
    private void updateUi() {
        mAfterInit = true;
        initUI();
        updateRightBottomBar();
        updateLeftBottomBar();
        initBottomBar();

        updateTransitFooter();
        mSeatNetError.setVisibility(View.INVISIBLE);
        mSeatNoResult.setVisibility(View.INVISIBLE);
        mDateNavBar.setVisibility(View.VISIBLE);
        divArea.setVisibility(View.GONE);
        mTimeCard.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        requestOta();
    }

    /**
     * Picks the footer cells from mIsShowMiddleStation, read through the visibility updateFooter
     * just set, and from transable being "1". Both true shows the combined cell. Only middle shows
     * the middle-station cell. Only transfer shows the transit cell with station names. Neither
     * hides all three.
     */
    private void updateTransitFooter() {
        if (isOnlineSelSeat || mMiddleStationLayout == null) {
            return;
        }
        if (mMiddleStationLayout.getVisibility() == View.VISIBLE) {
            if ("1".equals(mResponseData.transable)) {
                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmDetailPage.ZZENTER.getName(), null, TrainSpmDetailPage.ZZENTER.getSpm());
                mMiddleStationLayout.setVisibility(View.GONE);
                mMiddleTransitLayout.setVisibility(View.VISIBLE);
                mTransitLayout.setVisibility(View.GONE);
            } else {
                mMiddleStationLayout.setVisibility(View.VISIBLE);
                mMiddleTransitLayout.setVisibility(View.GONE);
                mTransitLayout.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(mResponseData.transable)) {
                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmDetailPage.ZZENTER.getName(), null, TrainSpmDetailPage.ZZENTER.getSpm());
                mMiddleStationLayout.setVisibility(View.GONE);
                mMiddleTransitLayout.setVisibility(View.GONE);
                mTransitLayout.setVisibility(View.VISIBLE);
                mTransitDepStation.setText(depLocation);
                mTransitArrStation.setText(arrLocation);
            } else {
                mMiddleStationLayout.setVisibility(View.GONE);
                mMiddleTransitLayout.setVisibility(View.GONE);
                mTransitLayout.setVisibility(View.GONE);
            }
        }

    }

    private void seatNoResultData() {
        mNoResultText.setText("亲，没有找到符合条件的车次");
        mSeatNoResult.setVisibility(View.VISIBLE);
        mSeatNetError.setVisibility(View.INVISIBLE);
    }

    /**
     * Non-empty text appears in the no-result view. Null or empty text shows the network-error
     * view and wires its refresh button to onClick.
     */
    private void seatErrorTip(String errorTip) {
        if (!TextUtils.isEmpty(errorTip)) {
            mSeatNetError.setVisibility(View.GONE);
            mSeatNoResult.setVisibility(View.VISIBLE);
            mNoResultText.setText(errorTip);
        } else {
            mSeatNetError.setVisibility(View.VISIBLE);
            mSeatNoResult.setVisibility(View.INVISIBLE);
            mBtnRefresh.setOnClickListener(this);
        }
    }

    /**
     * Used when the page has no train data at all: the date bar, time card and no-result view are
     * hidden, leaving only the error view with refresh.
     */
    private void detailErrorTip() {
        setTopTitle(trainNo);
        mSeatNetError.setVisibility(View.VISIBLE);
        mDateNavBar.setVisibility(View.GONE);
        divArea.setVisibility(View.GONE);
        mTimeCard.setVisibility(View.GONE);
        mSeatNoResult.setVisibility(View.INVISIBLE);
        mBtnRefresh.setOnClickListener(this);
    }

    /**
     * Ends the pull-to-refresh animation only after the first render has attached an adapter.
     */
    private void onLoad() {
        if (mAfterInit && mRefreshLayout != null && mListView.getAdapter() != null) {
            mRefreshLayout.onPullDownRefreshComplete(true);
        }
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_NO_DETAIL.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.7406758.0.0";
    }

    /**
     * Continues booking only after app login; otherwise only the login prompt opens.
     */
    private void checkAndBuy() {
        if (mLoginService.hasLogin()) {
            getBookableAgent();
        } else {
            mLoginService.login(true);
        }
    }

    public boolean isSingleExpand() {
        return true;
    }

    /**
     * Opening or closing a group only sends a tracking event.
     */
    @Override
    public void onUnitExpand(int groupPosition, View target) {
        userTrack(CT.Button, "Open");
    }

    @Override
    public void onUnitShrink(int groupPosition, View target) {
        userTrack(CT.Button, "Close");
    }

    /**
     * Inflates the list footer and stores its views in fields. The middle-station cell starts
     * hidden. It leads to doTicketAction, as does the middle part of the combined cell, and both
     * transit parts open the transit list.
     */
    private View getFooter() {
        View footerView = LayoutInflater.from(systemContext).inflate(R.layout.train_details_page_list_have_buy_footer, null);
        txtNotes = (TextView) footerView.findViewById(R.id.train_ticket_type);
        mMiddleStationLayout = footerView.findViewById(R.id.layout_detail_middle_station);
        mCrossSaleView = (TrainCrossSaleView) footerView.findViewById(R.id.train_detail_cross_view);
        mCrossSaleView.setType(0);
        mYellowItemContainer = footerView.findViewById(R.id.train_create_order_yellow_item_container);
        mYellowItem = (YellowItemView) mYellowItemContainer.findViewById(R.id.train_create_order_yellow_item);
        mYellowItem.setYellow2White();
        mYellowItemContainer.findViewById(R.id.line_yellow_item_last_gap).setVisibility(View.GONE);
        mMiddleStationLayout.setVisibility(View.GONE);
        mMiddleStationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "ReplacementTicket", null, "181.7406758.1998410393.612");
                doTicketAction();
            }
        });

        mMiddleTransitLayout = footerView.findViewById(R.id.layout_detail_middle_transit);
        mMiddleTransitMView = footerView.findViewById(R.id.train_transit_middle_view);
        mMiddleTransitMView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "ReplacementTicket", null, "181.7406758.1998410393.612");
                doTicketAction();
            }
        });
        mMiddleTransitTView = footerView.findViewById(R.id.train_transit_transit_view);
        mMiddleTransitTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTransitListPage();
            }
        });
        mTransitLayout = footerView.findViewById(R.id.layout_detail_transit);
        mTransitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTransitListPage();
            }
        });
        mTransitDepStation = (TextView) footerView.findViewById(R.id.train_transit_dep_station);
        mTransitArrStation = (TextView) footerView.findViewById(R.id.train_transit_arr_station);
        return footerView;
    }

    /**
     * Opens the transfer list for the same stations and depDate.
     */
    private void openTransitListPage() {
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmDetailPage.ZZENTER_CLICK.getName(), null, TrainSpmDetailPage.ZZENTER_CLICK.getSpm());
        Bundle data = new Bundle();
        data.putString("to", arrLocation);
        data.putString("from", depLocation);
        data.putString("date", depDate);
        openPage("train_transit_list", data, Anim.city_guide);
    }

    /**
     * The footer note reads as a price note while buying is on and as a stop-of-service note
     * otherwise. It is visible only when isShowFooter is set, buying is off and no reminder button
     * applies.
     */
    private void updateFooter() {
        if (isOnlineSelSeat) {
            return;
        }
        if (mIsShowBuyTicketBtn) {
            txtNotes.setText(R.string.train_ticket_price_note);
        } else {
            txtNotes.setText(R.string.train_stop_ticket_service);
        }
        if (mIsShowMiddleStation) {
            mMiddleStationLayout.setVisibility(View.VISIBLE);
        } else {
            mMiddleStationLayout.setVisibility(View.GONE);
        }
        if (isShowFooter && !mIsShowBuyTicketBtn && !isShowRemindButton) {
            txtNotes.setVisibility(View.VISIBLE);
        } else {
            txtNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the sale-time text from openTime in yyyy-MM-dd HH:mm form. Splitting on '-' gives the
     * month at [1] and the day as the first two characters of [2]. Splitting on ' ' then ':' gives
     * the hour and minute. The text before 起售 from getOpenSaleText goes in brackets. Any malformed
     * part throws and clears the text.
     */
    private void updateRemindCell() {
        setRemindLoadingVisible(false);
        updateRemindButton(isRemind);
        if (!TextUtils.isEmpty(openTime) && DateTool.getOpenSaleText(openTime) != null) {
            try {
                remindTime.setText(
                        "该车次" +
                                openTime.split("-")[1] + "月" +
                                openTime.split("-")[2].substring(0, 2) + "日（" +
                                DateTool.getOpenSaleText(openTime).split("起售")[0] +
                                "）" +
                                openTime.split(" ")[1].split(":")[0] + ":" +
                                openTime.split(" ")[1].split(":")[1] +
                                "开售，建议多选车次和座席提升成功率"
                );
            } catch (Exception e) {
                remindTime.setText("");
            }
        }
        // The reminder cell shows only while the top TMS tip is hidden.
        if (isShowRemindButton && mTopYellowItemContainer.getVisibility() == View.GONE) {
            remindLayout.setVisibility(View.VISIBLE);
        } else {
            remindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the button for a spinner while a reminder request runs; does nothing if either view is
     * null.
     */
    public void setRemindLoadingVisible(boolean visible) {
        if (remindLoadingView == null || remindButton == null) {
            return;
        }
        if (visible) {
            remindLoadingView.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.GONE);
        } else {
            remindLoadingView.setVisibility(View.GONE);
            remindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the new state and relabels the button: "cancel reminder" when set, "add reminder"
     * when not.
     */
    public void updateRemindButton(boolean isRemind) {
        this.isRemind = isRemind;
        if (remindButton != null) {
            if (this.isRemind) {
                remindButton.setText("取消提醒");
            } else {
                remindButton.setText("添加提醒");
            }
        }
    }

    /**
     * Sets display flags from the response. buySwitch values other than 0 and 1 keep the previous
     * state. With buying off, the footer flag is copied from config. With buying on, any sleeper
     * seat sets it, and a seat with isBookable 0 sets mIsShowMiddleStation unless the reminder
     * button applies. For example, seats with bookable 1 and 0 and no open-sale text turn the
     * middle-station entry on.
     */
    private void init(String openTime, boolean isRemind, int buySwitch, boolean isShowFooter, PriceInfo[] priceInfos) {
        this.openTime = openTime;
        this.isRemind = isRemind;
        isShowRemindButton = DateTool.getOpenSaleText(openTime) != null;
        if (buySwitch == 1) {
            mIsShowBuyTicketBtn = true;
        } else if (buySwitch == 0) {
            mIsShowBuyTicketBtn = false;
        }

        if (!mIsShowBuyTicketBtn) { // 该车次不可售
            this.isShowFooter = isShowFooter;
        } else {
            mIsShowMiddleStation = false;
            if (priceInfos != null) {
                for (PriceInfo priceInfo : priceInfos) {
                    if (SeatType.isWoPu(priceInfo.seatType)) {
                        this.isShowFooter = true;
                    }
                    if (isShowRemindButton || priceInfo.isBookable != 0) {
                        continue;
                    }
                    mIsShowMiddleStation = true; // 有一个座位不可购就显示中途下车票
                }
            }
        }
    }

    /**
     * Sends an add-reminder request for the current train and date. onFinish acts only while
     * mAddRemindMsg is set and clears it first. A duplicate-reminder error counts as success and
     * marks the button as set. The limit error shows a dialog, and any other error asks the user
     * to retry.
     */
    public void addReindMsg() {
        mAddRemindMsg = new FusionMessage("train_service", "train_add_ticket_remind");
        mAddRemindMsg.setFusionCallBack(new FusionCallBack() {
            public void onStart() {
                setRemindLoadingVisible(true);
            }

            public void onFinish(FusionMessage message) {
                if (mAddRemindMsg != null) {
                    mAddRemindMsg = null;
                    Object data = message != null ? message.getResponseData() : null;
                    if (data != null && data instanceof TrainAddTicketRemindDataNet.TrainAddTicketRemindResponse) {
                        if (mAdapter != null) {
                            setRemindLoadingVisible(false);
                        }
                        if (mAdapter != null) {
                            updateRemindButton(true);
                        }
                        isRemind = true;
                    }
                    toast("开售提醒设置成功", Toast.LENGTH_SHORT);
                }
            }

            public void onFailed(FusionMessage message) {
                if (mAdapter != null) {
                    setRemindLoadingVisible(false);
                }
                if (null != message && null != message.getErrorDesc1() && message.getErrorDesc1().equals("ERR_ADD_DUPLICATED_REMIND")) {
                    toast("亲，您已添加提醒", Toast.LENGTH_SHORT);
                    // 当添加提醒重复时，显示已添加
                    if (mAdapter != null) {
                        updateRemindButton(true);
                    }
                    isRemind = true;
                } else if (null != message && null != message.getErrorDesc1() && message.getErrorDesc1().equals("ERR_ADD_LIMIT_RESTRICTION")) {
                    showAlertDialog("亲，最多添加5条提醒哦", null, "好", null, null, null, true);
                } else {
                    toast("亲，出了点问题，请再试一次", Toast.LENGTH_SHORT);
                }
            }

        });

        mAddRemindMsg.setParam("depCity", depLocation);
        mAddRemindMsg.setParam("arrCity", arrLocation);
        mAddRemindMsg.setParam("trainNo", trainNo);
        mAddRemindMsg.setParam("leaveDate", depDate);
        mAddRemindMsg.setParam("openTime", openTime);
        FusionBus.getInstance(mAct).sendMessage(mAddRemindMsg);
    }

    /**
     * Works like addReindMsg but cancels the reminder. A failure toast appears only when the error
     * description is non-empty.
     */
    public void cancelReindMsg() {
        mCancelRemindMsg = new FusionMessage("train_service", "train_cancel_ticket_remind");
        mCancelRemindMsg.setFusionCallBack(new FusionCallBack() {
            public void onStart() {
                setRemindLoadingVisible(true);
            }

            public void onFinish(FusionMessage message) {
                if (mCancelRemindMsg != null) {
                    mCancelRemindMsg = null;
                    Object data = message != null ? message.getResponseData() : null;
                    if (data != null && data instanceof TrainCancelTicketRemindDataNet.TrainCancelTicketRemindResponse) {
                        if (mAdapter != null) {
                            setRemindLoadingVisible(false);
                        }
                        if (mAdapter != null) {
                            updateRemindButton(false);
                        }
                        isRemind = false;
                    }
                    toast("开售提醒已取消", Toast.LENGTH_SHORT);
                }
            }

            public void onFailed(FusionMessage message) {
                if (mAdapter != null) {
                    setRemindLoadingVisible(false);
                }
                if (null != message && null != message.getErrorDesp() && !message.getErrorDesp().equals("")) {
                    toast("亲，出了点问题，请再试一次", Toast.LENGTH_SHORT);
                }

            }

        });
        mCancelRemindMsg.setParam("depCity", depLocation);
        mCancelRemindMsg.setParam("arrCity", arrLocation);
        mCancelRemindMsg.setParam("trainNo", trainNo);
        mCancelRemindMsg.setParam("leaveDate", depDate);
        mCancelRemindMsg.setParam("openTime", openTime);
        FusionBus.getInstance(mAct).sendMessage(mCancelRemindMsg);
    }

    /**
     * Without a non-empty station list, the first tap shows a progress dialog and requests the
     * table, and its callback calls doIntentToMiddleStation again. If the callback comes back with
     * the flag still set and still no stations, or the user taps again while loading, the failure
     * dialog appears instead.
     */
    private boolean checkIntentToMiddleStation() {
        boolean checkPass = true;
        if (trainStationListBean == null || trainStationListBean.getStation().isEmpty()) {
            if (clickMiddleStationWithoutPrepared) {
                showAlertDialog("", "获取上车补票方案失败，请稍后重试", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null, false);
            } else {
                clickMiddleStationWithoutPrepared = true;
                showProgressDialog();
                requestStationTable();
            }
            return false;
        }
        return checkPass;
    }

    /**
     * Opens the middle-station page with the response's train data, the station list, the is_end
     * argument, and the 12306 pass status (-1 when there is no buyer data).
     */
    private void doIntentToMiddleStation() {
        if (!checkIntentToMiddleStation()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("depStation", mResponseData.departStation);
        data.putString("arrStation", mResponseData.arriveStation);
        data.putString("trainNo", mResponseData.trainNo);
        data.putInt("trainType", mResponseData.trainType);
        data.putString("departTime", mResponseData.departTime);
        data.putString("arriveTime", mResponseData.arriveTime);
        data.putInt("costTime", mResponseData.costTime);
        data.putSerializable("priceInfo", mResponseData.priceStocks);
        data.putString("dep_date", depDate);
        data.putString("isHotTrainNo", mResponseData.isHotTrainNo);
        if (trainStationListBean == null || trainStationListBean.getStation() == null || trainStationListBean.getStation().isEmpty()) {
            // do nothing, Should not come to here in theory.
        } else {
            data.putSerializable("stations", trainStationListBean);
        }
        data.putString("isStudentTicketTime", mResponseData.isStudentTicketTime);
        data.putInt("is_end", getArguments().getInt("is_end"));
        data.putInt("12306status", Train12306Model.get12306BuyerData() != null ? Train12306Model.get12306BuyerData().getPassStatus() : -1);
        data.putString("arrive_city", mArriveCity);
        data.putString("depart_city", mDepartCity);
        openPage(true, MetaInfo.Page.PAGE_TRAIN_MIDDLE_STATION.openPageName, data, Anim.city_guide);

    }

    /**
     * Adds a reminder only when system notifications are enabled. Otherwise it opens the
     * notification-permission dialog and adds nothing.
     */
    private void showRemindDialog() {
        if (NotifyPermissionUtils.isNotificationEnabled(getContext())) {
            showAlertDialog("确认添加开售提醒吗？", "系统将于开售前30分钟和5分钟提醒您购票", "确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    addReindMsg();
                }
            }, "取消", null, false);
        } else {
            NotifyPermissionUtils.openNotifyDialog(getActivity(), "请开启手机系统通知", null, "前往设置", "稍后再说", NotifyPermissionUtils.BizType.TRAIN, true);
        }
    }

    /**
     * Drops pending order-page messages and detaches the query callback, so a late response does
     * not reach views that are gone.
     */
    @Override
    public void onDestroy() {
        mBookableHandler.removeMessages(1);
        if (mMtopMsg != null) {
            mMtopMsg.setFusionCallBack(null);
        }
        super.onDestroy();
    }

    /**
     * Request codes 311 and 312 are compared as literals. 311 resumes the grab flow for the
     * adapter's selected seat, 312 refetches buyer data and the detail, and any other code only
     * refreshes buyer data.
     */
    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        if (requestCode == 311) {
            if (mAdapter != null && mAdapter.selectedPrice != null) {
                doIntenToAddBookingPage(mAdapter.selectedPrice);
            }
        } else if (requestCode == 312) {
            request12306BuyerData();
            startRequestData();
        } else {
            request12306BuyerData();
        }
    }

    /**
     * After a cancelled login the detail query restarts when all four keys are present; otherwise
     * the no-result state shows.
     */
    @Override
    protected void onLoginCancel(int requestCode) {
        super.onLoginCancel(requestCode);
        if (depLocation != null && arrLocation != null && depDate != null && trainNo != null) {
            showLoadingList();
            startRequestData();
        } else {
            seatNoResultData();
        }
    }

    /**
     * The first chain handles login results. The calendar, browse-history and code-100 checks
     * after it run independently of that chain.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_CODE && Activity.RESULT_OK == resultCode) {
            startRequestData();
            request12306BuyerData();
        } else if (requestCode == REQUEST_CODE_REMIND_REQUEST_LOGIN_CODE && Activity.RESULT_OK == resultCode) {
            mShowDialogAfterLogin = true;
        } else if (requestCode == REQUEST_CODE_12306_LOGIN_BY_HAND && Activity.RESULT_OK == resultCode) { // 12306绑定回调
            // Credentials from the BY_HAND login are stored, with buyer data created if absent,
            // and the interrupted purchase continues through checkAndBuy.
            if (Train12306Model.get12306BuyerData() == null) {
                Train12306Model.set12306BuyerData(new Train12306BuyerData());
            }
            try {
                Train12306Model.get12306BuyerData().setAccount12306Name(data.getStringExtra("account12306Name"));
                Train12306Model.get12306BuyerData().setAccount12306Password(data.getStringExtra("account12306Password"));
            } catch (Exception e) {
                TLog.w(TAG, "12306 extra error.");
            }
            checkAndBuy();
            updateLeftBottomBar();
        } else if ((requestCode == REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING || requestCode == REQUEST_CODE_12306_LOGIN_2_SWITCH) && Activity.RESULT_OK == resultCode) {
            if (Train12306Model.get12306BuyerData() == null) {
                Train12306Model.set12306BuyerData(new Train12306BuyerData());
            }
            try {
                String account12306Name = data.getStringExtra("account12306Name");
                String account12306Password = data.getStringExtra("account12306Password");
                // Both name and password must be non-empty to be stored; otherwise buyer data is
                // fetched again.
                if ((!TextUtils.isEmpty(account12306Name)) && (!TextUtils.isEmpty(account12306Password))) {
                    Train12306Model.get12306BuyerData().setAccount12306Name(account12306Name);
                    Train12306Model.get12306BuyerData().setAccount12306Password(account12306Password);
                    updateLeftBottomBar();
                } else {
                    request12306BuyerData();
                }
            } catch (Exception e) {
                TLog.w(TAG, "account error.");
            }
        } else if (-1 == resultCode && requestCode == TOMAS_12306_LOGIN) {
            mCurrentTicketType = TRAIN_TICKET_TYPE_THOMAS_1_SERVER;
            thomasBookInfo(depTime, trainNo, mCurrentTicketType);
            doIntentToCreateOrderPage();
        }
        try {
            if (requestCode == REQ_CODE_CALENDAR_SELECT && Activity.RESULT_OK == resultCode && data != null && data.getStringExtra("calendar_single") != null) {
                selectDate(data.getStringExtra("calendar_single"));
            }
        } catch (Exception e) {
            TLog.w(TAG, "calendar error.");
        }
        if (MetaInfo.browseHistoryRequestCode == requestCode && data != null) {
            if (Activity.RESULT_OK == resultCode) {
                try {
                    BrowseHistoryBean historyBean = (BrowseHistoryBean) data.getSerializableExtra("data");
                    // History ids have the form trainNo_depDate, so picking the current train and
                    // date does nothing. Any other pick replaces the query keys and clears
                    // arrTime, so applyResponseData rebuilds the header from the response.
                    if (historyBean != null && !historyBean.id.equalsIgnoreCase(trainNo + "_" + depDate)) {
                        depLocation = historyBean.start_station;
                        arrLocation = historyBean.end_station;
                        depDate = historyBean.start_time.split(" ")[0];
                        trainNo = historyBean.No;
                        arrTime = null;
                        startRequestData();
                    }
                } catch (Exception e) {
                    TLog.w(TAG, "history bean error.");
                }
            } else {
                BrowseHistoryUtils.handleHistoryResult(this, data, resultCode);
            }
        }
        if(requestCode == 100){
             new Handler().postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            doIntentToCreateOrderPage();
                        }
                    }, 500);
        }
    }

    /**
     * Refetches the detail; does nothing while a query is pending.
     */
    @Override
    public void onFragmentDataReset(Bundle data) {
        super.onFragmentDataReset(data);
        startRequestData();
    }

    private void handleBrowseHistoryGuideView() {
        boolean shouldShowBrowseHistoryGuideView = BrowseHistoryGuideView.isShowBrowseHistoryGuideView();
        mHistoryGuideView.setVisibility(shouldShowBrowseHistoryGuideView ? View.VISIBLE : View.GONE);
    }

    /**
     * The id trainNo_depDate keeps one database entry per train and date. expire_date reformats
     * depTime from yyyy-MM-dd HH:mm to yyyy-MM-dd HH:mm:ss by adding :00, and a parse failure
     * leaves it unset. The stored URL uses the same keys onCreate reads, so reopening from history
     * restores this page. Expects priceStocks to be non-null; low and high prices are set only for
     * a non-empty list.
     */
    private void saveBrowseHistory() {
        List<Integer> priceList = new ArrayList<Integer>();
        PriceInfo[] priceStocks = mResponseData.priceStocks;
        for (PriceInfo priceInfo : priceStocks) {
            priceList.add(priceInfo.price);
        }
        FusionMessage message = new FusionMessage();
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.id = trainNo + "_" + depDate;
        bean.bizType = "train";
        bean.No = trainNo;
        bean.start_station = depLocation;
        bean.start_time = depTime;
        bean.end_station = arrLocation;
        bean.end_time = arrTime;
        try {
            SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bean.expire_date = formatNew.format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(depTime));
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("dep_location", depLocation);
        params.put("arr_location", arrLocation);
        params.put("dep_date", depDate);
        params.put("train_no", trainNo);
        params.put("dep_time", depTime);
        params.put("arr_time", arrTime);
        params.put("cost_time", String.valueOf(costTime));
        bean.url = BrowseHistoryUtils.convertPageToUrl("train_no_detail", params);

        if (!CollectionUtils.isEmpty(priceList)) {
            bean.low_price = ((Integer) Collections.min(priceList)).toString();
            bean.high_price = ((Integer) Collections.max(priceList)).toString();
        }
        message.setParams(JSON.toJSONString(bean));

        dbService.addOrUpdateBrowseHistoryBean(message);
    }

    /**
     * Looks up both station codes in one database call. The arrival lookup is attached as a
     * sub-message, and request codes 0 and 1 index the two responses. If either code is missing,
     * the same lookup runs once more through selectTrainStationByStationName2.
     */
    private void selectTrainStationByStationNameFromMtop(final QueryStationDoAction action) {
        FusionMessage message = new FusionMessage("dbService", "selectTrainStationByStationName");
        message.setParam("stationName", depLocation);
        message.setRequestCode(0);
        FusionMessage message1 = new FusionMessage("dbService", "selectTrainStationByStationName");
        message1.setParam("stationName", arrLocation);
        message1.setRequestCode(1);
        message.setSubMessage(message1);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                super.onFinish(msg);
                TripDomesticTrainStation depInfo = (TripDomesticTrainStation) msg
                        .getResponseData(0);
                TripDomesticTrainStation arrInfo = (TripDomesticTrainStation) msg
                        .getResponseData(1);
                if (depInfo == null
                        || arrInfo == null
                        || TextUtils.isEmpty(depInfo.getStationCode())
                        || TextUtils.isEmpty(arrInfo.getStationCode())) {
                    selectTrainStationByStationName2(action);
                } else {
                    depStationCode = depInfo.getStationCode();
                    arrStationCode = arrInfo.getStationCode();
                    action.onStationsResolved();
                }
            }
        });
        dbService.selectTrainStationByStationName(message);
    }

    /**
     * The second attempt stores whatever codes come back and calls the action only when both are
     * non-empty; otherwise the booking tap ends without any message.
     */
    private void selectTrainStationByStationName2(final QueryStationDoAction action) {
        FusionMessage message = new FusionMessage("dbService", "selectTrainStationByStationName");
        message.setParam("stationName", depLocation);
        message.setRequestCode(0);
        FusionMessage message1 = new FusionMessage("dbService", "selectTrainStationByStationName");
        message1.setParam("stationName", arrLocation);
        message1.setRequestCode(1);
        message.setSubMessage(message1);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                super.onFinish(msg);
                TripDomesticTrainStation depInfo = (TripDomesticTrainStation) msg
                        .getResponseData(0);
                TripDomesticTrainStation arrInfo = (TripDomesticTrainStation) msg
                        .getResponseData(1);
                if (depInfo == null
                        || arrInfo == null) {
                    return;
                }
                depStationCode = depInfo.getStationCode();
                arrStationCode = arrInfo.getStationCode();
                if (!TextUtils.isEmpty(depStationCode) && !TextUtils.isEmpty(arrStationCode)) {
                    action.onStationsResolved();
                }
            }
        });
        dbService.selectTrainStationByStationName(message);
    }

    private void queryStationCode(final QueryStationDoAction action) {
        selectTrainStationByStationNameFromMtop(action);
    }

    /**
     * Picks the 12306 H5 login base URL for the current environment, then appends stations,
     * station codes, train number and dates; the arrival date is the date part of arrTime. The
     * result opens in act_webview.
     */
    private void openH5To12306() {
        String url = "";
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environmentName) {
            case DAILY:
            case DAILY2:
                url = "https://h5-test.trip.example/trip/train12306/login/index.html";
                break;
            case PRECAST:
                url = "https://h5-pre.trip.example/trip/train12306/login/index.html";
                break;
            case RELEASE:
                url = "https://h5.trip.example/trip/train12306/login/index.html";
                break;
            default:
                break;
        }
        url += ("?dep_location=" + depLocation + "&arr_location=" + arrLocation + "&dep_code=" + depStationCode + "&arr_code=" + arrStationCode
                + "&train_no=" + trainNo + "&dep_date=" + depDate + "&arr_date=" + DateTool.extractDatePart(arrTime));
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putInt("right_btn_type", 0);
        if (!TextUtils.isEmpty(url)) {
            openPage(true, "act_webview", data, Anim.city_guide);
        }
    }

    /**
     * Replaces any pending station-table request with a new one for the current keys.
     */
    private void requestStationTable() {
        if (mStationTableMsg != null) {
            FusionBus.getInstance(getActivity()).cancelMessage(mStationTableMsg);
        }
        String serviceName = "train_service";
        mStationTableMsg = new FusionMessage(serviceName, "train_station_table");
        mStationTableMsg.setParam("arr_location", arrLocation);
        mStationTableMsg.setParam("dep_location", depLocation);
        mStationTableMsg.setParam("dep_date", depDate);
        mStationTableMsg.setParam("train_no", trainNo);

        mStationTableMsg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onFinish(FusionMessage msg) {
                super.onFinish(msg);
                dismissProgressDialog();
                // A table without stations, or whose bindex has no comma, is discarded by setting
                // it to null. A valid one becomes the mask content and opens at once if the
                // timetable was tapped early. An early middle-station tap continues into
                // doIntentToMiddleStation.
                trainStationListBean = ((TrainStationListBean) msg.getResponseData());
                if (checkTimeTableData(trainStationListBean)) {
                    if (mMaskView != null && getTimeTableView() != null) {
                        mMaskView.setTitle("列车时刻表");
                        mMaskView.setContent(getTimeTableView());
                        if (clickTimeTableWithoutPrepared) {
                            showMaskInfo(true);
                        }
                    }
                } else {
                    trainStationListBean = null;
                }
                if (clickMiddleStationWithoutPrepared) {
                    doIntentToMiddleStation();
                }
                clickMiddleStationWithoutPrepared = false;
                clickTimeTableWithoutPrepared = false;
            }

            @Override
            public void onFailed(FusionMessage msg) {
                super.onFailed(msg);
                dismissProgressDialog();
                if (clickMiddleStationWithoutPrepared) {
                    showAlertDialog("", "获取上车补票方案失败，请稍后重试", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, null, null, false);
                }
                clickMiddleStationWithoutPrepared = false;
                clickTimeTableWithoutPrepared = false;
            }
        });

        FusionBus.getInstance(mAct).sendMessage(mStationTableMsg);
    }

    /**
     * Valid only with a non-null station list and a bindex that contains a comma.
     */
    private boolean checkTimeTableData(TrainStationListBean trainStationListBean) {
        if (trainStationListBean == null || trainStationListBean.getStation() == null || trainStationListBean.getBindex() == null || !trainStationListBean.getBindex().contains(",")) {
            return false;
        }
        return true;
    }

    /**
     * 请求TMS获取OTATIP数据
     */
    private void requestTmsData() {
        // Runs only when tmsOtaTipSwitch is "1". The message object is created once and reused,
        // with a new callback each time, and the JSON response goes to updateOtaTip.
        if (!"1".equals(CommonDefine.tmsOtaTipSwitch) || mTmsService == null) {
            return;
        }
        if (otaFusionMsg == null) {
            otaFusionMsg = new FusionMessage("tmsService", "getTmsContent");
        }
        otaFusionMsg.setParam("bn", new String[]{"train_ota_tip"});

        otaFusionMsg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                String msgResult = (String) message.getResponseData();
                TLog.d("tms", "request : \"" + msgResult + "\"");
                if (!TextUtils.isEmpty(msgResult)) {
                    try {
                        JSONObject request = new JSONObject(msgResult);
                        updateOtaTip(request);
                    } catch (JSONException e) {
                        Log.w("StackTrace", e);
                    }

                }

            }

            @Override
            public void onFailed(FusionMessage message) {

            }
        });
        mTmsService.sendMessage(otaFusionMsg);
    }

    /**
     * Takes the first banner, and the tip counts as ready only if that banner has a title. A
     * missing banner array makes getJSONArray throw JSONException, which leaves the tip not ready.
     */
    private void updateOtaTip(JSONObject request) {
        isOtaReady = false;
        if (null != request) {
            try {
                List<OtaTipBean> otaTipBeans = JSON.parseArray(
                        request.getJSONArray("banner").toString(),
                        OtaTipBean.class);
                if (null != otaTipBeans && !otaTipBeans.isEmpty()) {
                    mOtatipBean = otaTipBeans.get(0);
                    if (null != mOtatipBean
                            && !TextUtils.isEmpty(mOtatipBean.getTitle())) {
                        isOtaReady = true;
                    }
                }
                showOtaTip();
            } catch (JSONException e) {
                Log.w("StackTrace", e);
            }
        }
    }

    /**
     * Draws only when the banner is ready and the detail response had no yellowText; it then hides
     * the reminder cell. Without an href the tip has no click action. With one, the URL is parsed
     * into a page message and opened on tap.
     */
    private void showOtaTip() {

        if (isOtaReady && enableOtaTipShow && null != mOtatipBean) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, mOtatipBean.get__resource_no() + "Show");
            mTopYellowItem.setText(mOtatipBean.getTitle(), mTopYellowItemContainer);

            remindLayout.setVisibility(View.GONE);
            final String href = mOtatipBean.getHref();
            if (TextUtils.isEmpty(href)) {
                return;
            }
            mTopYellowItem.setClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    FusionMessage message = FusionProtocolManager
                            .parseURL(href);
                    if (null == message) {
                        return;
                    }
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, mOtatipBean.get__resource_no());
                    openPage(message.getService(),
                            FusionPageManager.getBundleFromMsg(message), Anim.city_guide);
                }
            });
        }
    }

    /**
     * Handles the cross-sale offer below the list. It is skipped in online seat selection or
     * before the footer exists, and hidden when crossSaleSwitch is not "1". Only one request runs
     * at a time, and each callback clears the field.
     */
    private void requestOta() {
        if (isOnlineSelSeat) {
            return;
        }
        if (mCrossSaleView == null) {
            return;
        }
        if (!"1".equals(CommonDefine.crossSaleSwitch)) {
            mCrossSaleView.setVisibility(View.GONE);
            return;
        }
        if (mBusFlightRequest == null) {
            TrainBusFlightSaleNet.Request request = new TrainBusFlightSaleNet.Request();
            request.depLocation = depLocation;
            request.arrLocation = arrLocation;
            request.depDate = depDate;

            mBusFlightRequest = new MTopNetTaskMessage<TrainBusFlightSaleNet.Request>(request,
                    TrainBusFlightSaleNet.Response.class);
            mBusFlightRequest.setFusionCallBack(new FusionCallBack(this) {
                @Override
                public void onFinish(FusionMessage message) {
                    mBusFlightRequest = null;
                    if (message == null || message.getResponseData() == null) {
                        mCrossSaleView.setVisibility(View.GONE);
                        return;
                    }
                    final TrainBusFlightData data = ((TrainBusFlightSaleNet.Response)message.getResponseData()).getData();
                    if(data == null || data.hrefType == null){
                        mCrossSaleView.setVisibility(View.GONE);
                    } else if(data.hrefType.equalsIgnoreCase("flight")){
                        mCrossSaleView.setPrice(PriceUtils.formatPrice(data.price));
                        if (TextUtils.isEmpty(data.discount)) {
                            mCrossSaleView.hideDiscount();
                        } else {
                            boolean isFullPrice = false;
                            try {
                                double discount = Double.valueOf(data.discount);
                                if (discount >= 10) {
                                    isFullPrice = true;
                                }
                            } catch (Exception e) {
                                // 折扣无法解析时按折扣显示
                            }
                            if (isFullPrice) {
                                mCrossSaleView.setDiscount("全价");
                            } else {
                                mCrossSaleView.setDiscount(data.discount + "折");
                            }

                        }

                        String fromCity = data.fromCityName;
                        String toCity = data.destCityName;
                        mCrossSaleView.setFromCity(fromCity);
                        mCrossSaleView.setToCity(toCity);
                        mCrossSaleView.setVisibility(View.VISIBLE);

                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscountShow");

                        if (TextUtils.isEmpty(data.href)) {
                            return;
                        }
                        mCrossSaleView.setOnClickListener(new OnSingleClickListener() {

                            @Override
                            public void onSingleClick(View v) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscount");
                                // The href is URL-decoded before it is parsed into a page message.
                                FusionMessage message = FusionProtocolManager.parseURL(URLDecoder.decode(data.href));
                                openPage(message);
                            }
                        });
                    } else if(data.hrefType.equalsIgnoreCase("bus")){
                        // A bus offer switches the view to type 1 and uses the same city and click
                        // handling as flights, without a discount.
                        mCrossSaleView.setVisibility(View.VISIBLE);
                        mCrossSaleView.setType(1);
                        mCrossSaleView.setPrice(PriceUtils.formatPrice(data.price));
                        String fromCity = data.fromCityName;
                        String toCity = data.destCityName;
                        mCrossSaleView.setFromCity(fromCity);
                        mCrossSaleView.setToCity(toCity);

                        if (TextUtils.isEmpty(data.href)) {
                            return;
                        }
                        mCrossSaleView.setOnClickListener(new OnSingleClickListener() {

                            @Override
                            public void onSingleClick(View v) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscount");
                                FusionMessage message = FusionProtocolManager.parseURL(URLDecoder.decode(data.href));
                                openPage(message);
                            }
                        });
                    } else {
                        TLog.d(TAG, "don't support cross sale.");
                    }

                }

                @Override
                public void onFailed(FusionMessage message) {
                    mBusFlightRequest = null;
                    mCrossSaleView.setVisibility(View.GONE);
                    TLog.d("TrainDetailsPageFragment", message.getErrorCode() + ", "
                            + message.getErrorMsg() + ", " + message.getErrorDesp());
                }
            });
            getMtopService().sendMessage(mBusFlightRequest);
        }

    }
}
