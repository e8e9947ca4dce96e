/*
 * Lists two-leg train journeys between a departure and an arrival city for one date, with an
 * optional cross-sale card on top, and lets the user sort and filter them. onViewCreated wires up
 * the calendar bar, the bottom filter bar, the sort list, and the city and composite filter
 * panels, then calls requestData, which sends the list request and then the cross-sale request.
 * The committed filter fields are shared by the panels and by requestData: a panel's confirm
 * copies its adapter's checked keys into them and refetches, and a cancel leaves them unchanged.
 * TransitListAdapter keeps rows in the order card, header tip, journeys, and the click and
 * tracking offsets depend on that order.
 */
package com.taobao.trip.train.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.FixedGridView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainTransitItemBean;
import com.taobao.trip.train.netrequest.TrainBusFlightSaleNet;
import com.taobao.trip.train.netrequest.TrainTransitListNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.adapter.TrainSortOrFilterAdapter;
import com.taobao.trip.train.utils.AnimUtils;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.widget.ListBottomBarItemView;
import com.taobao.trip.train.widget.TrainCalendarBarView;
import com.taobao.trip.train.widget.TrainCrossSaleView;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainNoResultView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 中转联程列表页
 */
public class TrainTransitListFragment extends TrainCalendarBaseFragment {

    /**
     * Argument keys read first in onCreate. When a key is absent, the shorter "from", "to" and
     * "date" keys are read instead.
     */
    private static final String DEP_CITY = "depCity";
    private static final String ARR_CITY = "arrCity";
    private static final String DEP_DATE = "depDate";
    /**
     * mFrom, mTo and mDate are sent unchanged in both the list and the cross-sale request, and
     * they fill every map from getBaseTrackParam. mDate is replaced by the calendar through
     * setDate.
     */
    private String mFrom;
    private String mTo;
    private String mDate;
    /**
     * Last successful list response. Its action table is looked up when a journey row is clicked,
     * and its option lists fill the filter panels when the request asked for them.
     */
    private TrainTransitItemBean mData;
    private TransitListAdapter mListAdapter;
    private RefreshViewLayout mRefreshLayout;
    private RefreshListView mSearchResultsView;

    /**
     * Resolves route and date from the arguments, preferring depCity, arrCity and depDate over
     * from, to and date. For example, arguments holding only "from" and "depDate" give mFrom from
     * "from" and mDate from "depDate". getArguments() is dereferenced directly, so the fragment
     * must be created with arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey(DEP_CITY)) {
            mFrom = getArguments().getString(DEP_CITY);
        } else {
            mFrom = getArguments().getString("from");
        }
        if (getArguments().containsKey(ARR_CITY)) {
            mTo = getArguments().getString(ARR_CITY);
        } else {
            mTo = getArguments().getString("to");
        }
        if (getArguments().containsKey(DEP_DATE)) {
            mDate = getArguments().getString(DEP_DATE);
        } else {
            mDate = getArguments().getString("date");
        }
        UTTeamWork.getInstance().startExpoTrack(getAttachActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_transit_list_fragment, container, false);
    }

    /**
     * Builds every panel before the first request, so the filter adapters, bottom bar and
     * exception views exist when the request callbacks touch them. The first request passes true
     * so the response also carries the filter option lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrainCalendarBarView calendarBar = (TrainCalendarBarView) findViewById(R.id.transit_calendar_bar);
        setupCalendar(calendarBar);
        setupNavbar();
        setupSortView();
        setupCityFilter();
        setupAlphaView();
        setupBottomBar();
        setupCompositeView();
        setupListView();
        setupExceptionView();
        setupGuideView();
        // Both views are toggled by requestData's failure callback; the empty margin is only made
        // visible there, for a filtered-empty result while a cross-sale card is loaded.
        mExceptionView = findViewById(R.id.train_list_exception_container);
        mEmptyMargin = findViewById(R.id.train_list_empty_margin);
        // Tapping the margin forwards a click to list position 1. onItemClick reads adapter item
        // position - 1, which is item 0, the cross-sale card whenever one is loaded.
        mEmptyMargin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mSearchResultsView.performItemClick(mSearchResultsView.getChildAt(1), 1, 0);
            }
        });
        requestData(true);
    }


    /**
     * Guide overlay shown after a successful load until the user taps it once. The tap is saved in
     * Preferences, so later loads skip it.
     */
    private View mGuide;

