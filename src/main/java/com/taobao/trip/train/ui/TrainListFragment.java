/*
 * Shows the train search results for one route and date, with pull-to-refresh, a bottom sort and
 * filter bar, a station and seat filter sheet, and cross-sale banners placed inside the list. Once
 * the views are bound, the fragment corrects the date and sends the list request, sometimes paired
 * with a JavaScript search that either merges train labels or only records timing. Results pass
 * through TrainListRequestCallback into TrainListAdapter, which holds the trains and a chain of
 * sort and filter keys that the bar, the sheet and the ticket-first toggle replace one by one.
 * Shared flags such as destroyFlag, mEnabledSortBar, isClickSort and the in-flight message fields
 * decide which requests and clicks take effect.
 */
package com.taobao.trip.train.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.StatisticsPerformance;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.ui.crosssale.CrossSaleUtil;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.filterview.FilterHelper;
import com.taobao.trip.commonui.filterview.FilterView;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.crossbusiness.buslist.ui.BusListRecommendDatesGridAdapter;
import com.taobao.trip.crossbusiness.flight.api.ITrainFlightFragmentAction;
import com.taobao.trip.crossbusiness.flight.api.ITrainListInteraction;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;
import com.taobao.trip.crossbusiness.train.model.ListBannerBean;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.crossbusiness.train.ui.CrosBizTrainListAdapter;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.bridge.TripTrainSearch;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.model.TrainJSearchParaModel;
import com.taobao.trip.train.model.TrainListMarketingBanner;
import com.taobao.trip.train.netrequest.TrainBusFlightSaleNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.adapter.KeyGenerator;
import com.taobao.trip.train.ui.adapter.TrainListAdapter;
import com.taobao.trip.train.ui.adapter.TrainListSortTools;
import com.taobao.trip.train.ui.adapter.TrainSortOrFilterAdapter;
import com.taobao.trip.train.ui.list.TrainListActivity;
import com.taobao.trip.train.ui.post.model.TrainPostTabItem;
import com.taobao.trip.train.utils.AnimUtils;
import com.taobao.trip.train.utils.ScrollLinkEffectHelper;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainNoResultView;
import com.taobao.trip.train.widget.filter.TrainBottomFilterView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment arguments seed the route, date and filter flags. The host, reached through
 * mTrainListInteraction, owns the title bar, calendar strip and progress dialog that this fragment
 * drives. The adapter callbacks bring an empty filtered list and the clear-filter action back
 * here.
 */
