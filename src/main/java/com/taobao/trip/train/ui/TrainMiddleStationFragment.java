/*
 * Shows, for one train, tickets from the chosen departure station to the other stops of its
 * timetable, split into stops before and after the chosen arrival, and lets the user open the
 * order page for one of them or for the original leg shown at the top. On start it fills
 * mResponseQueue with one placeholder per later stop, then sends a register request; each MainTask
 * reply, whether from the network callback, a poll tick or a sync push on AT_TRAIN_TK, goes
 * through performReceivedData, which merges sub-tasks by unique key, re-sorts by timetable index
 * and rebuilds the adapter. Polling repeats at the server's interval until it sends -1 or the
 * count of priced entries matches its total. mTaskId ties pushes and polls to the current task,
 * and onStop/onStart pause and resume both channels. A separate detail query fills the top item,
 * whose price entry follows the seat filter chosen in the bottom sheet.
 */
package com.taobao.trip.train.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.commonservice.evolved.sync.SyncAbstractCallback;
import com.taobao.trip.commonservice.evolved.sync.SyncService;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainDetailQueryData;
import com.taobao.trip.train.model.TrainMiddleQueryData;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainMiddleStationNet;
import com.taobao.trip.train.ui.adapter.TrainMiddleStationAdapter;
import com.taobao.trip.train.ui.adapter.TrainRescheduleListSortTools;
import com.taobao.trip.train.ui.adapter.TrainSortOrFilterAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Implements the adapter callback so that section taps in the list open the tip mask with the text
 * the adapter passes in.
 */
