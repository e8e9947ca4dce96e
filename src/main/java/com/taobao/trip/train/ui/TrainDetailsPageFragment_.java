/*
 * Extends the train details fragment so that its launch arguments are copied into fields, and its
 * widgets and click handlers are bound without hand-written lookups. builder() returns this
 * subclass with an argument Bundle attached. onCreate registers the instance with its own
 * view-change notifier and injects those arguments before the superclass onCreate runs. Once the
 * view exists, onViewChanged looks up each widget through internalFindViewById, which reads from
 * contentView_, wires the bottom rows, the timetable row and the title bar back item, and then
 * calls initViews. contentView_ is the only state these steps share, and it is cleared when the
 * view is destroyed.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainDetailsPageFragment_
        extends TrainDetailsPageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects this fragment as a listener during init_ and later calls onViewChanged once the
     * view exists; it is per instance, so each fragment is notified only about its own view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys are matched by their string value, so a caller must put each value under
     * exactly this text for injectFragmentArguments_ to find it.
     */
    public static final String EMILY_TYPE_ARG = "emilyType";
    public static final String M_ARRIVE_CITY_ARG = "arriveCity";
    /**
     * Root view returned from onCreateView that every id lookup searches; it is null before the
     * view is created and after onDestroyView.
     */
    private View contentView_;
    public static final String FROM_ARG = "from";
    public static final String M_DEPART_CITY_ARG = "depCity";
    public static final String IS_ONLINE_SEL_SEAT_ARG = "mIsOnlineSelect";
    public static final String DEP_DATE_ARG = "activityId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // replaced, so the registration inside init_ lands on onViewChangedNotifier_; putting the
        // previous one back afterwards keeps later creations from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that argument fields such as mDepartCity and depDate are
        // already set when the superclass onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view, which is why onViewChanged
        // checks each clickable view for null; the cast to T is unchecked.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the returned view is attached to the container by
        // the fragment machinery, not here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_details_page_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference stops later lookups from reaching a detached hierarchy; the
        // widget fields set in onViewChanged keep their values.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view, so onViewChanged, and through it
        // initViews, runs again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creating the fragment here rather than constructing TrainDetailsPageFragment directly
     * matters, because argument injection and view binding happen only in this subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a view of another class throws
        // ClassCastException at the cast; fields typed as plain View need no cast.
        mSeatNoResult = hasViews.internalFindViewById(R.id.seat_no_result);
        mTxtTomorrow = (TextView) hasViews.internalFindViewById(R.id.table_arr_time_tomorrow);
        mTxtDepDate = (TextView) hasViews.internalFindViewById(R.id.table_dep_date);
        mTxtTrainNo = (TextView) hasViews.internalFindViewById(R.id.table_train_number);
        mMaskView = (TripMaskInfoControl) hasViews.internalFindViewById(R.id.mask_view);
        mHistoryGuideView = hasViews.internalFindViewById(R.id.browse_history_guide_view);
        mTxtArrName = (TextView) hasViews.internalFindViewById(R.id.table_arr_name);
        mTitlebar = (NavgationbarView) hasViews.internalFindViewById(R.id.top_navi_bar);
        remindButton = (Button) hasViews.internalFindViewById(R.id.train_detail_remind_btn);
        bottomBar = hasViews.internalFindViewById(R.id.bottom_12306_ll);
        mTxtDepTime = (TextView) hasViews.internalFindViewById(R.id.table_dep_time);
        remindTime = (TextView) hasViews.internalFindViewById(R.id.train_detail_remind_tips);
        remindLoadingView = (BaseLoadingView) hasViews.internalFindViewById(R.id.loading_detail_remind);
        mTimeCard = hasViews.internalFindViewById(R.id.train_time_card);
        remindLayout = hasViews.internalFindViewById(R.id.train_detail_remind_container);
        mTxtArrDate = (TextView) hasViews.internalFindViewById(R.id.table_arr_date);
        mTxtArrTime = (TextView) hasViews.internalFindViewById(R.id.table_arr_time);
        mNoResultText = (TextView) hasViews.internalFindViewById(R.id.trip_no_result_text);
        mRefreshLayout = (RefreshViewLayout) hasViews.internalFindViewById(R.id.train_detail_list);
        mTvRed12306 = (TextView) hasViews.internalFindViewById(R.id.bottom_tv_red_12306);
        mSeatNetError = hasViews.internalFindViewById(R.id.seat_net_error);
        mDateNavBar = (CalendarNavBarView) hasViews.internalFindViewById(R.id.date_nav_bar);
        mListLoadingView = hasViews.internalFindViewById(R.id.trip_list_loading);
        divArea = hasViews.internalFindViewById(R.id.train_create_order_div_area);
        mTxtArrDay = (TextView) hasViews.internalFindViewById(R.id.table_arr_dayofweek);
        mTxtDepName = (TextView) hasViews.internalFindViewById(R.id.table_dep_name);
        mLoadingView = (BaseLoadingView) hasViews.internalFindViewById(R.id.loadingView);
        bottomView = hasViews.internalFindViewById(R.id.detail_bottom);
        mTv12306 = (TextView) hasViews.internalFindViewById(R.id.bottom_tv_12306);
        mTxtCostTime = (TextView) hasViews.internalFindViewById(R.id.table_cost_time);
        mBtnRefresh = hasViews.internalFindViewById(R.id.trip_btn_refresh);
        mTvTips = (TextView) hasViews.internalFindViewById(R.id.trip_tv_tips);
        mTvRedTicket = (TextView) hasViews.internalFindViewById(R.id.bottom_tv_red_ticket);
        mHeadBottom = hasViews.internalFindViewById(R.id.train_head_bottom);
        // Both bottom rows log the same "BottomBar" click and pass the tapped view to
        // onBottomClick, which has to tell the two rows apart from that view.
        View view_click_rl12306 = hasViews.internalFindViewById(R.id.click_rl_12306);
        if (view_click_rl12306 != null) {
            view_click_rl12306.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BottomBar");
                    TrainDetailsPageFragment_.this.onBottomClick(view);
                }
            });
        }
        View view_click_rl_ticket = hasViews.internalFindViewById(R.id.click_rl_ticket);
        if (view_click_rl_ticket != null) {
            view_click_rl_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BottomBar");
                    TrainDetailsPageFragment_.this.onBottomClick(view);
                }
            });
        }
        View view_table_info_layout = hasViews.internalFindViewById(R.id.table_info_layout);
        if (view_table_info_layout != null) {
            view_table_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timetable row logs no click; the tapped view goes straight to line.
                    TrainDetailsPageFragment_.this.line(view);
                }
            });
        }
        if (mTitlebar != null) {
            mTitlebar.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TrainDetailsPageFragment_.this.back();
                }
            });
        }
        // Called last, so every field is bound and every handler attached by the time initViews
        // runs.
        initViews();
    }

    private void injectFragmentArguments_() {
        // With no argument Bundle nothing is injected, and every field keeps the value it already
        // had.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is assigned only when its key is present. If the key holds another type, the
            // Bundle getter returns its default (false, 0 or null) rather than failing.
            if (args_.containsKey(IS_ONLINE_SEL_SEAT_ARG)) {
                isOnlineSelSeat = args_.getBoolean(IS_ONLINE_SEL_SEAT_ARG);
            }
            if (args_.containsKey(EMILY_TYPE_ARG)) {
                emilyType = args_.getInt(EMILY_TYPE_ARG);
            }
            if (args_.containsKey(M_ARRIVE_CITY_ARG)) {
                mArriveCity = args_.getString(M_ARRIVE_CITY_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(M_DEPART_CITY_ARG)) {
                mDepartCity = args_.getString(M_DEPART_CITY_ARG);
            }
            if (args_.containsKey(DEP_DATE_ARG)) {
                depDate = args_.getString(DEP_DATE_ARG);
            }
        }
    }

    /**
     * Holds the argument Bundle that the inherited setters fill; build and createFragment give the
     * same result.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainDetailsPageFragment> {

        @Override
        public TrainDetailsPageFragment build() {
            return createFragment();
        }

        public TrainDetailsPageFragment createFragment() {
            // Instantiates this subclass but returns it typed as TrainDetailsPageFragment;
            // arguments are set at creation, before the fragment is attached anywhere.
            TrainDetailsPageFragment_ fragment_ = new TrainDetailsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