@EFragment(resName = "train_list_fragment")
public class TrainListFragment extends TrainBaseFragment implements TripBaseFragment.onFragmentFinishListener,
        ITrainFlightFragmentAction, TrainListAdapter.FilterEmptyListener,
        TrainListAdapter.OnClearFilerClickListener {
    private static final String TAG = TrainListFragment.class.getSimpleName();
    // 跨业务banner类型
    private static final String FLIGHT = "flight";
    /**
     * Together with FLIGHT and HOTEL, this is compared case-insensitively against
     * TrainBusFlightData.hrefType to pick which cross-business banner is shown and where a tap on
     * it leads.
     */
    private static final String BUS = "bus";
    private static final String HOTEL = "hotel";
    @FragmentArg("dep_location")
    String dep_location;
    @FragmentArg("arr_location")
    String arr_location;
    @FragmentArg("dep_date")
    String dep_date;
    /**
     * The student calendar switch and text do no filtering here; they are only forwarded in the
     * detail-page bundle.
     */
    @FragmentArg("STUDENT_CALENDAR_SWITCH")
    int studentCalendarSwitch;
    @FragmentArg("STUDENT_CALENDAR_TEXT")
    String studentCalendarText;
    /**
     * When true, the first non-empty result applies the high-speed filter. If no such train
     * exists, this flag is cleared and all trains are shown instead.
     */
    @FragmentArg("filter_only_gdc")
    boolean isGDCChecked;
    /**
     * Sets the user-track sub-trigger on view setup. It is replaced by the isStudent URL argument
     * when the route arguments are all empty.
     */
    @FragmentArg("filter_only_student")
    boolean isStudentChecked;
    /**
     * Added to the list request only when non-empty.
     */
    @FragmentArg("emilyAfterTime")
    String emilyAfterTime;
    @ViewById(resName = "trip_train_net_error")
    TrainNetErrorView mNetErrorView;
    @ViewById(resName = "trip_train_list_no_result")
    TrainNoResultView mNoResultView;
    @ViewById(resName = "trip_no_result_text")
    TextView noResult;
    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;
    @ViewById(resName = "train_list_listview")
    RefreshViewLayout mRefreshLayout;
    /**
     * Created in code rather than bound from the layout, then installed as the content of
     * mRefreshLayout.
     */
    private RefreshListView mSearchResultsView;
    private TrainListAdapter mSearchResultsAdapter;
    @ViewById(resName = "trip_train_list_alpha")
    View mAlphaView;

    /**
     * First visible row from the last scroll event; comparing the new value against it gives the
     * scroll direction.
     */
    private int listPos = 0;

    /**
     * Set when the view is destroyed and cleared in onCreateView. Every async callback and delayed
     * runnable checks it before touching views.
     */
    private boolean destroyFlag;
    /**
     * Becomes true after the first list result. onLoad completes the pull-to-refresh animation
     * only after that.
     */
    private boolean mAfterInit;
    /**
     * True from a sort-panel tap until the next list result, so requestData sends mCallback with
     * the request and the sort label updates when the data arrives.
     */
    private boolean isClickSort = false;

    /**
     * Reused for each detail prefetch. Prefetch is skipped while it is still null, that is, until
     * afterViewCreated has run to its end.
     */
    private TrainDetailQueryNet.TrainDetailRequest mTrainDetailRequest;

    //bottom filter view
    private SortCallback mCallback;
    /**
     * Bottom bar with four buttons: time sort, train type, the station and seat sheet, and
     * ticket-first. Each button has its own indicator.
     */
    @ViewById(resName = "train_bottom_filter_view")
    TrainBottomFilterView mBottomFilterView;

    @ViewById(resName = "trip_ll_sort_time")
    View mSortTimeView;
    @ViewById(resName = "trip_ll_filter_train_type")
    View mTrainTypeFilter;
    @ViewById(resName = "trip_ll_filter_train_seat")
    View mTrainSeatFilter;

    /**
     * Row kept checked when the time-sort panel opens again; row 0 by default.
     */
    private int mSortCheckedPos = 0;
    /**
     * Built lazily once; see getSortItemClickListener.
     */
    private AdapterView.OnItemClickListener mSortItemClickListener = null;
    /**
     * Checked row of the train-type panel. It is set to 1 when the high-speed filter is applied
     * automatically and back to 0 on fallback or clear.
     */
    private int mFilterCheckedPos = 0;//默认全部车型
    private AdapterView.OnItemClickListener mFilterItemClickListener = null;

    // flag to enable/disable sort/filter
    private boolean mEnabledSortBar = false;

    LoginManager mLoginService;
    FusionBus mtopService;
    private TmsManager mTmsService;

    /**
     * Keeps registerMeasurement to a single run per fragment instance.
     */
    private boolean hasRegister = false;
    /**
     * Start time of the current JavaScript search, set by beginMeasurement. endMeasurement reports
     * the current time minus this value.
     */
    private long beginTs = 0;
    private TrainListMarketingBanner mMarketingBanner;

    private ITrainListInteraction mTrainListInteraction;
    /**
     * Created once and reused; its parameter and callback are replaced on each marketing request.
     */
    private FusionMessage bannerFusionMsg;

    // Train HomePage 跳转过来的参数
    private String mUrlDepCity, mUrlArrCity, mUrlDepDate;
    // 专属包车 跳转过来的postTab参数
    @FragmentArg("post_tab")
    ArrayList<TrainPostTabItem> trainPostTabItems;
    // 专属包车 跳转过来的参数组
    TrainPostTabItem currentTabItem;
    /**
     * Parsed from the emilyType argument string. Any value above zero turns on online-select mode
     * in onCreate.
     */
    private int mUrlEmilyType;
    /**
     * Sent as the request scene type only in online-select mode when no post tab is selected.
     */
    private int mUrlSceneType;
    private boolean mUrlIsStudent;
    private boolean mUrlOnlyGD;

    /**
     * Online-select mode hides the float icon, adds scene and emily type to the list request,
     * skips the cross-sale requests and forwards its parameters to the detail page.
     */
    @FragmentArg("is_from_post")
    boolean mIsOnlineSelect;
    @ViewById(resName = "online_select_seat_tips")
    TextView mBannerTips;
    @ViewById(resName = "online_select_seat_arrow")
    ImageView mBannerTipsArrow;
    @ViewById(resName = "online_select_seat_tips_container")
    View mBannerTipsContainer;
    @ViewById(resName = "filter_view_list")
    FilterView mFilterView;
    private FilterHelper mFilterHelper;
    @ViewById(resName = "trip_train_list_contents_container")
    RelativeLayout mRootView;
    /**
     * Read only by prismDk, which tracks a click only when this is set.
     */
    private TrainQueryTMSResourcesNet.Banner tmsBanner;
    @ViewById(resName = "train_list_float_icon")
    ImageView mFloatIcon;
    /**
     * Non-null while a cross-sale request is pending, which blocks a second one. Each callback
     * clears it so that the next list result can request again.
     */
    private MTopNetTaskMessage<TrainBusFlightSaleNet.Request> mBusFlightRequest;
    private ListBannerBean listBannerData;
    /**
     * Latest list response data. Item clicks read its action defines, the subtitle reads its
     * bookability and checkReturn reads its grab link.
     */
    private TrainListItem mTrainListData;
    /**
     * Non-null while the plain list request is pending, which makes requestTrainList do nothing.
     * It is cleared on result, failure and cancel, and when no fusion bus can be obtained.
     */
    private MTopNetTaskMessage<TrainStationToStationQueryNet.TrainListRequest> mMtopMsg;
    @ViewById(resName = "trip_train_list_lv_sort")
    ListView mSortView;
    /**
     * One adapter serves both the time-sort and train-type panels in mSortView. Its items are
     * swapped before each panel opens.
     */
    private TrainSortOrFilterAdapter mSortAdapter;
    /**
     * Sort code sent with both list requests: 0 until a sort row is tapped, then 1, 2 or 3
     * depending on the row.
     */
    private int mSortType;
    /**
     * Departure station names, followed in allStations by the names in sortArriveStation. A
     * station-tab index below this list's size is therefore a departure.
     */
    private List<String> sortDepStation;
    private List<String> sortArriveStation;
    /**
     * Mirrors the fourth indicator: true while the adapter's final filter is the bookable-first
     * key.
     */
    private boolean mTicketFirstFilter = false;

    /**
     * mTrainListInteraction is set only when the host is a TrainListActivity.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        if (act instanceof TrainListActivity) {
            mTrainListInteraction = (ITrainListInteraction) act;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fetch cross business parameters
        mUrlDepCity = getArguments().getString("depCity");
        mUrlArrCity = getArguments().getString("arrCity");
        mUrlDepDate = getArguments().getString("depDate");
        // emilyType and sceneType arrive as strings and must be numeric when present, because
        // Integer.parseInt runs outside the try.
        if (getArguments().containsKey("emilyType")) {
            mUrlEmilyType = Integer.parseInt(getArguments().getString("emilyType"));
            if (mUrlEmilyType > 0) {
                mIsOnlineSelect = true;
            }
        }

        if (getArguments().containsKey("sceneType")) {
            mUrlSceneType = Integer.parseInt(getArguments().getString("sceneType"));
        }
        try {
            // Boolean.parseBoolean gives false for a missing argument and for any text other than
            // true in any letter case.
            mUrlIsStudent = Boolean.parseBoolean(getArguments().getString("isStudent"));
            mUrlOnlyGD = Boolean.parseBoolean(getArguments().getString("onlyGD"));
        } catch (Exception e) {
            TLog.w(TAG, e);
        }

        // Registration runs at most once per fragment instance.
        if (!hasRegister) {
            registerMeasurement();
        }

        // enable expoTrack
        if (mAct != null) {
            CrossSaleUtil.setExpoTrackEnable(mAct, true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mtopService = FusionBus.getInstance(StaticContext.context());
        mLoginService = LoginManager.getInstance();
        mTmsService = TmsManager.getInstance();
        destroyFlag = false;
        return null;
    }


    @Override
    public void onDestroyView() {
        // Runs after the superclass so that every pending callback and delayed runnable sees the
        // view as gone.
        super.onDestroyView();
        destroyFlag = true;
    }

    @AfterViews
    void afterViewCreated() {
        if (isStudentChecked) {
            TripUserTrack.getInstance().setSubTriggerName("student");
        }

        // support start from trainHomePage without depLocation, arrLocation,
        // depDate Param
        if (TextUtils.isEmpty(arr_location) && TextUtils.isEmpty(dep_location) && TextUtils.isEmpty(dep_date)) {
            // The URL-style arguments are used only when all three route arguments are empty. In
            // that case the high-speed and student flags also come from the URL. A partial set of
            // route arguments is kept as is.
            arr_location = mUrlArrCity;
            dep_location = mUrlDepCity;
            dep_date = mUrlDepDate;

            //for cross business switch deciding
            isGDCChecked = mUrlOnlyGD;
            isStudentChecked = mUrlIsStudent;

        }

        //from, to, date
        HashMap<String, String> pageMap = new HashMap<>(3);
        // Page properties take the date before the correction below, so a past date is reported as
        // it was passed.
        pageMap.put("FromCity", dep_location);
        pageMap.put("ToCity", arr_location);
        pageMap.put("FromDate", dep_date);

        TripUserTrack.getInstance().trackUpdatePageProperties(mAct, pageMap);

        // 如果是专属包车邮储列车
        initOnlineSelectView();

        initListView();
        initView();
        initFilterView();
        // The dimmed overlay behind either panel closes whichever panel is open.
        mAlphaView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mSortView.getVisibility() == View.VISIBLE) {
                    pushDownAnim();
                }
                if (mFilterView.getVisibility() == View.VISIBLE) {
                    mFilterHelper.dismiss();
                }
            }
        });

        /**
         * 修正一下日期，如果选择的是历史的日期，调整为今天
         */
        String today = getFormatDate(TrainApplication.getCorrectionTimeMillis());
        // Dates are yyyy-MM-dd strings, which compare lexicographically in calendar order. An
        // empty or earlier date is therefore replaced with today's date from the corrected clock.
        if (TextUtils.isEmpty(dep_date) || dep_date.compareTo(today) < 0) {
            dep_date = today;
        }

        mTrainListInteraction.showProgressDialog();
        // The first request is posted 400 ms later and is skipped if the view was destroyed in the
        // meantime. RunnableWithLifecycle ties the runnable to this fragment.
        new Handler().postDelayed(new RunnableWithLifecycle(this) {
            @Override
            public void runWithLifecycle() {
                if (!destroyFlag) {
                    requestData();
                }
            }
        }, 400);
        // 详情页 request 创建和 预取
        mTrainDetailRequest = new TrainDetailQueryNet.TrainDetailRequest();
    }

    /**
     * In online-select mode the float icon is hidden and the first post tab flagged isSelected
     * becomes currentTabItem. With no selected tab it stays null, and the URL emily and scene
     * values are used instead.
     */
    private void initOnlineSelectView() {
        if (mIsOnlineSelect) {
            mFloatIcon.setVisibility(View.GONE);
            // postTabs是专属包车传入
            if (trainPostTabItems != null && trainPostTabItems.size() > 0) {
                for (int i=0;i < trainPostTabItems.size();i++) {
                    TrainPostTabItem item = trainPostTabItems.get(i);
                    if (item.isSelected) {
                        currentTabItem = item;
                        break;
                    }
                }
            }
        } else {
            mFloatIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the timer, then sends the JavaScript search over the fusion bus. With the wifi switch
     * on, the result goes through TrainListRequestCallback as a JS request that merges labels into
     * the trains already shown. Otherwise MeasureCallback only records success or failure, which
     * matches onlyUpload in getJSearchPara.
     */
    private void jsRequestData(SortCallback sortCallback) {
        beginMeasurement();
        // 使用JS的方式请求车次列表
        FusionMessage requestMsg = new FusionMessage("train_service", "js");
        // The bridge key, class, method name and response class tell the service which script
        // entry to call and how to parse its JSON.
        requestMsg.setParam("js", CommonDefine.linkJs);
        requestMsg.setParam("js_key", "TripTrainSearch");
        requestMsg.setParam("js_class", TripTrainSearch.class);
        requestMsg.setParam("js_method", "search");
        requestMsg.setParam("json_object", TrainStationToStationQueryNet.TrainListResponse.class);
        requestMsg.setParam("js_parameter", getJSearchPara());
        if (Utils.isWifiSwitchEnabled(mAct)) {
            requestMsg.setFusionCallBack(new TrainListRequestCallback(mSortType, sortCallback, true));
        } else {
            requestMsg.setFusionCallBack(new MeasureCallback());
        }
        FusionBus.getInstance(mAct).sendMessage(requestMsg);
    }

    /**
     * Serializes the route, date and current sort type to JSON with fastjson. onlyUpload is the
     * inverse of the wifi switch.
     */
    private String getJSearchPara() {
        TrainJSearchParaModel mTrainJSearchParaModel = new TrainJSearchParaModel();
        mTrainJSearchParaModel.arrLocation = arr_location;
        mTrainJSearchParaModel.depLocation = dep_location;
        mTrainJSearchParaModel.depDate = dep_date;
        mTrainJSearchParaModel.sortType = mSortType;
        mTrainJSearchParaModel.onlyUpload = !Utils.isWifiSwitchEnabled(mAct);

        return JSON.toJSONString(mTrainJSearchParaModel);
    }

    private void initListView() {
        mSearchResultsView = new RefreshListView(mAct);
        // The refresh header and content view are attached only while the layout has no content
        // view yet.
        if (mRefreshLayout != null && mRefreshLayout.getContentView() == null && mAct != null) {
            FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(mAct);
            mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    // Cancelling first clears mMtopMsg; otherwise requestTrainList would skip the
                    // new request while the old one is still pending.
                    cancelRequest();
                    requestData();
                }
            }, header);
            mRefreshLayout.setContentView(mSearchResultsView);
        }

        mSearchResultsAdapter = new TrainListAdapter(mAct);
        mSearchResultsAdapter.setFilterEmptyListener(this);
        mSearchResultsAdapter.setOnClearFilterListener(this);
        // 跨业务最新需求
        mSearchResultsAdapter.setFromToCity(dep_location, arr_location);

        mSearchResultsView.setSelector(R.drawable.trip_train_list_lv_item_bg);
        mSearchResultsView.setClipToPadding(true);
        mSearchResultsView.setAdapter(mSearchResultsAdapter);
        // The adapter receives the SDK-corrected current time to truncate to a day.
        mSearchResultsAdapter.truncateToDay(SDKUtils.getCorrectionTimeMillis());
        mSearchResultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickListItem(position);
            }

        });
        // scrolling effect for sort bar
        ScrollLinkEffectHelper.getInstance().linkScroll(mAct, mSearchResultsView, mBottomFilterView);

        // Scrolling down (the first visible row grows) hides the calendar strip and the bottom
        // bar, and scrolling up shows them. For example, with listPos 2 and firstVisibleItem 5
        // both are hidden and listPos becomes 5.
        mSearchResultsView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!destroyFlag) {
                    try {
                        if (firstVisibleItem > listPos) {
                            mTrainListInteraction.animateCalendar(false);
                            mBottomFilterView.hide();
                        } else if (firstVisibleItem < listPos) {
                            mTrainListInteraction.animateCalendar(true);
                            mBottomFilterView.show();
                        }
                        listPos = firstVisibleItem;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The float icon applies only when the adapter's last item is the transit
                    // banner. It shows, posted 20 ms later, while the end of the list is
                    // off-screen (first 10 and visible 8 of total 20 gives 18 < 20). It hides once
                    // the last row is visible.
                    if (mSearchResultsAdapter.isLastItemTransitBanner()) {
                        // 倒数第二个做悬浮按钮控制处理
                        if (firstVisibleItem + visibleItemCount < totalItemCount) {
                            if (mFloatIcon.getVisibility() != View.VISIBLE) {
                                new Handler().postDelayed(new RunnableWithLifecycle(TrainListFragment.this) {
                                    @Override
                                    public void runWithLifecycle() {
                                        if (!destroyFlag && mFloatIcon != null) {
                                            mFloatIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 20);
                            }
                        } else {
                            if (mFloatIcon.getVisibility() != View.GONE) {
                                mFloatIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mFloatIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @AfterViews
    void initLoadingAndErrorView() {
        mFloatIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mSearchResultsView.scrollToBottom(false);
            }
        });
    }

    /**
     * Hides both the network-error view and the no-result view; runs when a list request starts.
     */
    private void resetErrorView() {
        if (mNetErrorView.getVisibility() == View.VISIBLE)
            mNetErrorView.setVisibility(View.GONE);

        if (mNoResultView.getVisibility() == View.VISIBLE)
            mNoResultView.setVisibility(View.GONE);
    }

    /**
     * Can run again (onFragmentDataReset calls it). It creates a new sort adapter, sets the
     * default bar texts and indicators, and builds the filter sheet. The bar stays disabled until
     * a non-empty result sets mEnabledSortBar.
     */
    private void initFilterView() {
        mSortAdapter = new TrainSortOrFilterAdapter(mAct);
        // set filter texts
        mBottomFilterView.setFilterTexts(
                "最早出发",
                "全部车型",
                "综合筛选",
                "有票优先"
        );

        mBottomFilterView.setOnFilterClickListener(new TrainBottomFilterView.OnFilterClickedListener() {
                    @Override
                    public void onSortTimeClick() {
                        clickSortByTime();
                    }

                    @Override
                    public void onTrainTypeClick() {
                        clickFilterByType();
                    }

                    @Override
                    public void onSeatClick() {
                        clickFilterBySeat();
                    }

                    @Override
                    public void onTicketFirstClick() {
                        clickFilterByTicketFirst();
                    }
                }
        );

        // set default filter bar indicators
        // 之后allStations有数据的时候记得重置这个东西
        mBottomFilterView.setFilterIndicatorVisibilities(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        // Only the first indicator starts visible; later results and filter choices change the
        // others.
        mSortView.setAdapter(mSortAdapter);
        mEnabledSortBar = false;

        // Confirm and per-item change events from the sheet go to the inner listeners. The tab
        // listener ignores tab changes and disables no item.
        mFilterView.setOnFilterListListener(new TrainListOnFilterListener());
        mFilterView.setOnItemChangedListener(new TrainListOnItemChangedListener());
        mFilterView.setOnTabChangedListener(new FilterView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int tab) {

            }

            @Override
            public List<Integer> getDisableItemList(int tab) {
                return null;
            }
        });

        // FilterHelper reads tab and item data through TrainListFilterAdapter, whose station tab
        // follows the current allStations.
        TrainListFilterAdapter filterAdapter = new TrainListFilterAdapter();
        mFilterHelper = FilterHelper.newInstance(mAct, mFilterView, filterAdapter);

    }

    /**
     * Ignored until a non-empty result enables the bar. Loads the time-sort labels, checks the
     * last chosen row, installs the sort listener and slides the panel up.
     */
    void clickSortByTime() {
        if (mEnabledSortBar) {
            String[] sortStrings = mAct.getResources().getStringArray(R.array.trip_train_list_time_sort);
            mSortAdapter.setItemsWithSelection(sortStrings, mSortCheckedPos);
            mSortView.setOnItemClickListener(getSortItemClickListener());
            pushUpAnim();
        }
    }

    /**
     * The panel lists the adapter's train-type names. The tapped row is then matched by its text
     * in getFilterItemClickListener.
     */
    void clickFilterByType() {
        if (mEnabledSortBar) {
            String[] typeStrings = mSearchResultsAdapter.getTrainTypeFilterNames();
            mSortAdapter.setItemsWithSelection(typeStrings, mFilterCheckedPos);
            mSortView.setOnItemClickListener(getFilterItemClickListener());
            pushUpAnim();
        }
    }

    /**
     * Shows the sheet over the list with the overlay. It checks again the station rows (tab 0) and
     * seat rows (tab 1) saved at the last confirm, then selects the station tab. After clearFilter
     * the saved rows are null and nothing is checked again.
     */
    void clickFilterBySeat() {
        if (mEnabledSortBar) {
            mFilterHelper.showFilterView(mSearchResultsView, mAlphaView);
            if (currentChoosedItems != null) {
                for (Integer position : currentChoosedItems.get(0)) {
                    mFilterView.setItemInfoChecked(0, position, true);//第一列表
                }
                for (Integer position : currentChoosedItems.get(1)) {
                    mFilterView.setItemInfoChecked(1, position, true);//第二列表
                }
            }
            mFilterView.setCurrentTabSelected(0);
        }
    }

    /**
     * Toggles the adapter's final filter between the bookable-first key and none, keeps the fourth
     * indicator in step, then refreshes the subtitle and empty state. A later sort-row tap turns
     * it off again.
     */
    void clickFilterByTicketFirst() {
        if (mEnabledSortBar) {
            if (!mTicketFirstFilter) {
                mSearchResultsAdapter.setFinalFilter(TrainListSortTools.getBookableSortFilter());
                mBottomFilterView.setForthIndiVisible(View.VISIBLE);
                mTicketFirstFilter = true;
            } else {
                mSearchResultsAdapter.setFinalFilter(null);
                mBottomFilterView.setForthIndiVisible(View.GONE);
                mTicketFirstFilter = false;
            }
            mBottomFilterView.setForthFilterText("有票优先");
            updateListViewByFilter();
        }
    }


    /**
     * Menu titles are matched against string resources and turned into clicks on the matching bar
     * views while the bar is enabled. While the bar is disabled, a matched item goes straight to
     * the superclass. Otherwise the panel menu is invalidated before the superclass result is
     * returned.
     */
    @Override
    @TargetApi(11)
    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence title = item.getTitle();
        if (TextUtils.equals(getString(R.string.train_list_sort), title)) {
            if (mEnabledSortBar)
                mSortTimeView.performClick();
            else
                return super.onOptionsItemSelected(item);
        } else if (TextUtils.equals(getString(R.string.train_list_train_type), title)) {
            if (mEnabledSortBar)
                mTrainTypeFilter.performClick();
            else
                return super.onOptionsItemSelected(item);
        } else if (TextUtils.equals(getString(R.string.train_list_seat_type), title)) {
            if (mEnabledSortBar)
                mTrainSeatFilter.performClick();
            else
                return super.onOptionsItemSelected(item);
        }
        mAct.getWindow().invalidatePanelMenu(0);
        return super.onOptionsItemSelected(item);
    }


    /**
     * Formats milliseconds as yyyy-MM-dd in the default time zone.
     */
    String getFormatDate(long milis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(milis);
        return sdf.format(date);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each non-empty value in the bundle replaces the current one, an empty value keeps the
     * current one, and a null bundle does nothing. Unlike afterViewCreated, this applies no
     * past-date correction.
     */
    @Override
    public void requestListData(Bundle bundle) {
        if (bundle != null) {
            String tempDepLocation = bundle.getString("dep_location");
            String tempArrLocation = bundle.getString("arr_location");
            String tempDepDate = bundle.getString("dep_date");
            if (!TextUtils.isEmpty(tempDepLocation)) {
                this.dep_location = tempDepLocation;
            }
            if (!TextUtils.isEmpty(tempArrLocation)) {
                this.arr_location = tempArrLocation;
            }
            if (!TextUtils.isEmpty(tempDepDate)) {
                this.dep_date = tempDepDate;
            }

            requestData();
        }
    }

    @Override
    public String getCurrentDate() {
        return this.dep_date;
    }

    /**
     * Clears earlier banners, then always sends the plain list request. When JS is enabled the
     * JavaScript search follows it. A request not started by a sort tap passes null, and building
     * its callback clears mCallback, so the sort label updates only for sort-triggered requests.
     */
    private void requestData() {
        if (mSearchResultsAdapter != null) {
            mSearchResultsAdapter.clearBanners();
        }
        if (Utils.isJsEnabled(mAct)) {
            // 同时发两个请求，jsRequestData放在commonRequestTrainList后面
            commonRequestTrainList();
            if (isClickSort) {
                jsRequestData(mCallback);
            } else {
                jsRequestData(null);
            }
        } else {
            // 直接使用普通的Mtop去请求
            commonRequestTrainList();
        }
    }

    private void commonRequestTrainList() {
        if (isClickSort) {
            requestTrainList(mSortType, mCallback);
        } else {
            requestTrainList(mSortType, null);
        }
    }

    /**
     * Asks the tms service for the list banner text resource. The response string must be a JSON
     * object with a banner array, whose first entry becomes the adapter's marketing banner. An
     * empty array keeps the earlier banner, and a JSON error is only logged.
     */
    private void requestMarketingData() {
        if (mTmsService != null) {
            if (bannerFusionMsg == null) {
                bannerFusionMsg = new FusionMessage("tmsService", "getTmsContent");
            }
            bannerFusionMsg.setParam("bn", new String[]{"train_list_banner_text"});
            bannerFusionMsg.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onFinish(FusionMessage message) {
                    if (!destroyFlag) {
                        String respContent = (String) message.getResponseData();
                        try {
                            JSONObject tmsContent = new JSONObject(respContent);
                            List<TrainListMarketingBanner> list = JSON.parseArray(tmsContent.getJSONArray("banner")
                                    .toString(), TrainListMarketingBanner.class);
                            if (list != null && list.size() > 0) {
                                mMarketingBanner = list.get(0);
                                mSearchResultsAdapter.setMarketingBanner(mMarketingBanner);
                            }
                        } catch (JSONException e) {
                            TLog.w("StackTrace", e);
                        }
                    }
                }
            });
            mTmsService.sendMessage(bannerFusionMsg);
        }
    }

    /**
     * Runs only when no cross-sale request is pending. The response's hrefType picks the banner:
     * hotel, flight and bus each hand the data and city names to the adapter and refresh the list
     * in place, and any other type shows nothing. Hotel and flight are also tracked.
     */
    private void requestFlightCheapestPrice() {
        if (mBusFlightRequest == null) {
            TrainBusFlightSaleNet.Request busFlightRequest = new TrainBusFlightSaleNet.Request();
            busFlightRequest.depLocation = dep_location;
            busFlightRequest.arrLocation = arr_location;
            busFlightRequest.depDate = dep_date;
            mBusFlightRequest = new MTopNetTaskMessage<>(busFlightRequest, TrainBusFlightSaleNet.Response.class);
            mBusFlightRequest.setFusionCallBack(new FusionCallBack(this) {
                @Override
                public void onFinish(FusionMessage message) {
                    if (!destroyFlag) {
                        // Cleared before the response is handled so that the next list result can
                        // request again.
                        mBusFlightRequest = null;
                        if (message != null) {
                            if (message.getResponseData() != null) {
                                TrainBusFlightData data = ((TrainBusFlightSaleNet.Response) message.getResponseData())
                                        .getData();
                                if (data != null) {
                                    String arrCity = data.destCityName;
                                    String depCity = data.fromCityName;
                                    if (HOTEL.equalsIgnoreCase(data.hrefType)) {
                                        mSearchResultsAdapter.setBusFlightData(data, dep_date, arrCity, depCity);
                                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "hotelcouponShow");
                                        applyScrollAnimation();
                                    } else if (FLIGHT.equalsIgnoreCase(data.hrefType)) {
                                        mSearchResultsAdapter.setBusFlightData(data, dep_date, arrCity, depCity);
                                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "FlightDiscountShow");
                                        TripUserTrack.getInstance().trackExposure(
                                                "181.7406757.planeRrecommend.cell", getPageName(),
                                                "planeRrecommend_cell", getTrackArg());
                                        applyScrollAnimation();
                                    }else if (BUS.equalsIgnoreCase(data.hrefType)) {
                                        mSearchResultsAdapter.setBusFlightData(data, dep_date, arrCity, depCity);
                                        applyScrollAnimation();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    if (!destroyFlag) {
                        TLog.d(
                                "TrainListFragment",
                                message.getErrorCode() + ", " + message.getErrorMsg() + ", " + message.getErrorDesp
                                        ());
                        mBusFlightRequest = null;
                    }
                }
            });
            mtopService.sendMessage(mBusFlightRequest);
        }
    }

    public HashMap<String, String> getTrackArg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("startCity", dep_location);
        map.put("endCity", arr_location);
        map.put("startDate", dep_date);
        return map;
    }

    /**
     * The first visible row is captured before notifyDataSetChanged and restored after it, so
     * inserting a banner does not make the list jump.
     */
    private void applyScrollAnimation() {
        final int pos = mSearchResultsView.getFirstVisiblePosition();
        mSearchResultsAdapter.notifyDataSetChanged();

        mSearchResultsView.setSelection(pos);
    }

    private void openPageTransit() {
        Bundle bundle = new Bundle();
        bundle.putString("from", dep_location);
        bundle.putString("to", arr_location);
        bundle.putString("date", dep_date);
        openPage("train_transit_list", bundle, Anim.city_guide);
    }

    /**
     * List positions run one ahead of adapter indices, so position 3 reads adapter item 2. Items
     * are dispatched by class: cross-business data, list banner, marketing banner, train row or
     * transit banner; any other class is ignored.
     */
    private void clickListItem(int position) {
        if (position - 1 < mSearchResultsAdapter.getCount()) {
            Object item = mSearchResultsAdapter.getItem(position - 1);
            if (item != null) {
                if (item instanceof TrainBusFlightData) {
                    crossBannerClick((TrainBusFlightData) item);
                } else if (item instanceof ListBannerBean) {
                    bannerItemClick();
                } else if (item instanceof TrainListMarketingBanner) {
                    marketingItemClick();
                } else if (item instanceof TrainListItem.TrainsBean) {
                    trainItemClick((TrainListItem.TrainsBean) item);
                } else if (item instanceof CrosBizTrainListAdapter.TransitBanner) {
                    transitItemClick();
                }
            }
        }
    }

    private void transitItemClick() {
        spmTrack(null, TrainSpmList.Train_List_Button_ZzEnterClick);

        openPageTransit();
    }

    /**
     * Tracks prismDk first. Flight and bus banners switch the host to tab 1 or tab 2 in tab mode;
     * otherwise flight opens its URL-decoded href through the URL parser and bus opens its raw
     * href as an H5 page. Hotel always opens its decoded href. An empty href does nothing.
     */
    private void crossBannerClick(TrainBusFlightData data) {
        prismDk();
        TripUserTrack.getInstance().setSubTriggerName("TrainList");
        if (FLIGHT.equalsIgnoreCase(data.hrefType)) {
            // 跳转机票Tab
            TripUserTrack.getInstance().uploadClickProps(null,
                    TrainSpmList.FLIGHTDISCOUNT.getName(), getTrackArg(), TrainSpmList.FLIGHTDISCOUNT.getSpm());
            if (mTrainListInteraction.isTabMode()) {
                mTrainListInteraction.switchTab(1);
            } else {
                if (!TextUtils.isEmpty(data.href)) {
                    openPage(FusionProtocolManager.parseURL(URLDecoder.decode(data.href)));
                }
            }
        } else if (BUS.equalsIgnoreCase(data.hrefType)) {
            if (mTrainListInteraction.isTabMode()) {
                mTrainListInteraction.switchTab(2);
            } else {
                if (!TextUtils.isEmpty(data.href)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.href);
                    openH5Page(bundle);
                }
            }
        } else if (HOTEL.equalsIgnoreCase(data.hrefType)) {
            if (!TextUtils.isEmpty(data.href)) {
                TripUserTrack.getInstance().uploadClickProps(null,
                        TrainSpmList.HOTELCOUPON.getName(),
                        null, TrainSpmList.HOTELCOUPON.getSpm());
                openPage(FusionProtocolManager.parseURL(URLDecoder.decode(data.href)));
            }
        }
    }

    /**
     * Uses only the row's first action and looks up its definition by id in the response's action
     * defines. A disabled style shows the definition's toast, if it has one. Otherwise the row is
     * marked selected and the page URL is built as target?params.
     */
    private void trainItemClick(TrainListItem.TrainsBean item) {
        if (item.getActions() != null && !item.getActions().isEmpty()) {
            TrainListItem.TrainsBean.ActionsBean actionBean = (TrainListItem.TrainsBean.ActionsBean) item.getActions()
                    .get(0);
            if (mTrainListData.getActionDefines() != null && actionBean != null) {
                ListActionDefinesBean actionDefine = (ListActionDefinesBean) mTrainListData.getActionDefines()
                        .get(actionBean.getActionDefineId());
                if (actionDefine != null) {
                    if (TextUtils.equals("disabled", actionDefine.getStyle())) {
                        //如果是灰色按钮，提示一下用户
                        if(!TextUtils.isEmpty(actionDefine.getToast())) {
                            toast(actionDefine.getToast(), Toast.LENGTH_LONG);
                        }
                    } else {
                        mSearchResultsAdapter.selectTrain(item);
                        FusionMessage fusionMessage = FusionProtocolManager.parseURL(actionDefine
                                .getTarget() + "?" + actionBean.getParams());
                        // trackInfo from the response is attached to the detail click only when
                        // present.
                        if (!TextUtils.isEmpty(item.getTrackInfo())) {
                            //埋点需要的参数：trackInfo（从网络处拿到）
                            Map<String, String> trackParam = new HashMap<>();
                            trackParam.put("trackInfo", item.getTrackInfo());
                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TRAINDETAIL.getName(), trackParam, TrainSpmList.TRAINDETAIL.getSpm());
                        } else {
                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TRAINDETAIL.getName(), null, TrainSpmList.TRAINDETAIL.getSpm());
                        }
                        // 带上专属包车参数
                        if (mIsOnlineSelect) {
                            // In online-select mode, the selected post tab's type takes precedence
                            // over the URL emily type, which is sent only when it is above zero.
                            fusionMessage.setParam("mIsOnlineSelect", true);
                            if (currentTabItem != null) {
                                fusionMessage.setParam("emilyType", currentTabItem.type);
                            } else if (mUrlEmilyType > 0) {
                                fusionMessage.setParam("emilyType", mUrlEmilyType);
                            }
                        }
                        openPage(fusionMessage);
                    }
                }
            }
        }
    }

    private void marketingItemClick() {
        if (mMarketingBanner != null && !TextUtils.isEmpty(mMarketingBanner.href)) {
            openPage(FusionProtocolManager.parseURL(mMarketingBanner.href));
        }

    }

    /**
     * Tracks prismDk, then opens the banner href only when the banner data and its href are
     * present.
     */
    private void bannerItemClick() {
        prismDk();
        if (listBannerData != null && !TextUtils.isEmpty(listBannerData.getHref())) {
            TripUserTrack.getInstance().uploadClickProps(null,
                    TrainSpmList.YELLOWCLICK.getName(), null, TrainSpmList.YELLOWCLICK.getSpm());
            openPage(FusionProtocolManager.parseURL(listBannerData.getHref()));
        }
    }

    /**
     * Tracks a button click named by the banner's resource number, with its track args under
     * _prism_dk. Does nothing while tmsBanner is null.
     */
    private void prismDk() {
        if (tmsBanner != null) {
            Map<String, String> averageInfoMap = new HashMap<>();
            averageInfoMap.put("_prism_dk", tmsBanner.trackArgs);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                    CT.Button, tmsBanner.__resource_no, averageInfoMap);
        }
    }


    /**
     * Cancels the pending plain request and clears the field so that requestTrainList can send
     * again.
     */
    private void cancelRequest() {
        if (mMtopMsg != null) {
            FusionBus.getInstance(getActivity()).cancelMessage(mMtopMsg);
            mMtopMsg = null;
        }
    }

    /**
     * Wires the retry button of the network-error view to requestData.
     */
    void initView() {
        mNetErrorView.findViewById(R.id.trip_btn_refresh).setBackgroundDrawable(getResources().getDrawable(R.drawable
                .bg_net_error_refresh));
        mNetErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Opens the grab page from the latest result and tracks the click. Nothing happens before a
     * result arrives or when the result has no grab URL.
     */
    public void checkReturn() {
        if (mTrainListData != null && !TextUtils.isEmpty(mTrainListData.getGrabUrl())) {
            openPage(FusionProtocolManager.parseURL(mTrainListData.getGrabUrl()));
            TripUserTrack
                    .getInstance()
                    .uploadClickProps(null, TrainSpmList.GRAB.getName(), null, TrainSpmList.GRAB.getSpm());
        }
    }

    public void popBack() {
        TripUserTrack.getInstance().uploadClickProps(null,
                TrainSpmList.BACK.getName(), null, TrainSpmList.BACK.getSpm());
    }

    /**
     * When the page was opened with is_open_main_page, back pops this page and opens the train
     * home with the original route arguments and the current, possibly corrected, date. It then
     * reports the key as handled.
     */
    private boolean isOpenHome() {
        boolean result = false;
        if (getArguments().getBoolean("is_open_main_page", false)) {
            popToBack();
            Bundle bundle = new Bundle();
            bundle.putString("arr_location", getArguments().getString("arr_location"));
            bundle.putString("dep_location", getArguments().getString("dep_location"));
            bundle.putString("dep_date", dep_date);
            openPage(MetaInfo.Page.PAGE_TRAIN_HOME.openPageName, bundle, Anim.none);
            result = true;
        }
        return result;
    }

    /**
     * Sends one plain request at a time: nothing is sent while mMtopMsg is pending. Scene and
     * emily type are set only in online-select mode; a selected post tab forces scene 2 with the
     * tab's own type. If no fusion bus can be obtained, the message is dropped and the
     * network-error view replaces the list.
     */
    private void requestTrainList(int sortType, SortCallback sortCallback) {
        if (mMtopMsg == null) {
            TrainStationToStationQueryNet.TrainListRequest request = new TrainStationToStationQueryNet
                    .TrainListRequest();
            request.setArrLocation(arr_location);
            request.setDepLocation(dep_location);
            request.setDepDate(dep_date);
            request.setSortType(sortType);
            if (mIsOnlineSelect && null != currentTabItem) {
                request.setSceneType("2");//专属包车
                request.setEmilyType(currentTabItem.type);
            } else if (mIsOnlineSelect) {
                request.setSceneType(mUrlSceneType + "");
                request.setEmilyType(mUrlEmilyType);
            }
            if (!TextUtils.isEmpty(emilyAfterTime)) {
                request.setEmilyAfterTime(emilyAfterTime);
            }
            mMtopMsg = new MTopNetTaskMessage<>(request, TrainStationToStationQueryNet.TrainListResponse
                    .class);
            // Building the callback here overwrites mCallback even before the message is sent.
            mMtopMsg.setFusionCallBack(new TrainListRequestCallback(sortType, sortCallback, false));
            if (mtopService == null) {
                mtopService = FusionBus.getInstance(StaticContext.application());
            }
            if (mtopService == null) {
                mMtopMsg = null;
                mEnabledSortBar = false;
                mNetErrorView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mNoResultView.setVisibility(View.GONE);
            } else {
                mtopService.sendMessage(mMtopMsg);
            }
        }

    }

    /**
     * Recomputes the subtitle and empty state from the adapter's filtered trains; a null array
     * changes nothing. For example, 12 trains with bookable "0" gives "12趟列车-无票". 0 trains clears
     * the subtitle with the alert flag and shows the filter-empty state.
     */
    private void updateListViewByFilter() {
        if (mSearchResultsAdapter.getFilteredTrains() != null) {
            int trainsCount = mSearchResultsAdapter.getFilteredTrains().length;
            if (trainsCount > 0) {
                if (mSearchResultsAdapter.getFilteredTrains() != null) {
                    String hasticket = "";
                    if (mTrainListData != null && TextUtils.equals("0", mTrainListData.getBookable())) {
                        hasticket = "-无票";
                    }
                    setSubTitle(mSearchResultsAdapter.getFilteredTrains().length + "趟列车" + hasticket, false);
                }
            }
            if (trainsCount > 0) {
                filterHaveResult(true);
            } else {
                filterHaveResult(false);
                setSubTitle("", true);
            }
        }

    }

    /**
     * The list stays visible in both cases. With no result, the no-result view appears unless the
     * adapter footer is showing.
     */
    private void filterHaveResult(boolean haveResult) {
        if (haveResult) {
            mNoResultView.setVisibility(View.GONE);
            mSearchResultsView.setVisibility(View.VISIBLE);

        } else {
            if (mSearchResultsAdapter.isFooterVisible()) {
                mNoResultView.setVisibility(View.GONE);
            } else {
                mNoResultView.setVisibility(View.VISIBLE);
                mNoResultText.setText("抱歉亲，没有找到符合条件的车次\n请更改筛选条件");
            }
            mSearchResultsView.setVisibility(View.VISIBLE);
        }
    }

    private void setSubTitle(String str, boolean isShowAlert) {
        mTrainListInteraction.setSubTitle(str, isShowAlert);
    }


    /**
     * Opens train detail only for a TrainInfo item whose canorder is 0, prefetching detail data
     * first. Depart and arrive times earlier than the corrected current time are replaced by it;
     * both are yyyy-MM-dd HH:mm strings, so string comparison follows time order.
     */
    private void doIntentToTrainDetail(int position) {
        Bundle args = new Bundle();
        Object item = mSearchResultsAdapter.getItem(position);
        TrainInfo trainInfo = null;
        if (item instanceof TrainInfo) {
            trainInfo = ((TrainInfo) item);
        }

        if (null != trainInfo && trainInfo.canorder == 0) {
            prefetchDetailsPageInfo(trainInfo.departStation, trainInfo.arriveStation, dep_date, trainInfo.trainNo);
            Map<String, String> averageInfoMap = new HashMap<>();
            averageInfoMap.put("_prism_dk", trainInfo._prism_dk);
            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TRAINDETAIL.getName(), null,
                    TrainSpmList.TRAINDETAIL.getSpm());

            args.putString("open_time", trainInfo.openTime);
            args.putString("dep_location", trainInfo.departStation);
            args.putString("arr_location", trainInfo.arriveStation);
            String currentTime = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis(), "yyyy-MM-dd HH:mm");
            String depTime = trainInfo.departTime;
            if (depTime.compareTo(currentTime) < 0) {
                args.putString("dep_time", currentTime);
            } else {
                args.putString("dep_time", depTime);
            }
            String arrTime = trainInfo.arriveTime;
            if (arrTime.compareTo(currentTime) < 0) {
                args.putString("arr_time", currentTime);
            } else {
                args.putString("arr_time", arrTime);
            }
            args.putString("train_no", trainInfo.trainNo);
            args.putString("dep_date", dep_date);
            args.putInt("cost_time", trainInfo.costTime);
            args.putInt("mStudentCalendarSwitch", studentCalendarSwitch);
            args.putString("studentCalendarText", studentCalendarText);
            args.putInt("is_end", trainInfo.isEnd);
            // stockType 0 adds one more click track before the page opens.
            if (trainInfo.stockType == 0) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                        CT.Button, "TrainDetailNoTicket");
            }
            args.putString("arriveCity", arr_location);
            args.putString("depCity", dep_location);
            openPage(true, MetaInfo.Page.PAGE_TRAIN_NO_DETAIL.openPageName,args, Anim.city_guide);
        }
    }


    /**
     * Builds the same bundle as the position overload, but tracks the click on the page with the
     * item's _prism_dk instead of uploading detail click props.
     */
    private void doIntentToTrainDetail(TrainInfo trainInfo) {
        Bundle args = new Bundle();
        if (null != trainInfo && trainInfo.canorder == 0) {
            prefetchDetailsPageInfo(trainInfo.departStation, trainInfo.arriveStation, dep_date, trainInfo.trainNo);
            Map<String, String> averageInfoMap = new HashMap<>();
            averageInfoMap.put("_prism_dk", trainInfo._prism_dk);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                    CT.Button, "TrainDetail", averageInfoMap);
            args.putString("open_time", trainInfo.openTime);
            args.putString("dep_location", trainInfo.departStation);
            args.putString("arr_location", trainInfo.arriveStation);
            String currentTime = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis(), "yyyy-MM-dd HH:mm");
            String depTime = trainInfo.departTime;
            if (depTime.compareTo(currentTime) < 0) {
                args.putString("dep_time", currentTime);
            } else {
                args.putString("dep_time", depTime);
            }
            String arrTime = trainInfo.arriveTime;
            if (arrTime.compareTo(currentTime) < 0) {
                args.putString("arr_time", currentTime);
            } else {
                args.putString("arr_time", arrTime);
            }
            args.putString("train_no", trainInfo.trainNo);
            args.putString("dep_date", dep_date);
            args.putInt("cost_time", trainInfo.costTime);
            args.putInt("mStudentCalendarSwitch", studentCalendarSwitch);
            args.putString("studentCalendarText", studentCalendarText);
            args.putInt("is_end", trainInfo.isEnd);
            if (trainInfo.stockType == 0) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                        CT.Button, "TrainDetailNoTicket");
            }
            args.putString("arriveCity", arr_location);
            args.putString("depCity", dep_location);
            openPage(true, MetaInfo.Page.PAGE_TRAIN_NO_DETAIL.openPageName,args, Anim.city_guide);
        }
    }

    /**
     * Prefetches detail data into memory, keyed by the concatenated stations, date and train
     * number, with a 2000 ms timeout and no forced refresh. The shared request object is refilled
     * on each call, and the emily type is read from currentTabItem.
     */
    void prefetchDetailsPageInfo(String depStation, String arrStaion, String depDate, String trainNo) {
        if (mTrainDetailRequest != null) {
            //详情页预取
            PrefetchPolicy policy = new MemoryPrefetchPolicy.Builder().setForceRefresh(false).setTimeoutMillis(2000)
                    .setRequestKey(depStation + arrStaion + depDate + trainNo).build();

            mTrainDetailRequest.setSupportActive(1002);
            mTrainDetailRequest.setArrStation(arrStaion);
            mTrainDetailRequest.setDepStation(depStation);
            mTrainDetailRequest.setDepDate(depDate);
            mTrainDetailRequest.setTrainNo(trainNo);
            mTrainDetailRequest.setPrefetchPolicy(policy);
            mTrainDetailRequest.setEmilyType(currentTabItem.type);

            PrefetchManager.getInstance()
                    .prefetch(mTrainDetailRequest, TrainDetailQueryNet.TrainDetailResponse.class);
        }
    }

    /**
     * Created once. sortNames is read from the sort adapter at that moment, which clickSortByTime
     * has just filled. A tap checks the new row and maps rows 0, 1 and 2 to sort types 1, 2 and 3,
     * with a callback that relabels the first bar button. 100 ms later it clears ticket-first,
     * requests again with the new sort, scrolls to top and closes the panel.
     */
    private AdapterView.OnItemClickListener getSortItemClickListener() {
        if (mSortItemClickListener == null) {
            mSortItemClickListener = new AdapterView.OnItemClickListener() {
                String[] sortNames = mSortAdapter.getItems();

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting isClickSort makes the delayed requestData send mCallback with the
                    // request.
                    isClickSort = true;
                    String str = mSortAdapter.getItemText(position);
                    int oldCheck = mSortAdapter.getSelectedPosition();
                    if (position != oldCheck) {
                        mSortCheckedPos = position;
                        TrainSortOrFilterAdapter.ValueHolder oldValueHolder = (TrainSortOrFilterAdapter.ValueHolder)
                                parent.getChildAt(oldCheck).getTag();

                        TrainSortOrFilterAdapter.ValueHolder valueHolder = (TrainSortOrFilterAdapter.ValueHolder)
                                view.getTag();
                        oldValueHolder.checkBox.setChecked(false);
                        valueHolder.checkBox.setChecked(true);
                    }
                    if (str.equals(sortNames[0])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.SORTTIMESTARTEARLY.getName(), null, TrainSpmList.SORTTIMESTARTEARLY.getSpm());
                        mSortType = 1;
                        mCallback = new SortCallback() {
                            @Override
                            public void onSortApplied() {
                                mBottomFilterView.setFirstFilterText(sortNames[0]);
                            }
                        };
                        mBottomFilterView.setFirstIndiVisible(View.VISIBLE);
                    } else if (str.equals(sortNames[1])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.SORTTIMESTARTLATE.getName(), null, TrainSpmList.SORTTIMESTARTLATE.getSpm());
                        mSortType = 2;
                        mCallback = new SortCallback() {
                            @Override
                            public void onSortApplied() {
                                mBottomFilterView.setFirstFilterText(sortNames[1]);
                            }
                        };
                        mBottomFilterView.setFirstIndiVisible(View.VISIBLE);
                    } else if (str.equals(sortNames[2])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.SORTTIMESHORT.getName(), null, TrainSpmList.SORTTIMESHORT.getSpm());
                        mSortType = 3;
                        mCallback = new SortCallback() {
                            @Override
                            public void onSortApplied() {
                                mBottomFilterView.setFirstFilterText(sortNames[2]);
                            }
                        };
                        mBottomFilterView.setFirstIndiVisible(View.VISIBLE);
                    }

                    // Refreshes only the subtitle now; the rows change when the new response
                    // arrives.
                    updateListViewByFilter();

                    mSortAdapter.setSelectedPosition(position);
                    mSortAdapter.notifyDataSetChanged();

                    new Handler().postDelayed(new RunnableWithLifecycle(TrainListFragment.this) {
                        @Override
                        public void runWithLifecycle() {
                            if (!destroyFlag) {
                                mSearchResultsAdapter.setFinalFilter(null);
                                mTicketFirstFilter = false;
                                mBottomFilterView.setForthIndiVisible(View.GONE);
                                mBottomFilterView.setForthFilterText("有票优先");
                                requestData();
                                mSearchResultsView.setSelection(0);//auto scroll
                                pushDownAnim();
                            }
                        }
                    }, 100);
                }
            };
        }
        return mSortItemClickListener;
    }

    /**
     * Created once with the resource names. The tapped row's text picks the second-level filter:
     * the first name removes it, and the next four set the high-speed, express, fast or other key.
     * The bar label takes the chosen text, and the list is filtered locally with no new request.
     */
    private AdapterView.OnItemClickListener getFilterItemClickListener() {
        if (mFilterItemClickListener == null) {
            mFilterItemClickListener = new AdapterView.OnItemClickListener() {
                String[] filterNames = mAct.getResources().getStringArray(R.array.trip_train_list_filter_train);

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String str = mSortAdapter.getItemText(position);
                    // The indicator is hidden only for the first name, which removes the filter.
                    if (filterNames != null && filterNames.length >= 1 && str.equals(filterNames[0])) {
                        mBottomFilterView.setSecondIndiVisibility(View.GONE);
                    } else {
                        mBottomFilterView.setSecondIndiVisibility(View.VISIBLE);
                    }

                    if (str.equals(filterNames[0])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.FILTERTRAINTYPEALL.getName(), null, TrainSpmList.FILTERTRAINTYPEALL.getSpm());
                        mSearchResultsAdapter.setSecondFilter((KeyGenerator) null);
                        mBottomFilterView.setSecondFilterText(filterNames[0]);
                    } else if (str.equals(filterNames[1])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.FILTERTRAINTYPEGDC.getName(), null, TrainSpmList.FILTERTRAINTYPEGDC.getSpm());
                        mSearchResultsAdapter.setSecondFilter(TrainListSortTools.getGdcFilter());
                        mBottomFilterView.setSecondFilterText(filterNames[1]);
                    } else if (str.equals(filterNames[2])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.FILTERTRAINTYPETZ.getName(), null, TrainSpmList.FILTERTRAINTYPETZ.getSpm());
                        mSearchResultsAdapter.setSecondFilter(TrainListSortTools.getTeKuaiFilter());
                        mBottomFilterView.setSecondFilterText(filterNames[2]);
                    } else if (str.equals(filterNames[3])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.FILTERTRAINTYPEKP.getName(), null, TrainSpmList.FILTERTRAINTYPEKP.getSpm());
                        mSearchResultsAdapter.setSecondFilter(TrainListSortTools.getPuKuaiFilter());
                        mBottomFilterView.setSecondFilterText(filterNames[3]);
                    }else if (str.equals(filterNames[4])) {
                        TripUserTrack.getInstance().uploadClickProps(null,
                                TrainSpmList.FILTERTRAINTYPEOTHER.getName(), null, TrainSpmList.FILTERTRAINTYPEOTHER.getSpm());
                        mSearchResultsAdapter.setSecondFilter(TrainListSortTools.getOtherFilter());//其他列车：除动车高铁外的车次
                        mBottomFilterView.setSecondFilterText(filterNames[4]);
                    }

                    final int oldCheck = mSortAdapter.getSelectedPosition();
                    if (oldCheck != position) {
                        mFilterCheckedPos = position;
                        // getChildAt can return null, so both holders are checked before their
                        // checkboxes change.
                        final View oldView = mSortView.getChildAt(oldCheck);
                        if (oldView != null) {
                            TrainSortOrFilterAdapter.ValueHolder oldValueHolder = (TrainSortOrFilterAdapter.ValueHolder)
                                    oldView.getTag();
                            TrainSortOrFilterAdapter.ValueHolder valueHolder = (TrainSortOrFilterAdapter.ValueHolder)
                                    view.getTag();
                            if (oldValueHolder != null && oldValueHolder.checkBox != null) {
                                oldValueHolder.checkBox.setChecked(false);
                            }

                            if (valueHolder != null && valueHolder.checkBox != null) {
                                valueHolder.checkBox.setChecked(true);
                            }
                        }
                    }

                    updateListViewByFilter();

                    mSortAdapter.setSelectedPosition(position);
                    mSortAdapter.notifyDataSetChanged();

                    new Handler().postDelayed(new RunnableWithLifecycle(TrainListFragment.this) {
                        @Override
                        public void runWithLifecycle() {
                            if (!destroyFlag) {
                                // Only scrolls to top and closes the panel; unlike a sort tap,
                                // nothing is requested.
                                mSearchResultsView.setSelection(0);
                                pushDownAnim();
                            }
                        }
                    }, 100);
                }
            };
        }
        return mFilterItemClickListener;
    }

    /**
     * Visibility is set before the animation call, which also shows the overlay.
     */
    private void pushUpAnim() {
        mSortView.setVisibility(View.VISIBLE);
        AnimUtils.showWithAnimation(mAct, mSortView, mAlphaView);
    }

    /**
     * Hides the panel and, through the animation helper, the overlay too.
     */
    private void pushDownAnim() {
        mSortView.setVisibility(View.GONE);
        AnimUtils.hideWithAnimation(mAct, mSortView, mAlphaView);
    }

    /**
     * Back closes the filter sheet first, then the sort panel, then goes to home when isOpenHome
     * asks for it. Only otherwise does it fall through to the superclass, after the list item
     * listener is detached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFilterView.getVisibility() == View.VISIBLE && mFilterHelper != null) {
                mFilterHelper.dismiss();
                return true;
            } else if (mSortView.getVisibility() == View.VISIBLE) {
                pushDownAnim();
                return true;
            } else {
                if (isOpenHome()) {
                    return true;
                } else {
                    if (mSearchResultsView != null) {
                        mSearchResultsView.setOnItemClickListener(null);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the route and date from the new data, where null values also overwrite, rebuilds the
     * error and filter views, moves a past date to today and requests again. Unlike
     * afterViewCreated it has no URL fallback and no 400 ms delay.
     */
    @Override
    public void onFragmentDataReset(Bundle data) {
        super.onFragmentDataReset(data);
        arr_location = data.getString("arr_location");
        dep_location = data.getString("dep_location");
        dep_date = data.getString("dep_date");
        initView();
        initFilterView();
        String todayStr = getFormatDate(TrainApplication.getCorrectionTimeMillis());
        if (TextUtils.isEmpty(dep_date) || dep_date.compareTo(todayStr) < 0) {//历史的日期，调整为今天
            dep_date = todayStr;
        }
        requestData();
    }

    /**
     * Current station-tab entries (departure names, then arrival names). allStationsTemp holds the
     * previous list to detect a change.
     */
    private String[] allStations;
    private String[] allStationsTemp;

    /**
     * Rows confirmed in the sheet for the station tab and the seat tab.
     */
    private List<Integer> selectItemsStation, selectItemsSeat;
    /**
     * Key 0 holds station rows and key 1 seat rows; they are checked again when the sheet reopens.
     */
    private SparseArray<List<Integer>> currentChoosedItems;

    /**
     * Turns confirmed station rows into departure and arrival name lists. Indices below the
     * departure count are departures; the next ones are arrivals offset by that count. Example:
     * with 3 departures and 2 arrivals, row 4 gives arrival index 1, and a row beyond both lists
     * adds nothing.
     */
    public void updateFilterStationResult() {
        List<String> tempDepStation = new ArrayList<String>();
        List<String> tempArrStation = new ArrayList<String>();

        for (Integer selectedPos : selectItemsStation) {//get dep_station && arrive station
            String depStation;
            String arrStation;
            if (sortDepStation.size() > selectedPos) {//dep
                depStation = sortDepStation.get(selectedPos);
                arrStation = "";
            } else if (sortArriveStation.size() > selectedPos - sortDepStation.size()) {//arrive
                arrStation = sortArriveStation.get(selectedPos - sortDepStation.size());
                depStation = "";
            } else {
                arrStation = "";
                depStation = "";
            }

            if (!TextUtils.isEmpty(depStation))
                tempDepStation.add(depStation);
            if (!TextUtils.isEmpty(arrStation))
                tempArrStation.add(arrStation);
        }

        // 无限制 of 发时不限 && 到时不限
        boolean isNoLimit = false;
        // True only when exactly one departure name is chosen and it equals the no-limit string,
        // ignoring case. It is passed along with the station filter.
        if ((tempDepStation.size() == 1 && getString(R.string.train_no_limit).equalsIgnoreCase(tempDepStation.get(0))))
            isNoLimit = true;

        // 设置站点信息的条件
        mSearchResultsAdapter.setFourthFilter(TrainListSortTools.getStationFilter(tempDepStation, tempArrStation),
                isNoLimit);
    }

    /**
     * Also saves the confirmed rows for later and sets the third indicator, which is hidden only
     * when both tabs hold just row 0. Row 0 alone means no seat filter. Rows 1 to 5 map to codes
     * 1, 4, 8, 13 and 14, and row 6 changes how the list is passed.
     */
    public void updateFilterSeatResult() {
        if (selectItemsStation != null) {
            if (selectItemsStation.size() == 1 && selectItemsStation.get(0) == 0 && selectItemsSeat.size() == 1 &&
                    selectItemsSeat.get(0) == 0) {
                mBottomFilterView.setThirdIndiVisible(View.GONE);
            } else {
                mBottomFilterView.setThirdIndiVisible(View.VISIBLE);
            }

            if (currentChoosedItems == null){
                currentChoosedItems = new SparseArray<>();
            }
            currentChoosedItems.clear();
            currentChoosedItems.put(0, selectItemsStation);
            currentChoosedItems.put(1, selectItemsSeat);

            boolean hasOther = false;
            int[] seatTypes;

            List<Integer> mSeatTypes = new ArrayList<>();
            if (selectItemsSeat.size() == 1 && selectItemsSeat.get(0) == 0) {
                mSearchResultsAdapter.setThirdFilter(TrainListSortTools.getSeatFilter(false, null));//不过滤
            } else {
                for (Integer selectedPos : selectItemsSeat) {
                    switch (selectedPos) {
                        case 1:
                            mSeatTypes.add(1);
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPEYZ.getName(), null, TrainSpmList.FILTERSEATTYPEYZ.getSpm());
                            break;
                        case 2:
                            mSeatTypes.add(4);
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPEYW.getName(), null, TrainSpmList.FILTERSEATTYPEYW.getSpm());
                            break;
                        case 3:
                            mSeatTypes.add(8);
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPERW.getName(), null, TrainSpmList.FILTERSEATTYPERW.getSpm());
                            break;
                        case 4:
                            mSeatTypes.add(13);
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPEONE.getName(), null, TrainSpmList.FILTERSEATTYPEONE.getSpm());
                            break;
                        case 5:
                            mSeatTypes.add(14);
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPETWO.getName(), null, TrainSpmList.FILTERSEATTYPETWO.getSpm());
                            break;
                        case 6:
                            // 其他包含 高软 && 动卧 && 软座
                            TripUserTrack.getInstance().uploadClickProps(null,
                                    TrainSpmList.FILTERSEATTYPEOTHER.getName(), null, TrainSpmList.FILTERSEATTYPEOTHER.getSpm());
                            hasOther = true;
                            break;
                    }
                }
                // With row 6 chosen, the five codes minus the chosen ones are passed with false.
                // Example: rows 2 and 6 give chosen codes [4], so 1, 8, 13 and 14 are passed.
                if (hasOther) {
                    List<Integer> mSelectTypesTemp = new ArrayList<Integer>();
                    mSelectTypesTemp.add(1);
                    mSelectTypesTemp.add(4);
                    mSelectTypesTemp.add(8);
                    mSelectTypesTemp.add(13);
                    mSelectTypesTemp.add(14);

                    if (mSeatTypes.size() > 0) {
                        for (Integer cuntSelectPos : mSeatTypes) {//便利跳转出选中的
                            for (Iterator<Integer> it = mSelectTypesTemp.iterator(); it.hasNext(); ) {
                                if (it.next().equals(cuntSelectPos)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                    } else {
                        // With only row 6 chosen, mSeatTypes gets all five codes, and the array is
                        // built from the unchanged five-code list.
                        mSeatTypes.clear();
                        mSeatTypes.addAll(mSelectTypesTemp);
                    }

                    seatTypes = new int[mSelectTypesTemp.size()];

                    for (int i = 0; i < seatTypes.length; i++) {
                        seatTypes[i] = mSelectTypesTemp.get(i);
                    }
                    // 选中的(除 其他外的)取反包含其他
                    mSearchResultsAdapter.setThirdFilter(TrainListSortTools.getSeatFilter(false, seatTypes));
                } else {
                    // Without row 6, exactly the chosen codes are passed with true; for example
                    // rows 1 and 3 give [1, 8].
                    seatTypes = new int[mSeatTypes.size()];
                    for (int j = 0; j < seatTypes.length; j++) {
                        seatTypes[j] = mSeatTypes.get(j);
                    }
                    // 座位类型筛选
                    mSearchResultsAdapter.setThirdFilter(TrainListSortTools.getSeatFilter(true, seatTypes));
                }
            }
        }
    }


    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_LIST.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.7406757.0.0";
    }

    /**
     * Ends the pull-to-refresh animation, but only after the first result and only once the list
     * has an adapter.
     */
    private void onLoad() {
        if (mAfterInit && mRefreshLayout != null) {
            if (mSearchResultsView.getAdapter() != null) {
                mRefreshLayout.onPullDownRefreshComplete(true);
            }
        }
    }

    private void requestCrossSaleData() {
        requestFlightCheapestPrice();
        requestMarketingData();
    }

    /**
     * Handles the plain list request and, with the wifi switch on, the JavaScript search. A plain
     * result replaces the trains, a JS result only updates labels on them, and a JS failure falls
     * back to a plain request.
     */
    class TrainListRequestCallback extends FusionCallBack {
        private int sortType;
        private boolean isJsRequest;

        /**
         * Writes the shared mCallback rather than a field of its own, so the most recently built
         * callback decides whether a sort label update runs.
         */
        TrainListRequestCallback(int sortType, SortCallback sortCallback, boolean isJsRequest) {
            mCallback = sortCallback;
            this.sortType = sortType;
            this.isJsRequest = isJsRequest;
        }

        /**
         * Shows progress, hides the error views, disables the bar until data returns and sets a
         * loading subtitle.
         */
        @Override
        public void onStart() {
            if (!destroyFlag) {
                if (mTrainListInteraction != null) {
                    mTrainListInteraction.showProgressDialog();
                }
                resetErrorView();
                mEnabledSortBar = false;
                mSearchResultsView.setVisibility(View.VISIBLE);
                setSubTitle("正在加载", false);
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            if (!destroyFlag) {
                if (isJsRequest) {
                    measureSuccess();
                }
                handleResult(message);
            }
        }

        /**
         * Order matters here. Trains are loaded in updateStationFilter before applyHighSpeedFilter
         * inspects the filtered trains, the first-level key is reset, and only then are the sort
         * label and subtitle refreshed. Null data or a count of "0" shows the empty result
         * instead.
         */
        private void handleResult(FusionMessage message) {
            if (mSearchResultsAdapter != null) {
                trackPageLoad();
                mTrainListInteraction.dismissProgressDialog();
                mRefreshLayout.setVisibility(View.VISIBLE);
                onLoad();
                mAfterInit = true;
                //判断是否是点排序后的的请求结果停止动画
                isClickSort = false;
                // Clearing the pending message lets the next requestTrainList run.
                mMtopMsg = null;

                TrainStationToStationQueryNet.TrainListResponse response = (TrainStationToStationQueryNet
                        .TrainListResponse) message
                        .getResponseData();
                mTrainListData = response.getData();
                if (mTrainListData != null && !TextUtils.equals(mTrainListData.getCount(), "0")) {
                    // bottom filter view show if trainlist has any result
                    // refresh bottomFilterView

                    if ("1".equals(mTrainListData.getEnableGrab())) {
                        // enableGrab "1" puts the booking entry in the nav bar; checkReturn opens
                        // it.
                        mTrainListInteraction.setNavBarRightTitle("预约\n购票");
                    }

                    showBottomFilter();

                    dealWithCrossSaleData();

                    dealWithPostBanner();

                    updateStationFilter();

                    applyHighSpeedFilter();

                    resetSortKey();

                    mEnabledSortBar = true;

                    mSearchResultsView.setSelection(0);//auto scroll

                    // 如果是专属包车 无机票、酒店活动包车
                    if (!mIsOnlineSelect) {
                        // Cross-sale data is requested after each non-empty result, outside
                        // online-select mode.
                        requestCrossSaleData();
                    }

                    // Non-null only when the request came from a sort tap.
                    if (mCallback != null) {
                        mCallback.onSortApplied();
                    }

                    updateListViewByFilter();

                } else {
                    // Reports the blank page with a fixed reason before switching to the no-result
                    // view.
                    StatisticsPerformance.getInstance().statisticsBlankPageTrack(
                            "train",
                            getPageName(),
                            "empty_result",
                            "亲，没有找到符合条件的车次，请重新查询",
                            "-",
                            10
                    );
                    mBottomFilterView.setVisibility(View.GONE);
                    mNoResultView.setVisibility(View.VISIBLE);
                    mNoResultText.setText("亲，没有找到符合条件的车次，请重新查询");
                    setSubTitle("0趟列车", true);
                    mEnabledSortBar = false;
                    trackPageLoad();
                }
            }
        }

        /**
         * Drops a response whose date no longer matches dep_date. Otherwise it loads trains and
         * transit info, then rebuilds allStations. If the sorted names differ from the previous
         * sorted list, the sheet is shown, reset and dismissed so its checked rows match the new
         * stations.
         */
        private void updateStationFilter() {
            if (!mTrainListData.getDepDate().equals(dep_date)) {
                // 比较是否是当前的日期（防止晚到的结果）
                TLog.d(TAG, "old result that dep date does not equal with current dep date");
            } else {
                // 这里使用size，减少循环的时候size()方法的调用
                if (mTrainListData.getTrains() != null) {
                    int size = mTrainListData.getTrains().size();
                    mSearchResultsAdapter.setTransitInfo(mTrainListData.getTransHint(), mTrainListData.getTransable());

                    // Plain results replace the train array; JS results only update labels on the
                    // array already shown.
                    if (!isJsRequest) {
                        mSearchResultsAdapter.setTrains((TrainListItem.TrainsBean[]) mTrainListData.getTrains()
                                .toArray(new TrainListItem.TrainsBean[size]));
                    } else {
                        mSearchResultsAdapter.updateTrainLabels((TrainListItem.TrainsBean[]) mTrainListData.getTrains()
                                .toArray(new TrainListItem.TrainsBean[size]));
                    }

                    mSearchResultsAdapter.setActionDefines(mTrainListData.getActionDefines());
                    mSearchResultsAdapter.notifyDataSetChanged();


                    // filter 已经赋值
                    ArrayList<String> allStationFilters = new ArrayList<>();
                    sortDepStation = (List<String>) mSearchResultsAdapter.getFilterOptions().get("dep_station");
                    allStationFilters.addAll(sortDepStation);
                    sortArriveStation = (List<String>) mSearchResultsAdapter.getFilterOptions().get
                            ("arrive_station");
                    allStationFilters.addAll(sortArriveStation);

                    // 缓存上次 站点数据 判断是否需要刷新FilterView
                    if (allStations != null && allStations.length > 0) {
                        // A copy is needed because allStationsTemp is sorted in place below.
                        allStationsTemp = new String[allStations.length];
                        System.arraycopy(allStations, 0, allStationsTemp, 0, allStations.length);
                    }

                    // allStations 更新原有站点筛选
                    allStations = allStationFilters.toArray(new String[allStationFilters.size()]);
                    if (allStations.length > 0 && allStationsTemp != null && allStationsTemp.length > 0) {
                        String[] allStationsCopy = allStations.clone();
                        Arrays.sort(allStationsCopy);
                        Arrays.sort(allStationsTemp);
                        if (!Arrays.equals(allStationsCopy, allStationsTemp)) {
                            // filterView reset
                            // 弹出->复位->隐藏
                            mFilterHelper.showFilterView();
                            mFilterView.resetFilterView();
                            mFilterHelper.dismiss();
                        }
                    }
                }
            }
        }


        private void showBottomFilter() {
            mBottomFilterView.setVisibility(View.VISIBLE);
        }

        private void resetSortKey() {
            // Clears the first-level key, since the server response already follows mSortType.
            mSearchResultsAdapter.setFirstFilter((KeyGenerator) null);
        }

        /**
         * Runs only for the high-speed argument. On fallback the flag is cleared, so later results
         * neither try again nor show the toast again.
         */
        private void applyHighSpeedFilter() {
            if (isGDCChecked) {
                if (isExistHighSpeedTrain(mSearchResultsAdapter.getFilteredTrains())) {
                    mSearchResultsAdapter.setSecondFilter(TrainListSortTools.getGdcFilter());//过滤中数据
                    mBottomFilterView.setSecondFilterText("高铁动车(G/D/C)");
                    mBottomFilterView.setSecondIndiVisibility(View.VISIBLE);
                    mFilterCheckedPos = 1;
                } else {
                    isGDCChecked = false;

                    // 高铁动车跳转过来 若未查到 降级显示全部车次
                    if (mSearchResultsAdapter != null) {
                        mSearchResultsAdapter.setSecondFilter((KeyGenerator) null);//过滤中数据
                    }
                    mBottomFilterView.setSecondFilterText("全部车型");
                    mBottomFilterView.setSecondIndiVisibility(View.GONE);
                    mFilterCheckedPos = 0;

                    toast("暂无高铁动车，显示全部车次", Toast.LENGTH_LONG);
                }
            }
        }

        /**
         * Always stops progress and refresh and clears the pending message. A JS failure is
         * recorded and sent again as a plain request. A plain failure requests cross-sale data
         * outside online-select mode, then shows transit suggestions for the two no-train messages
         * or picks an error view by code.
         */
        @Override
        public void onFailed(FusionMessage message) {
            if (!destroyFlag) {
                mTrainListInteraction.dismissProgressDialog();
                TLog.d(TAG, "RequestTrainListCallback onFailed\nerror code is " + message.getErrorCode() + "\nerror " +
                        "msg is " + message.getErrorMsg());
                onLoad();
                if (mRefreshLayout != null) {
                    mRefreshLayout.onPullDownRefreshComplete(true);
                }
                mMtopMsg = null;

                // 禁用排序功能
                mEnabledSortBar = false;

                if (isJsRequest) {
                    measureFail(message);
                    commonRequestTrainList();
                } else {
                    setSubTitle("", true);

                    // 如果是专属包车 无机票、酒店活动包车：这里通过 mIsOnlineSelect 过滤
                    if (!mIsOnlineSelect) {
                        requestCrossSaleData();
                    }
                    if (TextUtils.equals(message.getErrorMsg(), "TRAIN_NO_ERROR_TO_TRANS") || "no_12306train_record_error".equalsIgnoreCase(message.getErrorMsg())) {
                        // For these two errors, the transit hint and flag come as message
                        // parameters.
                        final String transable = (String) message.getParam("transable");
                        final String transHint = (String) message.getParam("transHint");

                        if (mSearchResultsAdapter.getFilteredTrains() != null) {
                            mSearchResultsAdapter.clearTrains();
                        }

                        mSearchResultsAdapter.setTransitInfo(transHint, transable);
                        mSearchResultsAdapter.refreshItems();

                        mRefreshLayout.setVisibility(View.VISIBLE);

                    } else {
                        // Codes 1, 2 and 7 show the network-error view in place of the list. Any
                        // other code shows the no-result view with the server description.
                        switch (message.getErrorCode()) {
                            case 1:
                            case 2:
                            case 7:
                                mNetErrorView.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                                mNoResultView.setVisibility(View.GONE);
                                // Only a service-timeout message replaces the error view's text
                                // with its description.
                                if ("FAIL_SYS_SERVICE_TIMEOUT".equals(message.getErrorMsg())) {
                                    mNetErrorView.setErrorContent(message.getErrorDesp());
                                }
                                break;
                            default:
                                mNetErrorView.setVisibility(View.GONE);
                                mNoResultText.setText(message.getErrorDesp());
                                mNoResultView.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                    trackPageLoad();
                }
            }
        }

        @Override
        public void onCancel() {
            // On cancel the refresh animation is ended before the superclass handling.
            if (!destroyFlag) {
                onLoad();
                super.onCancel();
            }

        }
    }


    /**
     * Scrolls to the top with animation unless the selected position is already 0 or the adapter
     * is empty.
     */
    @Override
    public void backToListTop() {
        boolean isEmptyShow = mSearchResultsAdapter != null && mSearchResultsAdapter.getCount() == 0;
        if (mSearchResultsView.getSelectedItemPosition() != 0 && !isEmptyShow) {
            mSearchResultsView.scrollToTop(true);
        }
    }

    public void setDateChangedListener(BusListRecommendDatesGridAdapter.OnRecommendDateSelectedCallback listener) {

    }

    /**
     * Supplies the two-tab sheet: station rows from allStations, and seven seat rows from the seat
     * resource array. Row 0 of each tab starts checked.
     */
    public class TrainListFilterAdapter implements FilterHelper.FilterAdapter {

        @Override
        public int getTabCount() {
            return 2;
        }

        @Override
        public int getItemCount(int tab) {
            int itemCount = 0;
            if (tab == 0) {//选择车站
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
            FilterView.TabInfo tabInfo = null;
            if (tab == 0) {
                tabInfo = new FilterView.TabInfo(0, "选择车站", true);
            } else if (tab == 1) {
                tabInfo = new FilterView.TabInfo(0, "坐席类型", true);
            }

            return tabInfo;
        }

        @Override
        public FilterView.ItemInfo getItemInfo(int tab, int position) {
            String[] itemNames = null;
            if (tab == 0) {//选择车站
                itemNames = allStations;
            } else if (tab == 1) {//座席类型
                itemNames = mAct.getResources().getStringArray(R.array.trip_train_list_seat_filter);
            }

            boolean itemState = (position == 0) ? true : false;
            FilterView.ItemInfo itemInfo = null;
            if (itemNames != null) {
                itemInfo = new FilterView.ItemInfo(itemNames[position], itemState);//display name
            }

            return itemInfo;
        }

        @Override
        public List<Integer> getDisableItemList(int tab) {
            return null;
        }

    }

    /**
     * On confirm the sheet closes and the rows are stored per tab. Seat filtering runs first,
     * since it also saves currentChoosedItems and the third indicator, then station filtering,
     * then the subtitle. A null station selection applies nothing.
     */
    public class TrainListOnFilterListener implements FilterView.OnFilterListener {

        @Override
        public void onConfim(boolean hasChoosed,//default false
                             SparseArray<List<Integer>> choosedItems) {//default 0 && 0
            mFilterHelper.dismiss();

            selectItemsStation = choosedItems.get(0);//车站尾部positon
            selectItemsSeat = choosedItems.get(1);//座席尾部position

            if (selectItemsStation != null) {
                updateFilterSeatResult();
                updateFilterStationResult();
                updateListViewByFilter();
            }
        }

        @Override
        public void onCancle() {
            mFilterHelper.dismiss();
        }
    }

    /**
     * Keeps row 0 exclusive in each tab: checking row 0 unchecks every other row, and checking any
     * other row unchecks row 0.
     */
    public class TrainListOnItemChangedListener implements FilterView.OnItemChangedListener {

        @Override
        public void onItemChecked(int tab, int position, boolean isChecked) {

        }

        @Override
        public void onItemChanged(int tab, int currentChoosedItem) {
            if (tab == 0) {//车站选择
                if (currentChoosedItem == 0) {
                    for (int i = 1; i < allStations.length; i++) {
                        mFilterView.setItemInfoChecked(tab, i, false);
                    }
                } else {
                    try {
                        mFilterView.setItemInfoChecked(tab, 0, false);
                    } catch (Exception e) {
                        TLog.w(TAG, e);
                    }
                }
            } else if (tab == 1) {//座席类型
                if (currentChoosedItem == 0) {
                    for (int i = 1; i < 7; i++) {
                        mFilterView.setItemInfoChecked(tab, i, false);
                    }
                } else {
                    try {
                        mFilterView.setItemInfoChecked(tab, 0, false);
                    } catch (Exception e) {
                        TLog.w(TAG, e);
                    }
                }
            }

        }

    }


    /**
     * Passes the booth resource list and its display position to the adapter. Missing space info
     * gives -1, and missing booth data passes -1 with no list.
     */
    private void dealWithCrossSaleData() {
        if (mTrainListData != null && mTrainListData.getBoothData() != null && mTrainListData.getBoothData
                ().getData() != null) {
            TrainListItem.ResourceSpaceInfo info = mTrainListData.getBoothData().getData().getResourceSpaceInfo();

            mSearchResultsAdapter.setMarketingCoupons(info != null ? info.getDisplayPosition() : -1, mTrainListData
                    .getBoothData().getData().getResourceList());
        } else {
            mSearchResultsAdapter.setMarketingCoupons(-1, (List) null);
        }
    }

    /**
     * Shows the tips bar when the response banner has text, rendered as HTML. The arrow and click
     * handler are added only when a target exists; the handler reads the banner from
     * mTrainListData at click time.
     */
    private void dealWithPostBanner() {
        if (mTrainListData.getBanner() != null) {
            if (!TextUtils.isEmpty(mTrainListData.getBanner().getText())) {
                mBannerTipsContainer.setVisibility(View.VISIBLE);
                mBannerTips.setText(Html.fromHtml(mTrainListData.getBanner().getText()));

                if (TextUtils.isEmpty(mTrainListData.getBanner().getTarget())) {
                    // 如果没有target箭头隐藏
                    mBannerTipsArrow.setVisibility(View.GONE);
                } else {
                    mBannerTipsArrow.setVisibility(View.VISIBLE);
                    mBannerTipsContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TripUserTrack.getInstance().uploadClickProps(mBannerTipsContainer,"YellowClick",getTrackArg(),"181.7406757.1998410225.9383");
                            FusionMessage message = FusionProtocolManager.parseURL(mTrainListData.getBanner().getTarget());
                            openPage(message);
                        }
                    });
                }
            } else {
                mBannerTipsContainer.setVisibility(View.GONE);
            }
        } else {
            mBannerTipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true on the first train whose type TrainType.isHighSpeed accepts; null or empty
     * input gives false.
     */
    private boolean isExistHighSpeedTrain(TrainListItem.TrainsBean[] filteredTrains) {
        boolean existHighSpeedTrain = false;
        if (filteredTrains == null || filteredTrains.length == 0) {
            return existHighSpeedTrain;
        }

        for (TrainListItem.TrainsBean bean : filteredTrains) {
            if (TrainType.isHighSpeed(bean.getTrainType())) {
                existHighSpeedTrain = true;
                break;
            }
        }
        return existHighSpeedTrain;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchResultsAdapter != null) {
            mSearchResultsAdapter.dismissPopup();
        }
    }


    /**
     * Records a success alarm and the elapsed search time.
     */
    private void measureSuccess() {
        AppMonitor.Alarm.commitSuccess("Train_12306_Link", "search_success_rate");
        endMeasurement();
    }

    /**
     * Records a failure with a code from getErrCode; no timing is committed.
     */
    private void measureFail(FusionMessage message) {
        AppMonitor.Alarm.commitFail("Train_12306_Link", "search_success_rate", getErrCode(message), message.getErrorMsg());
    }

    /**
     * Default -2 covers a null message or empty error text. Lowercased text containing illegal
     * gives -3 and invalid gives -4. Any other text gives -5, unless it contains js_no_result
     * (case-sensitive), which keeps -2. Example: "Invalid Param" gives -4.
     */
    private String getErrCode(FusionMessage message) {
        String errCode = "-2";
        if (message != null && !TextUtils.isEmpty(message.getErrorMsg())) {
            if (message.getErrorMsg().toLowerCase().contains("illegal")) {
                errCode = "-3";
            } else if (message.getErrorMsg().toLowerCase().contains("invalid")) {
                errCode = "-4";
            } else if (!message.getErrorMsg().contains("js_no_result")) {
                errCode = "-5";
            }
        }

        return errCode;
    }

    // begin measurement
    private void beginMeasurement() {
        beginTs = System.currentTimeMillis();
    }

    // end measurement
    private void endMeasurement() {
        // Dimension and measure names must match those registered in registerMeasurement.
        DimensionValueSet valueSet = DimensionValueSet.create();
        valueSet.setValue("depStation", dep_location);
        valueSet.setValue("arrStation", arr_location);
        valueSet.setValue("depDate", dep_date);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("totalTime", System.currentTimeMillis() - beginTs);

        AppMonitor.Stat.commit("Train_12306_Link", "search_cost_time", valueSet, measureValueSet);
    }

    /**
     * Registers five measure points under one module, each with the same totalTime measure and
     * route and date dimensions. Only search_cost_time is committed here.
     */
    private void registerMeasurement() {
        hasRegister = true;
        DimensionSet dimensionSet = DimensionSet.create().addDimension("depStation").addDimension("arrStation")
                .addDimension("depDate");
        MeasureSet measureSet = MeasureSet.create().addMeasure("totalTime");
        AppMonitor.register("Train_12306_Link", "search_cost_time", measureSet, dimensionSet);
        AppMonitor.register("Train_12306_Link", "create_order_and_holding_seat_time", measureSet, dimensionSet);
        AppMonitor.register("Train_12306_Link", "create_order_link_time", measureSet, dimensionSet);
        AppMonitor.register("Train_12306_Link", "js_link_success_time", measureSet, dimensionSet);
        AppMonitor.register("Train_12306_Link", "quit_holding_seat", measureSet, dimensionSet);
    }

    /**
     * Runs after the result of a sort-triggered request arrives, to relabel the first bar button.
     */
    interface SortCallback {
        void onSortApplied();
    }

    // only records the js search measurement
    class MeasureCallback extends FusionCallBack {
        /**
         * Used when the wifi switch is off: success and failure are only measured, and the result
         * never reaches the list.
         */
        @Override
        public void onFinish(FusionMessage message) {
            if (!destroyFlag) {
                measureSuccess();
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            if (!destroyFlag) {
                measureFail(message);
            }

        }
    }

    @Override
    public void onClearFilter() {
        clearFilter();
    }

    @Override
    public void onTitleRightClicked() {
        checkReturn();
    }

    @Override
    public void onTitleLeftClicked() {
        popBack();
    }

    /**
     * Adapter callback for an empty filtered list. Shows the no-result view with a clear-filter
     * button that hides the view and runs clearFilter.
     */
    @Override
    public void noData() {
        mNoResultView.setVisibility(View.VISIBLE);
        mNoResultView.setNoResultButtonText("清空筛选");
        mNoResultText.setText("抱歉亲，没有找到符合条件的车次\n请更改筛选条件");
        mNoResultView.setNoResultButtonEvent(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mNoResultView.setVisibility(View.GONE);
                clearFilter();
            }
        });
    }

    /**
     * Resets the train-type, seat and station filters and their indicators, clears the saved sheet
     * rows, then refreshes. The time sort and the ticket-first toggle stay as they are.
     */
    private void clearFilter() {
        mSearchResultsView.setVisibility(View.VISIBLE);

        mFilterView.setCurrentTabSelected(0);
        mBottomFilterView.setSecondFilterText("全部车型");
        mBottomFilterView.setSecondIndiVisibility(View.GONE);
        mFilterCheckedPos = 0;

        mBottomFilterView.setThirdIndiVisible(View.GONE);

        mFilterView.reset();
        mFilterView.resetFilterView();
        currentChoosedItems = null;

        mSearchResultsAdapter.setSecondFilter((KeyGenerator) null);
        mSearchResultsAdapter.setThirdFilter(null);
        mSearchResultsAdapter.replaceFourthFilter(null);

        updateListViewByFilter();
    }
}