    private void setupGuideView() {
        mGuide = findViewById(R.id.transit_guide);
        mGuide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mGuide.setVisibility(View.GONE);
                Preferences.getInstance(mAct).markTrainHasShowedTransitGuide();
            }
        });
    }


    /**
     * Called after every successful load; does nothing while mAct is null or once the guide has
     * been dismissed.
     */
    private void showGuideView() {
        if (mAct != null) {
            if (!Preferences.getInstance(mAct).isTrainHasShowedTransitGuide()) {
                mGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the RefreshListView in code. The pull-down header, the content view and the adapter
     * are installed only when the layout has no content view yet and mAct is set. A pull-down
     * refetches without asking for filter options, so the panels keep their current options.
     */
    private void setupListView() {
        mRefreshLayout = (RefreshViewLayout) findViewById(R.id.train_list_listview);
        mSearchResultsView = new RefreshListView(mAct);
        if (null != mRefreshLayout && null == mRefreshLayout.getContentView() && mAct != null) {
            FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(mAct);
            mRefreshLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    requestData(false);
                }
            }
                    , header);
            mRefreshLayout.setContentView(mSearchResultsView);
            mListAdapter = new TransitListAdapter();
            mSearchResultsView.setAdapter(mListAdapter);
        }
        // Adapter rows are read at position - 1, so list position 0 has no adapter row. A lookup
        // error is logged and leaves item null, which matches none of the branches.
        mSearchResultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = null;
                try {
                    item = mListAdapter.getItem(position - 1);
                } catch (Exception e) {
                    Log.w("TransitList", e);
                }
                // A journey click follows only its first action. It stops when the row has no
                // actions, the response has no action table, the action id is missing from the
                // table, or the action's style is "disabled".
                if (item instanceof TrainTransitItemBean.TransListItemsBean) {
                    TrainTransitItemBean.TransListItemsBean trains = ((TrainTransitItemBean.TransListItemsBean) item);
                    if (trains.getActions() == null || trains.getActions().isEmpty()) {
                        return;
                    }
                    TrainTransitItemBean.TransListItemsBean.ActionsBean actionsBean = trains.getActions().get(0);
                    if (mData.getActionDefines() == null || actionsBean == null) {
                        return;
                    }
                    TrainTransitItemBean.Action action = mData.getActionDefines().get(actionsBean.getActionDefineId());
                    if (action == null || TextUtils.equals("disabled", action.getStyle())) {
                        return;
                    }
                    String spmCom = "", spmClick = "";
                    // Tracking index of the journey. For example, with items [card, header, j0,
                    // j1], list position 3 reads item 2 (j0). The card at item 0 and the header at
                    // item 1 each subtract one, giving index 0.
                    int index = position - 1;
                    Object object = mListAdapter.getItem(0);
                    if (object instanceof TrainBusFlightData) {
                        index = index - 1;
                    }
                    if (mListAdapter.getItem(1) instanceof TransitHeaderItem) {
                        index = index - 1;
                    }
                    HashMap<String, String> param = getBaseTrackParam();
                    param.put("trackInfo", trains.getTrackInfo());
                    param.put("scm", trains.getScm());
                    spmCom = getPageSpmAB() + ".1.show_item" + index;
                    spmClick = "translatePlan_item" + index + "_click";
                    TripUserTrack.getInstance().uploadClickProps(view, spmClick, param, spmCom);
                    // Marks only this row as selected, then opens the action target with "?", the
                    // action's params and "&spm=" plus the click spm appended.
                    mListAdapter.setSelectedItem(trains);
                    FusionMessage message = FusionProtocolManager.parseURL(action.getTarget() + "?" + actionsBean.getParams() + "&spm=" + spmCom);
                    openPage(message);
                } else if (item instanceof TrainBusFlightData) {
                    TrainBusFlightData crossData = ((TrainBusFlightData) item);
                    String spmCom = getPageSpmAB() + ".0.1",
                            spmClick = "crossCell_click";
                    HashMap<String, String> map = getBaseTrackParam();
                    map.put("isNull", listIsNull + "");
                    TripUserTrack.getInstance().uploadClickProps(view, spmClick, map, spmCom);

                    if ("flight".equalsIgnoreCase(crossData.hrefType)) {
                        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.FLIGHTDISCOUNT.getName(), null,
                                TrainSpmList.FLIGHTDISCOUNT.getSpm());

                        if (!TextUtils.isEmpty(crossData.href)) {
                            FusionMessage crossMessage = FusionProtocolManager.parseURL(URLDecoder.decode(crossData.href));
                            openPage(crossMessage);
                        }
                    } else if ("bus".equalsIgnoreCase(crossData.hrefType)) {
                        if (!TextUtils.isEmpty(crossData.href)) {
                            Bundle data = new Bundle();
                            data.putString("url", crossData.href);
                            openH5Page(data);
                        }
                    } else if ("hotel".equalsIgnoreCase(crossData.hrefType)) {
                        if (!TextUtils.isEmpty(crossData.href)) {
                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.HOTELCOUPON.getName(), null,
                                    TrainSpmList.HOTELCOUPON.getSpm());
                            FusionMessage hotelMessage = FusionProtocolManager.parseURL(URLDecoder.decode(crossData.href));
                            openPage(hotelMessage);
                        }
                    }

                } else if (item instanceof TransitHeaderItem) {

                }
            }
        });
    }

    /**
     * Title joins the two cities with "-" and a " 中转" suffix; for example, cities A and B give
     * "A-B 中转". The back tap is tracked before the page is popped.
     */
    private void setupNavbar() {
        NavgationbarView navBar = (NavgationbarView) findViewById(R.id.train_transit_list_navigationbar);
        navBar.setTitle(mFrom + "-" + mTo + " 中转");
        navBar.setShowNavigationView();
        navBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        setStatusBarEnable(navBar);
        navBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                spmTrack(v, TrainSpmList.Page_Train_TransList_Button_Back);
                popToBack();
            }
        });
    }

    /**
     * Four bottom-bar items. The red dot on the city, same-station and composite items marks a
     * committed filter, and for same-station the dot is also the toggle state itself.
     */
    private View mBottomBarView;
    private ListBottomBarItemView mBarSort;
    private ListBottomBarItemView mBarCity;
    private ListBottomBarItemView mBarSameStation;
    private ListBottomBarItemView mBarComposite;

    private void setupBottomBar() {
        mBottomBarView = findViewById(R.id.transit_bottom_bar);
        mBarSort = (ListBottomBarItemView) findViewById(R.id.transit_bar_time);
        mBarCity = (ListBottomBarItemView) findViewById(R.id.transit_bar_city);
        mBarSameStation = (ListBottomBarItemView) findViewById(R.id.transit_bar_same_station);
        mBarComposite = (ListBottomBarItemView) findViewById(R.id.transit_bar_composite);
        // The sort item starts titled with the first sort option; mSortItemClickListener replaces
        // the title with the chosen option's text.
        mBarSort.setTitle("耗时最短");
        mBarSort.setIcon(R.string.icon_qiehuan);
        mBarCity.setTitle("中转城市");
        mBarCity.showRedNode(false);
        mBarCity.setIcon(R.string.icon_weizhixiangqing);
        mBarSameStation.setTitle("仅看同站中转");
        mBarSameStation.showRedNode(false);
        mBarSameStation.setIcon(R.string.icon_tongzhan);
        mBarComposite.setTitle("综合筛选");
        mBarComposite.showRedNode(false);
        mBarComposite.setIcon(R.string.icon_shaixuan2);
        mBarSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = getBaseTrackParam();
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_sortc_click", param, getPageSpmAB() + ".2.10");

                param.put("spm", getPageSpmAB() + ".2.11");
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(v, "filterBar_sortclist_show", "filterBar_sortclist_show", param);
                showSortFilter();
            }
        });
        mBarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = getBaseTrackParam();
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_transCity_click", param, getPageSpmAB() + ".2.2");
                // The count is added only when the last response held at least one middle city, so
                // before the first success the list exposure tag is skipped.
                if (null != mData && null != mData.getAllMiddleCity() && mData.getAllMiddleCity().size() > 0) {
                    param.put("spm", getPageSpmAB() + ".2.21");
                    param.put("count", mData.getAllMiddleCity().size() + "");
                    UTAnalytics.getInstance().getDefaultTracker().setExposureTag(v, "filterBar_transCityList_show", "filterBar_transCityList_show",
                            param);
                }
                showCityFilter();
            }
        });
        mBarComposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_others_click", getBaseTrackParam(),
                        getPageSpmAB() + ".2.4");
                showCompositeFilter();
            }
        });
        // Same-station has no panel. Each tap flips the red dot, stores 1 when shown and 0 when
        // hidden, and refetches at once without filter options.
        mBarSameStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_tansType_click", getBaseTrackParam(),
                        getPageSpmAB() + ".2.3");
                mBarSameStation.showRedNode(!mBarSameStation.isShowRedNode());
                mParmaFilterSameStation = mBarSameStation.isShowRedNode() ? 1 : 0;
                requestData(false);
            }
        });
    }

    /**
     * Dimmed backdrop shown with any panel. Tapping it closes the panel like cancel, so committed
     * filters stay as they were.
     */
    private View mAlphaView;

    private void setupAlphaView() {
        mAlphaView = findViewById(R.id.trip_train_list_alpha);
        mAlphaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFilter();
            }
        });
    }

    /**
     * Container for the sort list and both filter panels. The show methods make exactly one of the
     * three children visible, and back closes the container first.
     */
    private View mFilterContentView;
    private ListView mSortView;
    private TrainSortOrFilterAdapter mSortAdapter;
    /**
     * Result of the latest list request, used for tracking: -1 until one finishes, 1 after
     * success, 0 after failure. It is sent as "isNull" with the cross-sale click and exposure.
     */
    private int listIsNull = -1;

    /**
     * The clicked position is sent unchanged as sortType (0 to 3), so reordering this array
     * changes what the request asks for.
     */
    private void setupSortView() {
        mFilterContentView = findViewById(R.id.trip_train_list_ll_sort_container);
        mSortView = (ListView) findViewById(R.id.trip_train_list_lv_sort);
        mSortAdapter = new TrainSortOrFilterAdapter(mAct);
        mSortAdapter.setItems(new String[]{"耗时最短", "最早出发", "最晚出发", "价格最低"
        });
        mSortView.setAdapter(mSortAdapter);
        mSortView.setOnItemClickListener(mSortItemClickListener);
    }

    private View mCityFilterView;
    private View mCityFilterClear;
    private FilterAdapter mFilterAdapterCity;

    /**
     * City panel. Confirm commits the checked keys as comma-separated mParamFilterCity, sets the
     * city dot when that value is non-empty, and refetches. Clear only unchecks pending choices.
     * Cancel leaves mParamFilterCity untouched, and showCityFilter restores checks from it the
     * next time.
     */
    private void setupCityFilter() {
        mCityFilterView = findViewById(R.id.transit_city_filter);
        FixedGridView cityFilterGv = (FixedGridView) findViewById(R.id.transit_filter_city_gv);
        View cityFilterConfirm = findViewById(R.id.transit_filter_city_confirm);
        View cityFilterCancel = findViewById(R.id.transit_filter_city_cancel);
        mCityFilterClear = findViewById(R.id.transit_filter_city_clear);
        cityFilterCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_transCityList_cancel", getBaseTrackParam(),
                        getPageSpmAB() + ".2.22");
                dismissFilter();
            }
        });
        cityFilterConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HashMap<String, String> param = getBaseTrackParam();
                param.put("content", mFilterAdapterCity.getCheckedKeys());
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_transCityList_ok", param, getPageSpmAB() + ".2.23");
                dismissFilter();
                // getCityParam reads the same checked keys logged just above, so the tracked
                // content equals the committed value.
                mParamFilterCity = getCityParam();
                mBarCity.showRedNode(!TextUtils.isEmpty(mParamFilterCity));
                requestData(false);
            }
        });
        mCityFilterClear.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                spmTrack(mCityFilterClear, TrainSpmList.Page_Train_TransList_Button_TransClear);
                mFilterAdapterCity.clearChecked();
                mCityFilterClear.setEnabled(false);
            }
        });
        // filterValue exposes the committed city keys so the adapter can redraw its checks from
        // them.
        mFilterAdapterCity = new FilterAdapter(mAct) {
            @Override
            String filterValue() {
                return mParamFilterCity;
            }

            @Override
            TrainSpmList trackSpm() {
                return TrainSpmList.Page_Train_TransList_Button_TransCityClick;
            }
        };
        cityFilterGv.setAdapter(mFilterAdapterCity);
    }


    /**
     * Composite panel holding the station, train class and waiting-time filters; of these, only
     * the time adapter is single-select.
     */
    private View mCompositeView;
    private View mCompositeFilterClear;
    private FilterAdapter mFilterAdapterStation;
    private FilterAdapter mFilterAdapterTrainType;
    private FilterAdapter mFilterAdapterTime;

    private void setupCompositeView() {
        mCompositeView = findViewById(R.id.transit_composite_filter);
        FixedGridView filterTrainTypeGv = (FixedGridView) findViewById(R.id.transit_filter_train_type_gv);
        FixedGridView filterStationGv = (FixedGridView) findViewById(R.id.transit_filter_station_gv);
        FixedGridView filterIntervalGv = (FixedGridView) findViewById(R.id.transit_filter_interval_gv);
        View btn1 = findViewById(R.id.transit_composite_filter_confirm);

        btn1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // All three filters are committed together. The composite dot shows when either
                // string is non-empty or the time type is non-zero; 0 means no time filter.
                mParamFilterTrainType = getTrainTypeParam();
                mParamFilterStation = getTrainStationParam();
                mParamFilterTime = getTimeFilterParam();
                mBarComposite.showRedNode(!TextUtils.isEmpty(mParamFilterTrainType) || !TextUtils.isEmpty(mParamFilterStation) || mParamFilterTime != 0);
                dismissFilter();
                HashMap<String, String> param = getBaseTrackParam();
                param.put("trainType", mParamFilterTrainType);
                param.put("station", mParamFilterStation);
                param.put("time", mParamFilterTime + "");
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_othersList_ok", param, getPageSpmAB() + ".2.42");
                requestData(false);
            }
        });
        findViewById(R.id.transit_composite_filter_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_othersList_cancel", getBaseTrackParam(), getPageSpmAB() + ".2.41");
                dismissFilter();
            }
        });

        mCompositeFilterClear = findViewById(R.id.transit_composite_filter_clear);

        mCompositeFilterClear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clear unchecks pending choices in all three adapters without touching the
                // committed fields, so cancel after clear keeps the old filters.
                mFilterAdapterTrainType.clearChecked();
                mFilterAdapterStation.clearChecked();
                mFilterAdapterTime.clearChecked();
                mCompositeFilterClear.setEnabled(false);
                TripUserTrack.getInstance().uploadClickProps(v, "filterBar_othersList_clear", getBaseTrackParam(),
                        getPageSpmAB() + ".2.43");
            }
        });

        mFilterAdapterStation = new FilterAdapter(mAct) {
            @Override
            String filterValue() {
                return mParamFilterStation;
            }

            @Override
            TrainSpmList trackSpm() {
                return TrainSpmList.Page_Train_TransList_Button_FromTo;
            }
        };
        filterStationGv.setAdapter(mFilterAdapterStation);

        mFilterAdapterTrainType = new FilterAdapter(mAct) {
            @Override
            String filterValue() {
                return mParamFilterTrainType;
            }

            @Override
            TrainSpmList trackSpm() {
                return TrainSpmList.Page_Train_TransList_Button_FilterTrainTypeClick;
            }
        };
        filterTrainTypeGv.setAdapter(mFilterAdapterTrainType);

        // Built with singleSelect true, so at most one waiting time is chosen. Its committed value
        // is the int mParamFilterTime turned to text.
        mFilterAdapterTime = new FilterAdapter(mAct, true) {
            @Override
            String filterValue() {
                return mParamFilterTime + "";
            }

            @Override
            TrainSpmList trackSpm() {
                return TrainSpmList.Page_Train_TransList_Button_TransTime;
            }
        };
        filterIntervalGv.setAdapter(mFilterAdapterTime);
    }

    private TrainNoResultView mEmptyView;
    private TrainNetErrorView mNetErrorView;
    private View mExceptionView;
    private View mEmptyMargin;

    /**
     * Retry asks for filter options again only while the city, station and time adapters have no
     * option list and no train type is committed. Otherwise it keeps the options already loaded.
     */
    private void setupExceptionView() {
        mEmptyView = (TrainNoResultView) findViewById(R.id.transit_list_no_result);
        mNetErrorView = (TrainNetErrorView) findViewById(R.id.transit_net_error);
        mNetErrorView.setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterAdapterCity.getFilterItems() == null && mFilterAdapterStation.getFilterItems() == null &&
                        mFilterAdapterTime.getFilterItems() == null && mParamFilterTrainType == null) {
                    requestData(true);
                } else {
                    requestData(false);
                }
            }
        });

    }

    /**
     * Hides all three panel children and animates out the container and the backdrop. The clear
     * buttons are re-evaluated 200 ms later.
     */
    private void dismissFilter() {
        resetClearStatus();
        mSortView.setVisibility(View.GONE);
        mCityFilterView.setVisibility(View.GONE);
        mCompositeView.setVisibility(View.GONE);
        AnimUtils.hideWithAnimation(mAct, mFilterContentView, mAlphaView);
    }

    /**
     * Runs after 200 ms through RunnableWithLifecycle, which is built with this fragment. Each
     * clear button is enabled only while its panel has a pending check.
     */
    private void resetClearStatus() {
        new Handler().postDelayed(new RunnableWithLifecycle(this) {
            @Override
            public void runWithLifecycle() {
                mCityFilterClear.setEnabled(!mFilterAdapterCity.isNoneChecked());
                mCompositeFilterClear.setEnabled(!isCompositeNoSelected());
            }
        }, 200);

    }

    /**
     * Completes the pull-down only when the list view has an adapter, which setupListView installs
     * together with the refresh listener.
     */
    private void refreshFinished() {

        if (null != mRefreshLayout && mSearchResultsView.getAdapter() != null) {
            mRefreshLayout.onPullDownRefreshComplete(true);
        }
    }

    /**
     * Restores each adapter's checks from its committed value before showing the panel, replacing
     * edits left unconfirmed by an earlier cancel.
     */
    private void showCompositeFilter() {
        mFilterAdapterStation.restoreChecked();
        mFilterAdapterTrainType.restoreChecked();
        mFilterAdapterTime.restoreChecked();
        resetClearStatus();
        mSortView.setVisibility(View.GONE);
        mCityFilterView.setVisibility(View.GONE);
        mCompositeView.setVisibility(View.VISIBLE);
        AnimUtils.showWithAnimation(mAct, mFilterContentView, mAlphaView);
    }

    /**
     * The sort list needs no restore, because its selected position is set only by
     * mSortItemClickListener.
     */
    private void showSortFilter() {
        mSortView.setVisibility(View.VISIBLE);
        mCityFilterView.setVisibility(View.GONE);
        mCompositeView.setVisibility(View.GONE);
        AnimUtils.showWithAnimation(mAct, mFilterContentView, mAlphaView);
    }


    private void showCityFilter() {
        mFilterAdapterCity.restoreChecked();
        resetClearStatus();
        mSortView.setVisibility(View.GONE);
        mCityFilterView.setVisibility(View.VISIBLE);
        mCompositeView.setVisibility(View.GONE);
        AnimUtils.showWithAnimation(mAct, mFilterContentView, mAlphaView);
    }

    /**
     * Calendar hooks from the base fragment. A date change refetches with filter options, so the
     * panels get their option lists from the new date's response.
     */
    @Override
    String getDate() {
        return mDate;
    }

    @Override
    void setDate(String date) {
        mDate = date;
    }

    @Override
    void doAfterDateChange() {
        requestData(true);
    }

    @Override
    public String getPageName() {
        return "TrainTransitList";
    }

    /**
     * Committed values read by requestData and by each adapter's filterValue. Panels write them on
     * confirm, and the clear-filters button resets every filter but the sort type.
     */
    private int mParamSortType;
    String mParamFilterCity;

    /**
     * These getters read pending state straight from the sort adapter, the filter adapters or the
     * bar dot, not from the committed fields.
     */
    private int getSortParam() {
        return mSortAdapter.getSelectedPosition();
    }


    private String getCityParam() {
        return mFilterAdapterCity.getCheckedKeys();
    }

    /**
     * Same-station value sent with the request, 1 or 0. The bar tap keeps it in step with the red
     * dot, and clear-filters resets it to 0.
     */
    private int mParmaFilterSameStation;

    private int getSameStationParam() {
        return mBarSameStation.isShowRedNode() ? 1 : 0;
    }

    String mParamFilterTrainType;
    String mParamFilterStation;
    int mParamFilterTime;

    private String getTrainTypeParam() {
        return mFilterAdapterTrainType.getCheckedKeys();
    }

    private String getTrainStationParam() {
        return mFilterAdapterStation.getCheckedKeys();
    }

    /**
     * Parses the single checked time key. When none is checked the joined key string is "",
     * parsing throws, and 0 (no time filter) is returned.
     */
    private int getTimeFilterParam() {
        int i = 0;
        try {
            i = Integer.parseInt(mFilterAdapterTime.getCheckedKeys());
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * needFilt true sends needFiltItems 1 and rebuilds the panels' option lists from the response.
     * false sends 0 and keeps the current options. Every call also fires the cross-sale request.
     */
    private void requestData(final boolean needFilt) {

        TrainTransitListNet.Request requestData = new TrainTransitListNet.Request();
        requestData.depLocation = mFrom;
        requestData.arrLocation = mTo;
        requestData.depDate = mDate;
        requestData.sortType = mParamSortType;
        requestData.filtSameStation = mBarSameStation.isShowRedNode() ? 1 : 0;
        requestData.filtMiddleCity = mParamFilterCity;
        requestData.filtTrainClass = mParamFilterTrainType;
        requestData.filtStation = mParamFilterStation;
        requestData.filtSameStation = mParmaFilterSameStation;
        // The waiting-time type is set only when one is chosen; otherwise the request keeps its
        // default value.
        if (mParamFilterTime != 0) {
            requestData.filtWaitTimeType = mParamFilterTime;
        }
        requestData.needFiltItems = !needFilt ? 0 : 1;

        MTopNetTaskMessage<TrainTransitListNet.Request> message = new MTopNetTaskMessage<TrainTransitListNet.Request>(requestData,
                TrainTransitListNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                TrainTransitListFragment.this.showProgressDialog();
            }

            // Success hides every exception view, shows the bottom bar and records isNull "1". It
            // then stores the response and replaces the journey rows, keeping any cross-sale card
            // at the top.
            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                TrainTransitListFragment.this.dismissProgressDialog();
                refreshFinished();
                listIsNull = 1;
                HashMap<String, String> params = getBaseTrackParam();
                params.put("isNull", "1");
                TripUserTrack.getInstance().trackUpdatePageProperties(mAct, params);
                TrainTransitListFragment.this.setPreNextBtnIsEnabled();
                mExceptionView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.GONE);
                mBottomBarView.setVisibility(View.VISIBLE);
                TrainTransitListNet.Response response = (TrainTransitListNet.Response) message.getResponseData();
                mData = response.getData();
                // Option lists are copied with every check cleared, so checks come only from the
                // committed values through filterValue and restoreChecked.
                if (needFilt) {
                    mFilterAdapterCity.setData(singleValue2KVBean(mData.getAllMiddleCity()));
                    mFilterAdapterStation.setData(singleValue2KVBean(mData.getAllStation()));
                    mFilterAdapterTrainType.setData(getKVBeanData(mData.getAllTrainClass()));
                    mFilterAdapterTime.setData(getKVBeanData(mData.getAllWaitTimeType()));
                }

                List<TrainTransitItemBean.TransListItemsBean> trips = mData.getTransListItems();
                mListAdapter.setTransitItems(trips);
                // Exposure data is refreshed after the rows change; the guide is then shown if it
                // was never dismissed.
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                showGuideView();
            }

            // Failure is split by getErrorMsg into three cases: a filtered-empty result, a
            // route-without-results or bad-date result, or anything else, which is shown as a
            // network error.
            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                refreshFinished();
                setPreNextBtnIsEnabled();
                HashMap<String, String> params = getBaseTrackParam();
                params.put("isNull", "0");
                TripUserTrack.getInstance().trackUpdatePageProperties(mAct, params);
                listIsNull = 0;
                // Filtered-empty. If the load asked for options, the server text shows without a
                // button and the bar is hidden. Otherwise the bar stays, a fixed message is shown
                // with a clear-filters button, and the margin appears only when a cross-sale card
                // is loaded.
                if (TextUtils.equals(message.getErrorMsg(), "FAIL_BIZ_TRAIN_TRANS_FILT_NO_ERROR")) {
                    mExceptionView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setNoResultText(message.getErrorDesp());
                    mNetErrorView.setVisibility(View.GONE);
                    if (needFilt) {
                        mEmptyView.setNoResultButtonText(null);
                        mBottomBarView.setVisibility(View.GONE);
                    } else {
                        if (null != mListAdapter.busFlightData) {
                            mEmptyMargin.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyMargin.setVisibility(View.GONE);
                        }
                        mBottomBarView.setVisibility(View.VISIBLE);
                        mEmptyView.setNoResultText("抱歉亲，没有找到符合条件的车次\n请更改筛选条件");
                        mEmptyView.setNoResultButtonText("清空筛选");
                        mEmptyView.setNoResultButtonEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resets every committed filter value and every red dot, but not
                                // the sort type, then refetches without filter options.
                                mParamFilterCity = null;
                                mParamFilterStation = null;
                                mParamFilterTime = 0;
                                mParmaFilterSameStation = 0;
                                mParamFilterTrainType = null;
                                mBarCity.showRedNode(false);
                                mBarSameStation.showRedNode(false);
                                mBarComposite.showRedNode(false);
                                requestData(false);
                            }
                        });
                    }
                } else if (TextUtils.equals(message.getErrorMsg(), "FAIL_BIZ_TRAIN_TRANS_NO_ERROR") ||
                        TextUtils.equals(message.getErrorMsg(), "FAIL_BIZ_TRAIN_ERROR_DATE")) {
                    // No journeys for the route, or an invalid date: only the server message
                    // shows, and the bar and the margin are hidden.
                    mEmptyMargin.setVisibility(View.GONE);
                    mExceptionView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setNoResultText(message.getErrorDesp());
                    mNetErrorView.setVisibility(View.GONE);
                    mBottomBarView.setVisibility(View.GONE);
                } else {
                    // Any other failure shows the network error view, whose retry is set in
                    // setupExceptionView.
                    mNetErrorView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mExceptionView.setVisibility(View.GONE);
                    mBottomBarView.setVisibility(View.GONE);
                }
            }
        });
        // The cross-sale request follows the list request on every call, including refreshes and
        // sort and filter changes.
        getMtopService().sendMessage(message);
        requestBusFlightData();
    }


    /**
     * Fetches the cross-sale card for the same route and date. A response without data, or without
     * hrefType, is ignored, leaving any earlier card in place.
     */
    private void requestBusFlightData() {
        TrainBusFlightSaleNet.Request req = new TrainBusFlightSaleNet.Request();
        req.depLocation = mFrom;
        req.arrLocation = mTo;
        req.depDate = mDate;
        MTopNetTaskMessage<TrainBusFlightSaleNet.Request> requestMessage = new MTopNetTaskMessage<TrainBusFlightSaleNet.Request>(req,
                TrainBusFlightSaleNet.Response.class);

        requestMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                if (null != message) {
                    if (message.getResponseData() != null) {
                        TrainBusFlightSaleNet.Response flightData = (TrainBusFlightSaleNet.Response) message.getResponseData();
                        TrainBusFlightData data = flightData.getData();
                        if (data != null && !TextUtils.isEmpty(data.hrefType)) {
                            mListAdapter.setBusFlightData(data);
                        }
                    }
                }
            }
        });
        getMtopService().sendMessage(requestMessage);
    }

    /**
     * Copies each option into a new bean with checked false, so keys and values carry over but no
     * check state does.
     */
    private List<TrainTransitItemBean.KVBean> getKVBeanData(List<TrainTransitItemBean.KVBean> data) {
        List<TrainTransitItemBean.KVBean> kvBeanList = new ArrayList<TrainTransitItemBean.KVBean>(data.size());
        for (TrainTransitItemBean.KVBean kvBean : data) {
            TrainTransitItemBean.KVBean bean = new TrainTransitItemBean.KVBean();
            bean.setKey(kvBean.getKey());
            bean.setValue(kvBean.getValue());
            bean.setChecked(false);
            kvBeanList.add(bean);
        }
        return kvBeanList;
    }

    /**
     * For plain string options the text is both key and value, so committed city and station keys
     * are the names themselves.
     */
    private List<TrainTransitItemBean.KVBean> singleValue2KVBean(List<String> values) {
        List<TrainTransitItemBean.KVBean> beanList = new ArrayList<TrainTransitItemBean.KVBean>(values.size());
        for (String value : values) {
            TrainTransitItemBean.KVBean kvBean = new TrainTransitItemBean.KVBean();
            kvBean.setValue(value);
            kvBean.setKey(value);
            kvBean.setChecked(false);
            beanList.add(kvBean);
        }
        return beanList;
    }

    /**
     * 列表中的表头提示项
     */
    private class TransitHeaderItem {
    }

    /**
     * True only when the time, train class and station adapters all have nothing checked.
     */
    private boolean isCompositeNoSelected() {
        if (mFilterAdapterTime.isNoneChecked() && mFilterAdapterTrainType.isNoneChecked() && mFilterAdapterStation.isNoneChecked()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back closes an open panel container instead of leaving the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFilterContentView.getVisibility() == View.VISIBLE) {
            dismissFilter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sort choice: stores the position as mParamSortType, marks it selected and retitles the bar
     * item. After 100 ms, through a runnable tied to this fragment, it refetches and closes the
     * list.
     */
    private AdapterView.OnItemClickListener mSortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String, String> param = getBaseTrackParam();
            param.put("item", position + "");
            TripUserTrack.getInstance().uploadClickProps(view, "filterBar_sortclist_click", param,
                    getPageSpmAB() + ".2.12");
            mParamSortType = position;
            mSortAdapter.setSelectedPosition(position);
            mSortAdapter.notifyDataSetChanged();
            mBarSort.setTitle(mSortAdapter.getItemText(position));
            new Handler().postDelayed(new RunnableWithLifecycle(TrainTransitListFragment.this) {
                @Override
                public void runWithLifecycle() {
                    TrainTransitListFragment.this.requestData(false);
                    dismissFilter();
                }
            }, 100);
        }
    };

    /**
     * Rows in order: an optional cross-sale card at index 0, one TransitHeaderItem, then the
     * journeys; setBusFlightData and setTransitItems keep that order. View types are 0 for the
     * card, 1 for the header and 2 for a journey.
     */
    class TransitListAdapter extends BaseAdapter {

        List items = new ArrayList();

        /**
         * Prefers the fragment's context, then mAct, then StaticContext.context(), so row
         * inflation still gets a context when the fragment has none.
         */
        public Context getSafeContext() {
            return TrainTransitListFragment.this != null && TrainTransitListFragment.this.getContext() != null ? TrainTransitListFragment
                    .this.getContext() : TrainTransitListFragment.this.mAct != null ? TrainTransitListFragment.this.mAct : StaticContext
                    .context();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Throws for out-of-range positions; onItemClick catches that.
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof TrainBusFlightData) {
                return 0;
            } else if (getItem(position) instanceof TransitHeaderItem) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * ListView recycles a view only into rows of the same type, as getViewTypeCount declares
         * three, so each branch receives its own kind of convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            View newConvertView = convertView;
            if (type == 0) {
                newConvertView = getCrossSaleView(newConvertView, parent);

            } else if (type == 1) {
                newConvertView = getTipView(newConvertView, parent);

            } else if (type == 2) {
                newConvertView = getTransitItemView(position, newConvertView, parent);
            }
            return newConvertView;
        }

        /**
         * Inflates the row and caches a holder on first use, then binds every field each time,
         * because a recycled row still shows the previous journey.
         */
        @NonNull
        private View getTransitItemView(int position, View convertView, ViewGroup parent) {
            TransitItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSafeContext()).inflate(R.layout.train_transit_item, parent, false);
                holder = new TransitItemViewHolder();
                holder.departTime = ((TextView) convertView.findViewById(R.id.train_item_depart_time));
                holder.departStation = ((TextView) convertView.findViewById(R.id.train_item_depart_station));
                holder.trainNo = ((TextView) convertView.findViewById(R.id.train_item_no));
                holder.costTime = ((TextView) convertView.findViewById(R.id.train_item_cost_time));
                holder.firstStation = ((TextView) convertView.findViewById(R.id.transit_first_station));
                holder.secondStation = ((TextView) convertView.findViewById(R.id.transit_second_station));
                holder.stationBg = convertView.findViewById(R.id.transit_station_bg);
                holder.interval = ((TextView) convertView.findViewById(R.id.train_item_interval));
                holder.arriveTimeTag = ((TextView) convertView.findViewById(R.id.train_item_arrive_time_tag));
                holder.arriveTime = ((TextView) convertView.findViewById(R.id.train_item_arrive_time));
                holder.arriveStation = ((TextView) convertView.findViewById(R.id.train_item_arrive_station));
                holder.secondTrainNo = ((TextView) convertView.findViewById(R.id.train_item_second_no));
                holder.price = ((TextView) convertView.findViewById(R.id.train_item_price));
                holder.firstSeat0 = ((TextView) convertView.findViewById(R.id.first_item_seat_0));
                holder.firstSeat1 = ((TextView) convertView.findViewById(R.id.first_item_seat_1));
                holder.firstSeat2 = ((TextView) convertView.findViewById(R.id.first_item_seat_2));
                holder.firstSeat3 = ((TextView) convertView.findViewById(R.id.first_item_seat_3));
                holder.secondSeat0 = ((TextView) convertView.findViewById(R.id.second_train_seat_0));
                holder.secondSeat1 = ((TextView) convertView.findViewById(R.id.second_train_seat_1));
                holder.secondSeat2 = ((TextView) convertView.findViewById(R.id.second_train_seat_2));
                holder.secondSeat3 = ((TextView) convertView.findViewById(R.id.second_train_seat_3));
                convertView.setTag(holder);
            } else {
                holder = (TransitItemViewHolder) convertView.getTag();
            }
            TrainTransitItemBean.TransListItemsBean item = (TrainTransitItemBean.TransListItemsBean) getItem(position);
            holder.departStation.setText(item.getDepStation());
            holder.departTime.setText(item.getDepTime());
            holder.trainNo.setText(item.getFirstTrainCode());
            holder.costTime.setText(item.getAllCostTime());
            // middleStation holds one station, or two joined by "-". For example, "X-Y" shows X
            // and Y with the second view visible, while "X" hides the second view.
            String[] split = item.getMiddleStation().split("-");
            if (split.length == 1) {
                holder.firstStation.setText(item.getMiddleStation());
                holder.secondStation.setVisibility(View.GONE);
            } else if (split.length == 2) {
                holder.firstStation.setText(split[0]);
                holder.secondStation.setText(split[1]);
                holder.secondStation.setVisibility(View.VISIBLE);
            }
            holder.interval.setText(item.getWaitTime());
            holder.price.setText(PriceUtils.formatPrice(item.getAllPrice()));
            holder.arriveTime.setText(item.getArrTime());
            holder.arriveStation.setText(item.getArrStation());
            holder.secondTrainNo.setText(item.getSecondTrainCode());
            holder.arriveTimeTag.setText(item.getArrDayTag());
            // Labels are used only when there are exactly two lists, the first leg then the
            // second, each filling up to four seat views. Entries missing from a list are handled
            // in setLabelText.
            if (item.getLabels() != null && item.getLabels().size() == 2) {
                List<TrainTransitItemBean.TransListItemsBean.LabelsBean> labelsBeen = item.getLabels().get(0);
                List<TrainTransitItemBean.TransListItemsBean.LabelsBean> labelsBeen1 = item.getLabels().get(1);
                setLabelText(holder.firstSeat0, labelsBeen, 0);
                setLabelText(holder.firstSeat1, labelsBeen, 1);
                setLabelText(holder.firstSeat2, labelsBeen, 2);
                setLabelText(holder.firstSeat3, labelsBeen, 3);
                setLabelText(holder.secondSeat0, labelsBeen1, 0);
                setLabelText(holder.secondSeat1, labelsBeen1, 1);
                setLabelText(holder.secondSeat2, labelsBeen1, 2);
                setLabelText(holder.secondSeat3, labelsBeen1, 3);
            }

            // Selected rows get a pale background on both the station area and the whole row; the
            // flag is set by setSelectedItem.
            holder.stationBg.setBackgroundColor(item.isSelected() ? Color.parseColor("#FFFDF5") : Color.WHITE);
            convertView.setBackgroundColor(item.isSelected() ? Color.parseColor("#FFFDF5") : Color.WHITE);
            HashMap<String, String> param = getBaseTrackParam();
            // The exposure index is position minus two. For example, with a card and a header
            // above it, the first journey sits at position 2 and is tagged show_item0.
            String spmCom = getPageSpmAB() + ".1.show_item" + (position - 2), spmShow = "translatePlan_item" + (position - 2) + "_show";
            param.put("spm", spmCom);
            param.put("trackInfo", item.getTrackInfo());
            param.put("scm", item.getScm());
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(convertView, "1", "show_item" + (position - 2), param);
            return convertView;
        }

        /**
         * The header tip is a static layout with no binding, so a recycled view is returned as is.
         */
        private View getTipView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getSafeContext()).inflate(R.layout.transit_tip_view, parent, false);
                return convertView;
            } else {
                return convertView;
            }
        }

        /**
         * 判断字体是否高亮
         */
        private void setLabelText(TextView textView, List<TrainTransitItemBean.TransListItemsBean.LabelsBean> labelList, int index) {
            // Text is shown as HTML. Style "default" gets the darker gray and "disabled" the
            // lighter gray; other styles keep the current color. An index past the list end
            // throws, which is caught and clears the text, while a null list shows an empty
            // string.
            try {
                String text = "";
                if (null != labelList) {
                    text = labelList.get(index).getText();
                    if (TextUtils.equals(labelList.get(index).getStyle(), "default")) {
                        textView.setTextColor(getSafeContext().getResources().getColor(R.color.train_color_666666));
                    } else if (TextUtils.equals(labelList.get(index).getStyle(), "disabled")) {
                        textView.setTextColor(getSafeContext().getResources().getColor(R.color.train_color_CCCCCC));
                    }
                }
                textView.setText(Html.fromHtml(text));
            } catch (Exception e) {
                textView.setText(null);
            }
        }

        /**
         * Always binds items.get(0), the only index where a card is stored. A convertView is
         * reused only when its tag matches the needed holder, because flight and bus share one
         * layout and hotel uses another.
         */
        @NonNull
        private View getCrossSaleView(View convertView, ViewGroup parent) {
            TrainBusFlightData crossData = (TrainBusFlightData) items.get(0);
            LayoutInflater inflater = LayoutInflater.from(getSafeContext());
            if (crossData != null && crossData.hrefType != null) {
                if ("flight".equalsIgnoreCase(crossData.hrefType)) {
                    CrossSaleViewHolder holder;
                    if (convertView != null && convertView.getTag() instanceof CrossSaleViewHolder) {
                        holder = (CrossSaleViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.train_cross_sale_view, parent, false);
                        holder = new CrossSaleViewHolder();
                        holder.crossSaleView = (TrainCrossSaleView) convertView;
                        convertView.setTag(holder);
                    }

                    // Discount text: values of 10 or more show 全价, and, for example, "8.5" shows
                    // "8.5折". Unparsable text is shown as is with 折 appended.
                    if (TextUtils.isEmpty(crossData.discount)) {
                        holder.crossSaleView.hideDiscount();
                    } else {
                        try {
                            Double doubleDiscount = Double.valueOf(crossData.discount);
                            if (doubleDiscount >= 10) {
                                holder.crossSaleView.setDiscount("全价");
                            } else {
                                holder.crossSaleView.setDiscount(crossData.discount + "折");
                            }
                        } catch (Exception e) {
                            holder.crossSaleView.setDiscount(crossData.discount + "折");
                        }
                    }
                    holder.crossSaleView.setType(0);
                    holder.crossSaleView.setPrice(PriceUtils.formatPrice(crossData.price));
                    holder.crossSaleView.setFromCity(crossData.fromCityName);
                    holder.crossSaleView.setToCity(crossData.destCityName);
                    holder.crossSaleView.setFlightDur(crossData.runTimeDesc);
                    holder.crossSaleView.setTagsInfo(crossData.trainPromotionTags);
                } else if ("hotel".equalsIgnoreCase(crossData.hrefType)) {
                    HotelViewHolder holder;
                    if (convertView != null && convertView.getTag() instanceof HotelViewHolder) {
                        holder = (HotelViewHolder) convertView.getTag();
                    } else {

                        convertView = inflater.inflate(R.layout.train_list_listview_hotel_cheapest_item, parent, false);
                        holder = new HotelViewHolder();

                        holder.hotelIcon = ((ImageView) convertView.findViewById(R.id.train_hotel_icon));
                        holder.hotelTitle = ((TextView) convertView.findViewById(R.id.train_list_hotel_title));
                        holder.hotelSubtitle = ((TextView) convertView.findViewById(R.id.train_list_hotel_subtitle));

                        convertView.setTag(holder);
                    }
                    // Builds the hotel title HTML: the escaped opening marker becomes a red font
                    // tag, each closing brace closes that tag, and "hotelCoupon" becomes ￥ plus
                    // the formatted price.
                    String testLable = crossData.textLabel;
                    testLable = testLable.replaceAll("\\u0024\\u007B", "<font color='#ff5b45'>");
                    testLable = testLable.replaceAll("\\}", "</font>");
                    testLable = testLable.replaceAll("hotelCoupon", "￥" + PriceUtils.formatPrice(crossData.price));

                    holder.hotelTitle.setText(Html.fromHtml(testLable));
                } else if ("bus".equalsIgnoreCase(crossData.hrefType)) {
                    CrossSaleViewHolder holder;
                    if (convertView != null && convertView.getTag() instanceof CrossSaleViewHolder) {
                        holder = (CrossSaleViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.train_cross_sale_view, parent, false);
                        holder = new CrossSaleViewHolder();
                        holder.crossSaleView = (TrainCrossSaleView) convertView;
                        convertView.setTag(holder);
                    }
                    holder.crossSaleView.setType(1);
                    holder.crossSaleView.setPrice(PriceUtils.formatPrice(crossData.price));
                    holder.crossSaleView.setFromCity(crossData.fromCityName);
                    holder.crossSaleView.setToCity(crossData.destCityName);
                }

            }
            // An unknown or missing hrefType with no recyclable view gets a blank View, so getView
            // never returns null.
            if (null == convertView) {
                convertView = new View(getSafeContext());
            }
            return convertView;
        }

        private class CrossSaleViewHolder {
            TrainCrossSaleView crossSaleView;
        }

        private class HotelViewHolder {
            ImageView hotelIcon;
            TextView hotelTitle;
            TextView hotelSubtitle;
        }

        /**
         * Only the row identical (==) to trains is marked selected; all other journeys are
         * cleared.
         */
        public void setSelectedItem(TrainTransitItemBean.TransListItemsBean trains) {
            for (Object item : items) {
                if (item instanceof TrainTransitItemBean.TransListItemsBean) {
                    ((TrainTransitItemBean.TransListItemsBean) item).setSelected(item == trains);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the rows, keeping an existing card at the front, then one header, then the new
         * journeys.
         */
        public void setTransitItems(List<TrainTransitItemBean.TransListItemsBean> trips) {
            if (!items.isEmpty() && items.get(0) instanceof TrainBusFlightData) {
                TrainBusFlightData data = (TrainBusFlightData) items.get(0);
                items.clear();
                items.add(data);
                items.add(new TransitHeaderItem());
                items.addAll(trips);
            } else {
                items.clear();
                items.add(new TransitHeaderItem());
                items.addAll(trips);
            }
            notifyDataSetChanged();
        }

        /**
         * Last card passed in; the failure path reads it to decide whether the empty margin shows.
         */
        public TrainBusFlightData busFlightData;

        /**
         * Replaces the card at index 0, or inserts it ahead of the header. Exposure is tagged on
         * the refresh layout with the current listIsNull.
         */
        public void setBusFlightData(TrainBusFlightData data) {
            busFlightData = data;
            if (!items.isEmpty() && items.get(0) instanceof TrainBusFlightData) {
                items.remove(0);
                items.add(0, data);
            } else {
                items.add(0, data);
            }

            HashMap<String, String> param = getBaseTrackParam();
            param.put("isNull", listIsNull + "");
            param.put("spm", getPageSpmAB() + ".0.0");
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(mRefreshLayout, "crossCell", "crossCell", param);
            notifyDataSetChanged();
        }

        private class TransitItemViewHolder {
            TextView departTime;
            TextView departStation;
            TextView trainNo;
            TextView costTime;
            TextView firstStation;
            TextView secondStation;
            TextView interval;
            TextView arriveTimeTag;
            TextView arriveTime;
            TextView arriveStation;
            TextView secondTrainNo;
            TextView firstSeat0;
            TextView firstSeat1;
            TextView firstSeat2;
            TextView firstSeat3;
            TextView secondSeat0;
            TextView secondSeat1;
            TextView secondSeat2;
            TextView secondSeat3;
            TextView price;
            View stationBg;
        }
    }

    /**
     * Grid adapter for one filter group. Checks live on the KVBeans, and filterValue returns the
     * committed comma-separated keys. While applyChecked is true, getView redraws checks from that
     * value. clearChecked and single-select taps set it false so pending edits survive redraws,
     * and restoreChecked sets it true again.
     */
    abstract class FilterAdapter extends TrainCommonBaseAdapter<TrainTransitItemBean.KVBean> {

        boolean applyChecked = true;
        boolean singleSelect;

        FilterAdapter(Context context) {
            super(context);
        }

        FilterAdapter(Context context, boolean singleSelect) {
            super(context);
            this.singleSelect = singleSelect;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder holder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout
                    .train_grab_select_condition_item);
            ((TextView) holder.getView(R.id.grab_select_filter_item_tv)).setText(((TrainTransitItemBean.KVBean) getItem(position)).getValue());
            // Sorting lets binarySearch find keys. For example, committed "b,a" becomes [a, b],
            // and a bean with key "a" is checked. An empty committed value unchecks every bean.
            if (applyChecked) {
                if (!TextUtils.isEmpty(filterValue())) {
                    String[] checkedIds = filterValue().split(",");
                    Arrays.sort(checkedIds);
                    ((TrainTransitItemBean.KVBean) getItem(position)).setChecked(Arrays.binarySearch(checkedIds, ((TrainTransitItemBean
                            .KVBean) getItem(position)).getKey()) >= 0);
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        ((TrainTransitItemBean.KVBean) getItem(i)).setChecked(false);
                    }
                }
            }
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.grab_select_filter_item_chx);
            checkBox.setButtonDrawable(singleSelect ? R.drawable.transit_filter_time_btn : R.drawable.train_ic_element_checkbox);
            checkBox.setChecked(((TrainTransitItemBean.KVBean) getItem(position)).isChecked());
            checkBox.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != trackSpm()) {
                        spmTrack(v, trackSpm());
                    }

                    // Single-select unchecks all beans, then sets the tapped bean to the box's new
                    // state, so tapping the checked one leaves none. It then stops reapplying the
                    // committed value so the redraw shows this choice.
                    if (singleSelect) {
                        for (TrainTransitItemBean.KVBean kvBean : mData) {
                            kvBean.setChecked(false);
                        }
                        ((TrainTransitItemBean.KVBean) getItem(position)).setChecked(checkBox.isChecked());
                        notifyDataSetChanged();
                        applyChecked = false;
                    } else {
                        ((TrainTransitItemBean.KVBean) getItem(position)).setChecked(checkBox.isChecked());
                    }
                    // Clear-button state is re-evaluated after every tap.
                    resetClearStatus();
                }
            });
            return holder.getConvertView();
        }

        /**
         * Joins the keys of checked beans in list order; for example, checked keys a and c give
         * "a,c", and nothing checked gives "".
         */
        String getCheckedKeys() {
            List<String> ids = new ArrayList<String>();
            for (TrainTransitItemBean.KVBean kvBean : mData) {
                if (kvBean.isChecked()) {
                    ids.add(kvBean.getKey());
                }
            }
            // 拼接选中项
            return TextUtils.join(",", ids.toArray());
        }

        /**
         * Unchecks every pending choice and stops reapplying the committed value, so the redraw
         * stays cleared.
         */
        public void clearChecked() {
            applyChecked = false;
            for (int i = 0; i < mData.size(); i++) {
                ((TrainTransitItemBean.KVBean) getItem(i)).setChecked(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Reapplies the committed keys. With an empty committed value the current checks are left
         * as they are, and getView later clears them.
         */
        void restoreChecked() {
            applyChecked = true;
            if (!TextUtils.isEmpty(filterValue())) {
                String[] checkedIds = filterValue().split(",");
                Arrays.sort(checkedIds);
                for (int i = 0; i < mData.size(); i++) {
                    ((TrainTransitItemBean.KVBean) getItem(i)).setChecked(Arrays.binarySearch(checkedIds, ((TrainTransitItemBean
                            .KVBean) getItem(i)).getKey()) >= 0);
                }
            }

            notifyDataSetChanged();
        }

        abstract String filterValue();

        /**
         * Default null skips click tracking in getView.
         */
        TrainSpmList trackSpm() {
            return null;
        }

        /**
         * A null or empty option list counts as nothing checked.
         */
        boolean isNoneChecked() {
            if (null == mData || mData.isEmpty()) {
                return true;
            } else {
                for (TrainTransitItemBean.KVBean bean : mData) {
                    if (bean.isChecked()) {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Replaces the base adapter's mData list directly and redraws.
         */
        @Override
        public void setData(List<TrainTransitItemBean.KVBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public List<TrainTransitItemBean.KVBean> getFilterItems() {
            return mData;
        }
    }


    /**
     * Page spm. getPageSpmAB's prefix is extended with section and item parts, for example ".2.23"
     * for the city confirm.
     */
    protected String getPageSpmCnt() {
        return "181.10676796.0.0";
    }

    private String getPageSpmAB() {
        return "181.10676796";
    }

    /**
     * Each navigation hook runs the base behavior first, then logs its button.
     */
    @Override
    public void openCalendar() {
        super.openCalendar();
        spmTrack(null, TrainSpmList.Page_Train_TransList_Button_Calendar);
    }

    @Override
    public void onNavToPreDay() {
        super.onNavToPreDay();
        spmTrack(null, TrainSpmList.Page_Train_TransList_Button_PreDay);
    }

    @Override
    public void onNavToNextDay() {
        super.onNavToNextDay();
        spmTrack(null, TrainSpmList.Page_Train_TransList_Button_AfterDay);
    }

    /**
     * Builds a fresh map on each call holding the date and both cities, so callers can add keys
     * without affecting other calls.
     */
    private HashMap<String, String> getBaseTrackParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("depDate", mDate);
        param.put("depCity", mFrom);
        param.put("arrCity", mTo);
        return param;
    }


}