public class TrainMiddleStationFragment extends TripBaseFragmentWithLifecycle
        implements TrainMiddleStationAdapter.adapterCallBack {

    // 登录请求码
    public static final int MIDDLE_STATION_REQUESR = 0x38;
    // 中间站点列表
    private RefreshListView mRefreshList;
    // 车站列表
    private ArrayList<TrainStationListBean.Station> mStations;
    /**
     * Maps each station name to its index in the timetable list; when a name occurs twice the
     * later index wins. Used to place results before or after the arrival station and to sort
     * them.
     */
    private HashMap<String, Integer> mStationMap;
    // 参数 出发日期，出发站，到达站，出发时间，车次
    private String mDepStation, mArrStation, mDepartTime, mDepartDate, mTrainNo, mArrCity, mDepCity;
    /**
     * Seat price entries passed in by the caller; they supply the seat sheet's options after 全部座席
     * and are matched back by seat name when an option is picked.
     */
    private PriceInfo mPriceInfo[];
    // 车站时刻表
    private TrainStationListBean trainStationListBean;
    // 适配器
    private TrainMiddleStationAdapter mAdapter;
    //syncService
    protected SyncService mTrainMiddleSyncService;
    // 过滤条件的窗口
    private View mSortContainerView;
    // 过滤条件
    private TrainSortOrFilterAdapter mSortAdapter;
    // 用来挡住上面的列表，防止点到列表的item
    private View mAlphaView;
    // 列表过滤
    private TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator mSeatFilter;
    // 排序结果
    private ArrayList<TrainMiddleQueryData> mResponseQueue;
    // 根布局
    private View mMainView;

    // 提示浮层
    TripMaskInfoControl mMaskView = null;

    //头部
    private NavgationbarView mTitlebar;
    // 按钮状态
    private SwitchButton mSwitchButton;
    // 是否是终点站
    private int mIsEnd;
    // 12306账号状态
    private int user12306status;
    // 刷新端的任务是否结束
    private volatile boolean mTaskFinished = false;

    private int mFilterCheckedPos; // 0为全部座席

    // 点击购票所需的数据
    private TrainMiddleQueryData mOrderData;
    private FusionMessage mGetBookableMsg = null;
    // 原车次（顶部条目）的购票数据
    private TrainMiddleQueryData mOriginalOrder;
    /**
     * Placeholder in the top item, hidden once the detail query fails or a price entry has been
     * shown.
     */
    private View loading;
    // 座席
    private TextView seatType;
    // 价格
    private TextView price;

    // 余票 座席筛选框 中间站点控件
    private TextView number, mSeatSelect, stations_dep, stations_arr;
    // footerView
    private View mFooterView;

    private View orgin_layout; // 原车次的view

    // 请求失败的提示
    private View mNoResultView;
    /**
     * Loading state for the station list, hidden when the task finishes or the first merged data
     * arrives.
     */
    private View mLoadingView;
    // 原车次详情查询结果
    private TrainDetailQueryData mResponseData;

    /**
     * One instance serves every purchase: getBookableAgent overwrites its fields and the order
     * page receives it under bookinfo_request.
     */
    TrainBookableAgentNet.TrainBookInfoThomasRequest mTrainBookInfoThomasRequest;
    // 当前轮询任务id
    private volatile String mTaskId;
    // 轮询间隔（秒）
    private int mInterval;
    // 行驶时间
    private int mCostTime;
    private String isHotTrainNo;

    /**
     * Set to "1" or "0" from Train12306Model.isValid() at purchase time; sent both in the shared
     * request and as ticket_type.
     */
    private String mCurrentTicketType;

    private LoginManager mLoginService;
    /**
     * =============================== 生命周期方法 ===========================
     */

    public TrainMiddleStationFragment() {
        super();
        mTrainBookInfoThomasRequest = new TrainBookableAgentNet.TrainBookInfoThomasRequest();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because later lookups (overlay, seat sheet, mask) go through mMainView
        // rather than the view handed to onViewCreated.
        mMainView = inflater.inflate(R.layout.train_middle_station_fragment, null);

        final RefreshViewLayout refreshLayout = (RefreshViewLayout) mMainView.findViewById(R.id.middle_station_refreshview);
        // The list is built in code and placed into the refresh layout; initPara later sets its
        // item listener, so it has to exist before onViewCreated runs.
        mRefreshList = new RefreshListView(mAct);
        refreshLayout.setContentView(mRefreshList);
        mTitlebar = (NavgationbarView) mMainView.findViewById(R.id.train_middle_station_navigationbar);
        mTitlebar.setShowNavigationView();
        if (StatusBarUtils.immersiveEnable()) {
            mTitlebar.setStatusBarEnable(true);
        }
        mNoResultView = mMainView.findViewById(R.id.trip_train_middle_station_no_result);
        mLoadingView = mMainView.findViewById(R.id.middle_station_loading);
        // Footer shown under the list while polling continues; performReceivedData adds and
        // removes it.
        mFooterView = inflater.inflate(R.layout.train_middle_station_list_footer, null);
        mSwitchButton = (SwitchButton) mMainView.findViewById(R.id.switch_middle_station);
        mSwitchButton.setScale(0.75f);
        stations_arr = (TextView) mMainView.findViewById(R.id.middle_station_item_station_middle);
        seatType = (TextView) mMainView.findViewById(R.id.middle_station_item_seat);
        stations_dep = (TextView) mMainView.findViewById(R.id.middle_station_item_station_dep);
        number = (TextView) mMainView.findViewById(R.id.middle_station_item_number);
        loading = mMainView.findViewById(R.id.loadingView);
        price = (TextView) mMainView.findViewById(R.id.middle_station_item_price);
        orgin_layout = mMainView.findViewById(R.id.orginal_train_layout);
        return mMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only on a fresh creation; when saved state is present none of this runs
        // again.
        if (savedInstanceState == null) {
            initPara();
            // Without timetable stations there is nothing to list, so the page closes.
            if (mStations != null && mStations.size() > 0) {
                initNaviTitle();
                startListRequest();
                stations_dep.setText(mDepStation + "站");
                stations_arr.setText(mArrStation + "站");
                mAlphaView = mMainView.findViewById(R.id.trip_train_middle_alpha);
                // Tapping the dimmed overlay dismisses the seat sheet if it is open.
                mAlphaView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        mAlphaView.setVisibility(View.GONE);
                        if (mSortContainerView.getVisibility() == View.VISIBLE) {
                            mSortContainerView.setVisibility(View.GONE);
                            pushDownAnim();
                        }
                    }
                });
                mSortContainerView = mMainView.findViewById(R.id.trip_train_middle_ll_sort_container);
                ListView listView = (ListView) mMainView.findViewById(R.id.trip_train_middle_seat_type_sort);
                mSortAdapter = new TrainSortOrFilterAdapter(mAct);
                // Option 0 is 全部座席 and option i+1 names mPriceInfo[i]; three price entries give
                // four options. Without price info the sheet has no items.
                if (mPriceInfo != null && mPriceInfo.length > 0) {
                    String[] seatTypes = new String[mPriceInfo.length + 1];
                    seatTypes[0] = "全部座席";
                    for (int i = 0; i < mPriceInfo.length; i++)
                        seatTypes[i + 1] = SeatType.getSeatTypeString(mPriceInfo[i].seatType);
                    mSortAdapter.setItems(seatTypes);
                }
                listView.setAdapter(mSortAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
                        {
                            mSortAdapter.setSelectedPosition(pos);
                            String seat = mSortAdapter.getItemText(pos);
                            // The position is kept so that reopening the sheet highlights the same
                            // option.
                            mFilterCheckedPos = pos;
                            mSeatSelect.setText(seat);
                            // 全部座席 maps to seat type -1, which refreshTopItem also treats as no
                            // filter.
                            if ("全部座席".equalsIgnoreCase(seat)) {
                                mSeatFilter.setSeatType(-1);
                                mAdapter.setFilterSeatGenerator(mSeatFilter);
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SeatTypeAll");
                            } else {
                                if (mPriceInfo != null && mPriceInfo.length > 0) {
                                    for (int i = 0; i < mPriceInfo.length; i++) {
                                        // Options hold only display names, so the seat type is
                                        // recovered by comparing names; the first match wins and
                                        // its price index goes into the tracking tag, e.g.
                                        // SeatType1 for the second price entry.
                                        if (TextUtils.equals(seat, SeatType.getSeatTypeString(mPriceInfo[i].seatType))) {
                                            mSeatFilter.setSeatType(mPriceInfo[i].seatType);
                                            mAdapter.setFilterSeatGenerator(mSeatFilter);
                                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SeatType" + i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // 选完刷新顶部原车次信息
                            refreshTopItem();
                        }

                        mAlphaView.setVisibility(View.GONE);
                        pushDownAnim();
                    }
                });
                mSeatSelect = (TextView) mMainView.findViewById(R.id.seat_type_middle_station);
                mSeatSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet opens only after notifyDataChange has created the adapter and
                        // seat filter, and only when price info was passed in.
                        if (mAdapter != null && mSeatFilter != null && mPriceInfo != null) {
                            mAlphaView.setVisibility(View.VISIBLE);
                            mSortContainerView.setVisibility(View.VISIBLE);
                            mSortAdapter.setSelectedPosition(mFilterCheckedPos);
                            pushUpAnim();
                        }
                    }
                });
                // Switching only changes the filter flag; notifyDataChange then hands the current
                // queue to the adapter again. The switch stays disabled until the task finishes.
                mSwitchButton.setOnSwitcherSwitchListener(new SwitchButton.OnSwitcherSwitchListener() {
                    public void onSwitch(boolean isSwitchOn) {
                        // 开
                        if (isSwitchOn) {
                            if (mSeatFilter != null) {
                                mSeatFilter.setOnlyWithTickets(true);
                                notifyDataChange();
                            }
                        } else {
                            if (mSeatFilter != null) {
                                mSeatFilter.setOnlyWithTickets(false);
                                notifyDataChange();
                            }
                        }
                    }
                });
                // Runs alongside the list polling; its result fills the top item.
                requestTrainSearch();
                // Buying from the top item uses the same checkAndBuy path with the top item's
                // data; taps do nothing until refreshTopItem has found a price entry.
                orgin_layout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (mOriginalOrder != null) {
                            mOrderData = mOriginalOrder;
                            checkAndBuy();
                        }
                    }
                });
            } else {
                // 没有车站数据时直接返回
                popToBack();
            }
        }
    }

    /**
     * Queries the original leg's details through the train_service bus; on success the top item is
     * redrawn, on failure the stored detail is cleared and the placeholder hidden.
     */
    private void requestTrainSearch() {
        FusionMessage message = new FusionMessage();
        message.setService("train_service");
        message.setActor("train_detail_query");
        message.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onFailed(FusionMessage failedMessage) {
                loading.setVisibility(View.GONE);
                // With null detail data, later refreshTopItem calls leave the top item as it is.
                mResponseData = null;
            }

            @Override
            public void onFinish(FusionMessage msg) {
                // The detail is stored so that a later seat pick can redraw the top item from it
                // without a new query.
                mResponseData = (TrainDetailQueryData) msg.getResponseData();
                refreshTopItem();
            }
        });
        message.setParam("dep_location", mDepStation);
        message.setParam("arr_location", mArrStation);
        message.setParam("dep_date", mDepartDate);
        message.setParam("train_no", mTrainNo);
        message.setParam("support_active", 1002);
        FusionBus.getInstance(mAct).sendMessage(message);
    }

    /**
     * Picks one price entry of the original leg for the top item: with no filter (-1) the first
     * entry whose stockType is not 0, otherwise the first entry of the filtered seat type, and
     * failing both the first entry overall. The result becomes mOriginalOrder for the top item's
     * purchase tap; an empty priceStocks array clears it.
     */
    private void refreshTopItem() {
        if (mResponseData != null && mResponseData.priceStocks != null) {
            TrainMiddleQueryData topdata = new TrainMiddleQueryData();
            topdata.mDetailData = mResponseData;
            int status = -1;
            int num = -1;
            int price = 0;
            String seatName = "";
            // mSeatFilter is created in notifyDataChange. If it has not been created, all seats
            // are used.
            int filter = mSeatFilter != null ? mSeatFilter.getSeatType() : -1;
            boolean found = false;
            for (PriceInfo data : mResponseData.priceStocks) {
                if (filter == -1) { // ALL
                    if (data.stockType != 0) {
                        seatName = data.seatName;
                        status = data.stockType;
                        num = data.stock;
                        price = data.price;
                        topdata.mInfo = data;
                        found = true;
                        break;
                    }
                } else {
                    if (data.seatType == filter) {
                        seatName = data.seatName;
                        status = data.stockType;
                        num = data.stock;
                        price = data.price;
                        topdata.mInfo = data;
                        found = true;
                        break;
                    }
                }
            }
            // Fallback: filtering a seat type the original leg does not sell shows its first price
            // entry instead.
            if (!found && 0 < mResponseData.priceStocks.length) {
                PriceInfo data = mResponseData.priceStocks[0];
                seatName = data.seatName;
                status = data.stockType;
                num = data.stock;
                price = data.price;
                topdata.mInfo = data;
                found = true;
            }
            if (found) {
                // With no filter, a stock of -1 is shown as 无票 whatever the stockType.
                if (filter == -1 && num == -1)
                    status = 0;
                // stockType 1 shows the count in red as 仅剩N张, 0 shows a greyed 无票, and 2 depends
                // on the threshold below; other values leave the count text unchanged.
                if (status == 1) {
                    number.setText("仅剩" + (num) + "张");
                    number.setTextColor(Color.parseColor("#ff5b45"));
                } else if (status == 0) {
                    number.setText("无票");
                    number.setTextColor(Color.parseColor("#30202325"));
                } else if (status == 2) {
                    // For status 2, the plain count is shown only when num is at least the integer
                    // in CommonDefine.ticketThreshold. Otherwise the red 仅剩 text is used.
                    if (CommonDefine.ticketThreshold != null && (num >= Integer.parseInt(CommonDefine.ticketThreshold))) {
                        number.setText(num + "张");
                        number.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));
                    } else {
                        number.setTextColor(Color.parseColor("#ff5b45"));
                        number.setText("仅剩" + (num) + "张");
                    }
                }
                seatType.setText(seatName);
                this.price.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = null;
                // price is divided by 100 for display: 55300 takes integer division and gives
                // ￥553, while 55350 takes the floating branch and gives ￥553.5.
                if (price % 100 == 0) {
                    builder = new SpannableStringBuilder("￥" + price / 100);
                } else {
                    builder = new SpannableStringBuilder("￥" + (float) price / 100.0);
                }
                // Both spans cover only the first character, the ￥ sign, giving it normal style
                // and a 14dp size.
                StyleSpan style = new StyleSpan(Typeface.NORMAL);
                builder.setSpan(style, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(mAct, 14)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.price.setText(builder);
                loading.setVisibility(View.GONE);
                number.setVisibility(View.VISIBLE);
                seatType.setVisibility(View.VISIBLE);
                mOriginalOrder = topdata;
            } else {
                mOriginalOrder = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the tip mask, then the seat sheet with its overlay; only when neither
        // is showing does the base handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMaskView != null && mMaskView.getVisibility() == View.VISIBLE) {
                showMaskInfo(false, null);
                return true;
            } else if (mSortContainerView != null && mAlphaView != null && (mSortContainerView.getVisibility() == View.VISIBLE || mAlphaView.getVisibility() == View.VISIBLE)) {
                mAlphaView.setVisibility(View.GONE);
                mSortContainerView.setVisibility(View.GONE);
                pushDownAnim();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides the seat sheet in and fades the overlay in; callers make both visible first.
     */
    private void pushUpAnim() {
        Animation pushupIn = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
        mSortContainerView.startAnimation(pushupIn);
        Animation alphaAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
        mAlphaView.startAnimation(alphaAnim);
    }

    /**
     * The sheet is set GONE as the slide-out starts, while the overlay is left to the caller;
     * nothing runs when the fragment has no activity.
     */
    private void pushDownAnim() {
        if (mAct != null) {
            Animation pushupIn = AnimationUtils.loadAnimation(mAct, R.anim.train_push_down_out);
            pushupIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mSortContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            mSortContainerView.startAnimation(pushupIn);
            Animation alphaAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
            mAlphaView.startAnimation(alphaAnim);
        }
    }

    /**
     * Reads the launch arguments and builds mStationMap. The two serializable values are cast
     * inside a try, and a bad value pops the page, though the remaining fields are still read.
     */
    private void initPara() {
        Bundle bundle = getArguments();
        mDepStation = bundle.getString("depStation");
        mArrStation = bundle.getString("arrStation");
        mDepartTime = bundle.getString("departTime");
        mDepartDate = bundle.getString("dep_date");
        mTrainNo = bundle.getString("trainNo");
        mArrCity = bundle.getString("arrive_city");
        mDepCity = bundle.getString("depart_city");
        try {
            mPriceInfo = (PriceInfo[]) bundle.getSerializable("priceInfo");
            trainStationListBean = (TrainStationListBean) bundle.getSerializable("stations");
            if (trainStationListBean != null) {
                mStations = trainStationListBean.getStation();
            }
        } catch (Exception e) {
            // 退回上个界面
            popToBack();
        }

        // is_end 0 means the chosen arrival is not the last stop, so results split into before and
        // after sections.
        mIsEnd = bundle.getInt("is_end");
        user12306status = bundle.getInt("12306status");
        isHotTrainNo = bundle.getString("isHotTrainNo");

        mCostTime = bundle.getInt("costTime");

        if (mStations != null && mStations.size() > 0) {
            mStationMap = new HashMap<String, Integer>(mStations.size());
            for (int i = 0; i < mStations.size(); i++) {
                mStationMap.put(mStations.get(i).getSnm(), i);
            }
        }
        // List taps start a purchase for the tapped result and report its offset from the arrival
        // station: with is_end 0 later stops are tracked as After+n and earlier ones as Before+n,
        // e.g. Before2 for the stop two before the arrival; otherwise every tap is Before+n.
        mRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (mAdapter != null) {
                    Object data = mAdapter.getItem(position);
                    if (data instanceof TrainMiddleQueryData) {
                        mOrderData = (TrainMiddleQueryData) data;
                        checkAndBuy();
                        if (mIsEnd == 0) {
                            //中间车站,后面车站
                            if (mStationMap.get(mOrderData.mDetailData.arriveStation) > mStationMap.get(mArrStation)) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "After" + mOrderData.mPosition);
                            } else {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Before" + mOrderData.mPosition);
                            }
                        } else {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Before" + mOrderData.mPosition);
                        }

                    }
                }
            }
        });
    }

    /**
     * When logged in, goes on only if the chosen seat entry reports stock (stockType above 0); a
     * result that has prices but no bookable seat shows the sold-out toast instead. When not
     * logged in, login starts with MIDDLE_STATION_REQUESR and onLoginSuccess continues the
     * purchase, so mOrderData must be set before this call.
     */
    private void checkAndBuy() {
        mLoginService = LoginManager.getInstance();
        if (mLoginService.hasLogin()) {
            // 如果登录了,且判断了选中的数据
            if (mOrderData != null && mOrderData.mInfo != null && mOrderData.mInfo.stockType > 0) {
                getBookableAgent();
            } else if (mOrderData.mDetailData != null && mOrderData.mDetailData.priceStocks != null) {
                toast("抱歉，车票被抢光了，请重新选择。", Toast.LENGTH_SHORT);
            }
        } else {
            mLoginService.login(true, null, MIDDLE_STATION_REQUESR);
        }

    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Only the login started by checkAndBuy resumes the purchase, and it goes straight to
        // getBookableAgent without repeating the stock check.
        if (requestCode == MIDDLE_STATION_REQUESR) {
            getBookableAgent();
        }
    }

    /**
     * Copies the chosen leg, seat and price into the shared request, then opens the order page.
     * doIntenToCreateOrderPage is called even when mOrderData is missing; it checks the data
     * itself and opens nothing then.
     */
    private void getBookableAgent() {
        if (mOrderData != null && mOrderData.mDetailData != null) {
            mTrainBookInfoThomasRequest.setDepStation(mOrderData.mDetailData.departStation);
            mTrainBookInfoThomasRequest.setArrStation(mOrderData.mDetailData.arriveStation);
            mTrainBookInfoThomasRequest.setDepartTime(mOrderData.mDetailData.departTime);
            mTrainBookInfoThomasRequest.setTrainNo(mOrderData.mDetailData.trainNo);
            mTrainBookInfoThomasRequest.setTrainType(mOrderData.mDetailData.trainType + "");
            if (Train12306Model.isValid()) {
                mCurrentTicketType = "1";
            } else {
                mCurrentTicketType = "0";
            }
            mTrainBookInfoThomasRequest.setTicketType(mCurrentTicketType);
            if (mOrderData.mInfo != null) {
                mTrainBookInfoThomasRequest.setSeatType(mOrderData.mInfo.seatType + "");
                mTrainBookInfoThomasRequest.setPrice(mOrderData.mInfo.price + "");
            }
            mTrainBookInfoThomasRequest.setUser12306Status(user12306status);
            // Need12306Total is 1 only when the user status is not 1, the hour is outside the
            // night window and at least one of the two 12306 alert preferences is set; every other
            // case sends 0.
            if (user12306status != 1) {
                if (!show12306Time() && (Preferences.getInstance(mAct).isDetailShow12306BindAlert() || Preferences.getInstance(mAct).isDetailShow12306UpdateAlert())) {
                    mTrainBookInfoThomasRequest.setNeed12306Total(1);
                } else {
                    mTrainBookInfoThomasRequest.setNeed12306Total(0);
                }
            } else {
                mTrainBookInfoThomasRequest.setNeed12306Total(0);
            }
        }
        doIntenToCreateOrderPage();
    }

    /**
     * @return true 23:00-06:59，不需要创建订单中查询total
     */
    private boolean show12306Time() {
        Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        return (hour >= 23 || hour <= 6);
    }

    /**
     * Builds the order page arguments; nothing opens unless the result has both detail data and a
     * chosen price entry.
     */
    private void doIntenToCreateOrderPage() {
        Bundle bundle = new Bundle();
        if (mOrderData != null && mOrderData.mDetailData != null
                && mOrderData.mInfo != null) {

            bundle.putString("depStation", mOrderData.mDetailData.departStation);
            bundle.putString("arrStation", mOrderData.mDetailData.arriveStation);
            bundle.putString("trainNo", mOrderData.mDetailData.trainNo);
            bundle.putInt("trainType", mOrderData.mDetailData.trainType);

            bundle.putInt("seatType", mOrderData.mInfo.seatType);
            bundle.putString("departTime", mOrderData.mDetailData.departTime);
            bundle.putString("arriveTime", mOrderData.mDetailData.arriveTime);
            bundle.putInt("ticketPrice", mOrderData.mInfo.price);
            bundle.putInt("costTime", mOrderData.mDetailData.costTime);
            bundle.putSerializable("priceInfo", mOrderData.mDetailData.priceStocks);
            bundle.putSerializable("selectpriceInfo", mOrderData.mInfo);
            if (trainStationListBean != null) {
                bundle.putSerializable("train_time_table", trainStationListBean);
            }
            // 站点的城市
            if (getArguments().getString("arr_location_city") != null && getArguments().getString("dep_location_city") != null) {
                bundle.putString("arr_location_city", getArguments().getString("arr_location_city"));
                bundle.putString("dep_location_city", getArguments().getString("dep_location_city"));
            }
            bundle.putString("isStudentTicketTime", mOrderData.mDetailData.isStudentTicketTime);
            bundle.putString("supportStudentTicket", mOrderData.mInfo.supportStudentTicket);
            // merge_order is 0 when the original leg's detail says it can expand and 1 otherwise,
            // and it is left out when that detail never arrived.
            if (mResponseData != null) {
                bundle.putInt("merge_order", mResponseData.canExpand ? 0 : 1);
            }
            bundle.putString("arrive_city", mArrCity);
            bundle.putString("depart_city", mDepCity);
            bundle.putString("depart_date", mDepartDate);
            bundle.putString("ticket_type", mCurrentTicketType);
            //联动所需数据
            bundle.putSerializable("bookinfo_request", mTrainBookInfoThomasRequest);

            TripUserTrack.getInstance().setSubTriggerName("Train_Create_Order_From_ReplacementTicket");
            openPage(MetaInfo.Page.PAGE_TRAIN_CREATE_ORDER.openPageName, bundle, TripBaseFragment.Anim.city_guide);

        }
    }

    /**
     * Expects extractDatePart to give a yyyy-MM-dd style string; parts 1 and 2 become the MM月dd日
     * title prefix.
     */
    private String getShowDepText() {
        String[] split = DateTool.extractDatePart(mDepartTime).split("-");
        StringBuffer buffer = new StringBuffer();
        buffer.append(split[1]).append("月").append(split[2]).append("日");
        return buffer.toString();
    }

    private void initNaviTitle() {
        mTitlebar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                popToBack();
            }
        });
        mTitlebar.setThirdIconFont(getResources().getString(R.string.icon_shuaxin));
        // The refresh icon is ignored while a task is running, so a manual refresh is sent only
        // after the current task has finished or failed.
        mTitlebar.setThirdItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mTaskFinished) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SeatRefresh");
                    refreshList();
                }
            }
        });

        mTitlebar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mTitlebar.setTitle(getShowDepText() + mTrainNo);
        mTitlebar.setSubTitle(mDepStation + "站 - " + mArrStation + "站");
    }

    /**
     * Resets the queue to one placeholder per timetable stop after the departure station, leaving
     * out the departure and arrival stations. For stops A,B,C,D,E travelling A to C it holds A-B,
     * A-D and A-E, so a server sub-task with the same uniqKey replaces each one. The switch is
     * turned off and disabled until the task ends.
     */
    private void initlizeResponseList() {
        mSwitchButton.setSwitch(false);
        mSwitchButton.setEnabled(false);
        Animation rotationAnim = AnimationUtils.loadAnimation(mAct, R.anim.rotation);
        if (rotationAnim != null) {
        }
        if (mResponseQueue == null) {
            mResponseQueue = new ArrayList<TrainMiddleQueryData>(mStations.size());
        } else {
            mResponseQueue.clear();
        }
        // hasDep stays true until the departure station is met; stops before it are skipped.
        boolean hasDep = true;
        for (int i = 0; i < mStations.size(); i++) {
            // 标记列表是否到了已选出发站，如果已经到 则开始存储，否则跳过
            if (StringUtils.equalsIgnoreCase(mStations.get(i).getSnm(), mDepStation)) {
                hasDep = false;
            }

            if (!hasDep) {
                if (!StringUtils.equalsIgnoreCase(mStations.get(i).getSnm(), mDepStation)
                        && !StringUtils.equalsIgnoreCase(mStations.get(i).getSnm(), mArrStation)) {
                    TrainMiddleQueryData data = new TrainMiddleQueryData();
                    TrainDetailQueryData detail = new TrainDetailQueryData();
                    detail.departStation = mDepStation;
                    detail.arriveStation = mStations.get(i).getSnm();
                    data.mUniqKey = mDepStation + "-" + detail.arriveStation;
                    data.mDetailData = detail;
                    mResponseQueue.add(data);
                }
            }
        }
        sortQueue();
        notifyDataChange();
    }

    /**
     * Starts a new task from scratch. Registering the AT_TRAIN_TK callback before the register
     * request is sent means pushes for the new task find the callback in place.
     */
    private void startListRequest() {
        // Request initializing, 为空值，表示需要列表初始化，调用mtop
        mTaskId = null;
        initlizeResponseList();
        mTrainMiddleSyncService = SyncService.getInstance();
        mTrainMiddleSyncService.registerBizCallback("AT_TRAIN_TK", mTsyncCallBack);
        mTrainMiddleSyncService.registerBiz("AT_TRAIN_TK");
        performMtopRequest(null, TrainMiddleStationNet.RequestType.register, null);
    }

    /**
     * Keeps the current task id and sends a refresh request, then empties the adapter and rebuilds
     * the placeholders; the reply is handled by performReceivedData like any other.
     */
    private void refreshList() {
        // 包含mtop刷新 和list UI刷新
        performMtopRequest(mTaskId, TrainMiddleStationNet.RequestType.refresh, null);
        if (mAdapter != null) {
            mAdapter.setData(null, null);
            mAdapter.setTaskEnd(false);
        }
        if (mResponseQueue != null) {
            mResponseQueue.clear();
        }
        initlizeResponseList();
    }

    /**
     * Polling step run by MTOP_REQUEST_TICK: sends a query for the current task with excludeIds
     * listing the keys of entries that already hold a price entry, e.g. A-B,A-D for a two-entry
     * queue where both have one.
     */
    private void queryRequest() {
        // 有任务Id，则进行请求
        if (mTaskId != null) {
            // 构造请求中的是否包含的信息
            StringBuffer excludeIds = new StringBuffer();
            if (mResponseQueue != null) {
                for (int i = 0; i < mResponseQueue.size(); i++) {
                    TrainMiddleQueryData item = mResponseQueue.get(i);
                    if (item.mInfo != null) {
                        excludeIds.append(item.mUniqKey);
                        if (i != mResponseQueue.size() - 1) {
                            excludeIds.append(",");
                        }
                    }
                }
            }
            performMtopRequest(mTaskId, TrainMiddleStationNet.RequestType.query, excludeIds.toString());
        }
    }

    /**
     * Cancels any pending poll and, unless the delay is -1, schedules the next one delaySecend
     * seconds later; 3 becomes 3000 ms.
     */
    private void startTimer(long delaySecend) {
        mHandler.removeMessages(MTOP_REQUEST_TICK);
        if (delaySecend != -1) {
            mHandler.sendEmptyMessageDelayed(MTOP_REQUEST_TICK, delaySecend * 1000);
        }
    }

    /**
     * Sends one request of the given type for this train and date; taskId is null for register.
     * The reply is unwrapped to its data and passed on only if it is a MainTask.
     */
    private void performMtopRequest(String taskId, Enum<TrainMiddleStationNet.RequestType> type, String excludeIds) {
        TrainMiddleStationNet.TrainMiddleStationRequest request = new TrainMiddleStationNet.TrainMiddleStationRequest();
        request.setArrStation(mArrStation);
        request.setDepStation(mDepStation);

        request.setDepDate(DateTool.extractDatePart(mDepartTime));
        request.setRequestType(type);
        request.requestId = taskId;
        request.excludeIds = excludeIds;
        request.setTrainNo(mTrainNo);
        request.setSupportActive(1002);
        MTopNetTaskMessage<TrainMiddleStationNet.TrainMiddleStationRequest> message = new MTopNetTaskMessage<TrainMiddleStationNet.TrainMiddleStationRequest>(request,
                TrainMiddleStationNet.TrainMiddleStationResponse.class) {
            @Override
            public Object convertToNeedObject(Object object) {
                if (object instanceof TrainMiddleStationNet.TrainMiddleStationResponse) {
                    return ((TrainMiddleStationNet.TrainMiddleStationResponse) object).getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
                // Marks the task as running so the refresh icon is ignored until a reply ends it
                // or a failure arrives.
                mTaskFinished = false;
                if (mNoResultView != null) {
                    mNoResultView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFinish(FusionMessage msg) {
                if (msg.getResponseData() != null && msg.getResponseData() instanceof TrainMiddleStationNet.MainTask) {
                    TrainMiddleStationNet.MainTask task = (TrainMiddleStationNet.MainTask) msg.getResponseData();
                    performReceivedData(task);
                }
            }

            @Override
            public void onFailed(FusionMessage failedMessage) {
                // A failure shows the retry view, whose button starts a new task through
                // startListRequest, and marks the task finished so the refresh icon works again.
                if (mNoResultView != null) {
                    TextView textView = (TextView) mNoResultView.findViewById(R.id.trip_no_result_text);
                    textView.setText("系统很累，小二很忙，再刷新看看");
                    Button button = (Button) mNoResultView.findViewById(R.id.trip_no_result_button);
                    button.setText("刷新");
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startListRequest();
                        }
                    });
                    mNoResultView.setVisibility(View.VISIBLE);
                }
                mTaskFinished = true;
            }


        });

        FusionBus.getInstance(mAct).sendMessage(message);
    }

    /**
     * Splits the queue into adapter sections. With is_end 0, each result's mPosition is its
     * distance from the arrival station: for stops 0-4 with arrival at 2, stop 1 goes before with
     * 1 and stop 4 goes after with 2. Otherwise all results form one section, with mPosition
     * counted back from the last stop, e.g. a map of size 5 and index 1 give 3. The first run
     * creates the adapter and seat filter; later runs only replace data.
     */
    private void notifyDataChange() {
        if (mIsEnd == 0) {
            ArrayList<TrainMiddleQueryData> beforeList = new ArrayList<TrainMiddleQueryData>();
            ArrayList<TrainMiddleQueryData> afterList = new ArrayList<TrainMiddleQueryData>();
            // Returning here leaves the adapter and seat filter uncreated, so the seat sheet will
            // not open.
            if (mStationMap == null) {
                return;
            }
            Integer arrIndex = mStationMap.get(mArrStation);
            if (arrIndex == null) {
                return;
            }
            for (int i = 0; i < mResponseQueue.size(); i++) {
                TrainMiddleQueryData data = mResponseQueue.get(i);
                TrainDetailQueryData mDetailData = data.mDetailData;
                if (mDetailData == null || mDetailData.arriveStation == null) {
                    continue;
                }
                Integer trainIndex = mStationMap.get(mDetailData.arriveStation);
                if (trainIndex == null) {
                    continue;
                }

                if (trainIndex < arrIndex) {
                    data.mPosition = arrIndex - trainIndex;
                    beforeList.add(data);
                } else {
                    data.mPosition = trainIndex - arrIndex;
                    afterList.add(data);
                }
            }
            // The first call creates the adapter and the seat filter together. The seat filter
            // click handler reads mSeatFilter, so it depends on this having run.
            if (mAdapter == null) {
                mAdapter = new TrainMiddleStationAdapter(mAct, beforeList.toArray(new TrainMiddleQueryData[0]),
                        afterList.toArray(new TrainMiddleQueryData[0]),
                        mDepStation, mArrStation, mIsEnd);
                mSeatFilter = new TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator();
                mAdapter.setCostTime(mCostTime);
                mAdapter.setFilterSeatGenerator(mSeatFilter);
                mAdapter.setAdapterCallBack(this);
                mRefreshList.setAdapter(mAdapter, false);
            } else {
                mAdapter.setData(beforeList.toArray(new TrainMiddleQueryData[0]), afterList.toArray(new TrainMiddleQueryData[0]));
            }
        } else {
            for (int i = 0; i < mResponseQueue.size(); i++) {
                TrainMiddleQueryData data = mResponseQueue.get(i);

                if (mStationMap != null && data.mDetailData != null && !TextUtils.isEmpty(data.mDetailData.arriveStation)) {
                    Integer indePostion = mStationMap.get(data.mDetailData.arriveStation);
                    if (indePostion != null) {
                        data.mPosition = mStationMap.size() - indePostion - 1;
                    }
                }
            }
            if (mAdapter == null) {
                mAdapter = new TrainMiddleStationAdapter(mAct, mResponseQueue.toArray(new TrainMiddleQueryData[0]),
                        null, mDepStation, mArrStation, mIsEnd);
                mAdapter.setCostTime(mCostTime);
                mSeatFilter = new TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator();
                mAdapter.setFilterSeatGenerator(mSeatFilter);
                mAdapter.setAdapterCallBack(this);
                mRefreshList.setAdapter(mAdapter, false);
            } else {
                mAdapter.setData(mResponseQueue.toArray(new TrainMiddleQueryData[0]), null);
            }
        }

    }

    /**
     * Handles one MainTask from a network reply or a sync push. It stores the server's task id,
     * then either ends the task when interval is -1 or all priced entries are present (loading
     * hidden, polling stopped, footer removed, switch enabled), or schedules the next poll after
     * interval seconds. The completeness check counts the queue before this task's sub-tasks are
     * merged.
     */
    public void performReceivedData(TrainMiddleStationNet.MainTask task) {
        if (task != null) {
            mTaskId = task.requestId;
            if (task.interval == -1 || checkAllReceiced(task.total)) {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE)
                    mLoadingView.setVisibility(View.GONE);
                mHandler.removeMessages(MTOP_REQUEST_TICK);
                if (mFooterView != null && mRefreshList.getFooterViewsCount() > 0) {
                    mRefreshList.removeFooterView(mFooterView);
                }
                // Request completed.
                mTaskFinished = true;

                mSwitchButton.setEnabled(true);
            } else {
                mInterval = task.interval;
                // Request goes on.
                mTaskFinished = false;

                // 启动下一次定时器
                startTimer(mInterval);

            }

            // 当请求未完成，且没有上拉加载View，则添加上拉加载View
            if (!mTaskFinished && mFooterView != null && mRefreshList.getFooterViewsCount() == 0) {
                // ListView expects footers to be added before its adapter is set, so the adapter
                // is set again after adding one.
                mRefreshList.addFooterView(mFooterView);
                if (mAdapter != null) {
                    mRefreshList.setAdapter(mAdapter);
                }
            }


            // New sub-tasks are merged, re-sorted and shown; the loading view is hidden as soon as
            // any arrive.
            if (mergeResponseIntoQueue(task.subTasks, task.timestamp)) {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE)
                    mLoadingView.setVisibility(View.GONE);
                sortQueue();
                notifyDataChange();
            }

            // 如果无数据返回，且刷新已完成
            if (mResponseQueue == null && mTaskFinished) {
                if (mAdapter != null) {
                    mAdapter.setTaskEnd(true);
                    mAdapter.setData(null, null);
                } else {
                    mAdapter = new TrainMiddleStationAdapter(mAct, null, null, mDepStation, mArrStation, mIsEnd);
                    mSeatFilter = new TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator();
                    mAdapter.setCostTime(mCostTime);
                    mAdapter.setFilterSeatGenerator(mSeatFilter);
                    mAdapter.setAdapterCallBack(this);
                    mRefreshList.setAdapter(mAdapter, false);
                    mAdapter.setTaskEnd(true);
                    mAdapter.setData(null, null);
                }
            } else if (mTaskFinished && mAdapter != null) {
                // All data failed.
                if (!mAdapter.hasData()) {
                    if (mAdapter != null) {
                        mAdapter.setTaskEnd(true);
                        mAdapter.setData(null, null);
                    }
                }
            }
            // Applied after both branches so every finished pass leaves the adapter marked
            // finished.
            if (mTaskFinished && mAdapter != null) {
                mAdapter.setTaskEnd(true);
            }
        }
    }

    /**
     * Counts queue entries that hold a price entry and compares with the server total; three
     * priced entries with a total of 3 return true. When the counts never match, only an interval
     * of -1 ends the task.
     */
    private boolean checkAllReceiced(int total) {
        int count = 0;
        for (TrainMiddleQueryData data : mResponseQueue) {
            if (data.mInfo != null)
                count++;
        }
        if (count == total) {
            return true;
        }

        return false;
    }


    /**
     * Merges sub-tasks into the queue by uniqKey, skipping any whose success is the string false.
     * A matching key is replaced by a new entry only when time is at least its stored timestamp,
     * so an older reply never overwrites a newer one while an equal time does; an unknown key is
     * appended. Returns true whenever the sub-task list is non-empty, even if every one was
     * skipped.
     */
    private boolean mergeResponseIntoQueue(ArrayList<TrainMiddleStationNet.SubTask> responseQueue, long time) {
        boolean hasNewData = false;
        if (responseQueue != null && responseQueue.size() != 0) {
            hasNewData = true;
            if (mResponseQueue != null && mResponseQueue.size() > 0) {
                for (int i = 0; i < responseQueue.size(); i++) {
                    TrainMiddleStationNet.SubTask newData = responseQueue.get(i);
                    if (!("false".equalsIgnoreCase(newData.model.success))) {
                        boolean isAppend = false;
                        // 理解如果有，没有就添加，所以每个subtask都需要和完整的mResponseQueue比较
                        for (int j = 0; j < mResponseQueue.size(); j++) {
                            TrainMiddleQueryData oldData = mResponseQueue.get(j);
                            if (TextUtils.equals(newData.uniqKey, oldData.mUniqKey)) {
                                isAppend = true;
                                if (time >= oldData.mTimestamp) {
                                    // The replacement is a new object, so fields of the old entry
                                    // not set here are not carried over.
                                    TrainMiddleQueryData unit = new TrainMiddleQueryData();
                                    unit.mTimestamp = time;
                                    unit.mDetailData = newData.model.model;
                                    unit.mUniqKey = newData.uniqKey;
                                    mResponseQueue.set(j, unit);
                                }
                                break;
                            }
                        }
                        if (!isAppend) {
                            // 不存在，则添加
                            TrainMiddleQueryData unit = new TrainMiddleQueryData();
                            unit.mUniqKey = newData.uniqKey;
                            unit.mDetailData = newData.model.model;
                            unit.mTimestamp = time;
                            mResponseQueue.add(unit);
                        }
                    }
                }
            } else {
                // First data: the list is built only from successful sub-tasks, in reply order.
                mResponseQueue = new ArrayList<TrainMiddleQueryData>(responseQueue.size());
                for (int i = 0; i < responseQueue.size(); i++) {
                    TrainMiddleQueryData unit = new TrainMiddleQueryData();
                    TrainMiddleStationNet.SubTask data = responseQueue.get(i);
                    if (!("false".equalsIgnoreCase(data.model.success))) {
                        if (data.model != null)
                            unit.mDetailData = data.model.model;
                        unit.mTimestamp = time;
                        unit.mUniqKey = data.uniqKey;
                        mResponseQueue.add(unit);
                    }
                }
                hasNewData = true;
            }
        }
        return hasNewData;
    }

    /**
     * Orders the queue by timetable index, latest stop first. With is_end 0 it then finds the
     * first entry before the arrival and sorts the entries ahead of it ascending, so after-stops
     * run nearest-first and before-stops follow, also nearest-first: indices 4,3,1 with arrival 2
     * become 3,4,1. If there are no before-stops and the first entry lies past the arrival, the
     * whole list is sorted ascending, e.g. 4,3 becomes 3,4.
     */
    private void sortQueue() {
        if (mResponseQueue != null && mResponseQueue.size() > 0
                && mStationMap != null && mStationMap.size() > 0) {

            Collections.sort(mResponseQueue, new Comparator() {

                public int compare(Object object1, Object object2) {
                    TrainMiddleQueryData left = (TrainMiddleQueryData) object1;
                    TrainMiddleQueryData right = (TrainMiddleQueryData) object2;
                    int res = 0;
                    // Entries without detail data or with a station missing from the map compare
                    // as equal.
                    if (left.mDetailData == null || right.mDetailData == null) {
                        return res;
                    }
                    if (!mStationMap.containsKey(left.mDetailData.arriveStation) ||
                            !mStationMap.containsKey(right.mDetailData.arriveStation)) {
                        return res;
                    }
                    try {
                        Integer leftPostion = mStationMap.get(left.mDetailData.arriveStation);
                        Integer rightPostion = mStationMap.get(right.mDetailData.arriveStation);
                        if (leftPostion == null || rightPostion == null) {
                            return res;
                        }
                        // Higher index sorts first; indices 2 and 5 come out as 5 then 2.
                        res = (leftPostion > rightPostion) ? -1 : (leftPostion < rightPostion) ? 1 : 0;
                    } catch (Exception e) {
                    }
                    return res;
                }
            });
            if (mIsEnd == 0) {
                int index = -1;
                for (int i = 0; i < mResponseQueue.size(); i++) {
                    TrainDetailQueryData detailData = mResponseQueue.get(i).mDetailData;
                    if (detailData == null) {
                        continue;
                    }
                    try {
                        // In the descending order, the first entry below the arrival index marks
                        // where the before-stops begin.
                        if (mStationMap.get(detailData.arriveStation) < mStationMap.get(mArrStation)) {
                            index = i;
                            break;
                        }
                    } catch (Exception e) {
                        Log.w("StackTrace", e);
                    }
                }
                if (index != -1) {
                    // Sorting the subList view reorders those entries inside mResponseQueue
                    // itself; when index is 0 the range is empty and nothing moves.
                    Collections.sort(mResponseQueue.subList(0, index), new Comparator() {

                        public int compare(Object object1, Object object2) {
                            TrainMiddleQueryData left = (TrainMiddleQueryData) object1;
                            TrainMiddleQueryData right = (TrainMiddleQueryData) object2;
                            int res = 0;
                            try {
                                if (left.mDetailData == null || right.mDetailData == null) {
                                    return res;
                                }
                                int leftPostion = mStationMap.get(left.mDetailData.arriveStation);
                                int rightPostion = mStationMap.get(right.mDetailData.arriveStation);
                                res = (leftPostion > rightPostion) ? 1 : (leftPostion < rightPostion) ? -1 : 0;
                            } catch (Exception e) {
                            }
                            return res;
                        }
                    });
                }
                // Stops here when the first entry has no known station, since the ascending
                // re-sort below compares against its index.
                if (mResponseQueue.get(0) == null || mResponseQueue.get(0).mDetailData == null || mStationMap.get(mResponseQueue.get(0).mDetailData.arriveStation) == null) {
                    return;
                }
                int arrivePos = 0;
                if (mStationMap.get(mArrStation) != null) {
                    try {
                        arrivePos = mStationMap.get(mArrStation).intValue();
                    } catch (Exception e) {
                        Log.w("StackTrace", e);
                    }

                }
                if (index == -1 && mStationMap.get(mArrStation) != null
                        && mStationMap.get(mResponseQueue.get(0).mDetailData.arriveStation) > arrivePos) {
                    Collections.sort(mResponseQueue, new Comparator() {

                        public int compare(Object object1, Object object2) {
                            TrainMiddleQueryData left = (TrainMiddleQueryData) object1;
                            TrainMiddleQueryData right = (TrainMiddleQueryData) object2;
                            int res = 0;
                            try {
                                if (left.mDetailData == null || right.mDetailData == null) {
                                    return res;
                                }
                                int leftPostion = mStationMap.get(left.mDetailData.arriveStation);
                                int rightPostion = mStationMap.get(right.mDetailData.arriveStation);
                                res = (leftPostion > rightPostion) ? 1 : (leftPostion < rightPostion) ? -1 : 0;
                            } catch (Exception e) {
                            }
                            return res;
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks up the mask once and reuses it; the same call shows or hides it, with the given text
     * as content.
     */
    public void showMaskInfo(boolean isShowMask, String maskInfo) {
        if (mMaskView == null)
            mMaskView = (TripMaskInfoControl) mMainView.findViewById(R.id.mask_view);
        mMaskView.setTitle("温馨提示");
        mMaskView.setContent(maskInfo);
        mMaskView.showMaskInfo(isShowMask);
    }

    @Override
    public void onSectionClick(String content) {
        showMaskInfo(true, content);
    }

    /**
     * Set by onStop so that onStart re-registers only after a real stop, not on the first start.
     */
    private boolean mSyncPaused = false;

    @Override
    public void onStart() {
        super.onStart();
        // After a stop, re-registers the sync callback and, if a task is still running, resumes
        // polling at the last interval.
        if (mSyncPaused) {
            mSyncPaused = false;
            if (mTrainMiddleSyncService != null) {
                mTrainMiddleSyncService.registerBizCallback("AT_TRAIN_TK", mTsyncCallBack);
                mTrainMiddleSyncService.registerBiz("AT_TRAIN_TK");
            }
            if (!mTaskFinished && mTaskId != null) {
                startTimer(mInterval);
            }
        }
    }

    /**
     * Stops sync delivery and pending polls while the fragment is stopped; a task still in
     * progress is picked up again by onStart.
     */
    @Override
    public void onStop() {
        mSyncPaused = true;
        if (mTrainMiddleSyncService != null) {
            mTrainMiddleSyncService.unregisterBiz("AT_TRAIN_TK");
            mTrainMiddleSyncService.unregisterBizCallback("AT_TRAIN_TK");
        }
        if (mHandler != null) {
            mHandler.removeMessages(MTOP_REQUEST_TICK);
        }
        super.onStop();
    }

    /**
     * ----------------------------- Track相关信息 -------------------------------------------------
     */
    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_MIDDLE_STATION.trackPageName;
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.7781297.0.0";
    }

    /**
     * ----------------------------- 处理Handler相关信息 -----------------------------------------
     */
    private final TickHandler mHandler = new TickHandler(this);
    /**
     * Message codes: this one runs a poll, while SYNC_REQUEST_TICK carries a pushed MainTask in
     * its bundle.
     */
    private static final int MTOP_REQUEST_TICK = 0x12;
    //SYNC_REQUEST_TICK
    private static final int SYNC_REQUEST_TICK = 0x13;

    /**
     * Holds the fragment weakly so queued messages do not keep it reachable; messages arriving
     * after it is gone are dropped.
     */
    private static class TickHandler extends Handler {

        private final WeakReference<TrainMiddleStationFragment> fragmentRef;

        public TickHandler(TrainMiddleStationFragment fragment) {
            fragmentRef = new WeakReference<TrainMiddleStationFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TrainMiddleStationFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MTOP_REQUEST_TICK: {
                        fragment.queryRequest();
                    }
                    break;
                    case SYNC_REQUEST_TICK: {
                        Bundle bundle = msg.getData();
                        syncRequestTick(fragment, bundle);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies a pushed task only if its requestId equals the current mTaskId, so pushes for an
     * earlier or replaced task are ignored; TextUtils.equals also treats two nulls as equal.
     */
    private static void syncRequestTick(TrainMiddleStationFragment fragment, Bundle bundle) {
        TrainMiddleStationNet.MainTask mainTask = (TrainMiddleStationNet.MainTask) bundle.getSerializable("mainTask");
        String requestId = mainTask.requestId;
        // 同步中的requestId和当前中的taskId一致
        if (TextUtils.equals(fragment.mTaskId, requestId)) {
            fragment.performReceivedData(mainTask);
        }
    }


    /**
     * Registered under AT_TRAIN_TK by startListRequest and onStart, and removed in onStop.
     */
    private final SyncCallback mTsyncCallBack = new SyncCallback(this);

    // syncService callback
    private static class SyncCallback extends SyncAbstractCallback {
        private final WeakReference<TrainMiddleStationFragment> fragmentRef;

        public SyncCallback(TrainMiddleStationFragment fragment) {
            fragmentRef = new WeakReference<TrainMiddleStationFragment>(fragment);
        }

        /**
         * Parses the push body as a JSON array, reads the pl field of its first element as a
         * MainTask and posts it to mHandler as SYNC_REQUEST_TICK, so fragment state changes on the
         * handler's thread rather than the caller's. Receipt is reported after posting; empty
         * bodies are ignored without a report.
         */
        @Override
        protected void doOperateMsg(SyncMessage msg) {
            TrainMiddleStationFragment fragment = fragmentRef.get();
            if (fragment != null) {
                String data = msg.msgData;
                if (!TextUtils.isEmpty(data)) {

                    JSONArray receivedDatas = JSONArray.parseArray(data);
                    JSONObject first = (JSONObject) receivedDatas.get(0);
                    String pl = first.getString("pl");
                    TrainMiddleStationNet.MainTask task = JSON.parseObject(pl, TrainMiddleStationNet.MainTask.class);

                    Message tickMsg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mainTask", task);
                    tickMsg.what = SYNC_REQUEST_TICK;
                    tickMsg.setData(bundle);
                    fragment.mHandler.sendMessage(tickMsg);

                    SyncService.getInstance().reportMsgReceived(msg.userId, msg.biz, msg.id);
                }

            }
        }

        /**
         * Sync commands are not handled.
         */
        @Override
        protected void doOperateCmd(SyncCommand cmd) {

        }
    }

}
