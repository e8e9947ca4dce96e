/*
 * Sets up the train list screen on top of TrainListFragment. onCreate first copies the fragment's
 * arguments into its fields. The view then comes from the superclass, or else from the
 * train_list_fragment layout. Once the view exists, onViewChanged looks up each view field and
 * then runs afterViewCreated and initLoadingAndErrorView. A notifier owned by the instance links
 * these stages: it is current while onCreate registers this object, and onViewCreated fires it.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.post.model.TrainPostTabItem;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

/**
 * Binds the train list's views and arguments, then runs its two @AfterViews methods in order.
 */
public final class TrainListFragment_ extends TrainListFragment implements HasViews, OnViewChangedListener {
    /**
     * Its only listener is this fragment. It is current only during onCreate, so the registration
     * in init_ lands here and not on another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bundle keys read in injectFragmentArguments_. Each key fills the matching field when a
     * caller puts it into the builder.
     */
    public static final String DEP_LOCATION_ARG = "dep_location";
    public static final String ARR_LOCATION_ARG = "arr_location";
    public static final String DEP_DATE_ARG = "dep_date";
    public static final String STUDENT_CALENDAR_SWITCH_ARG = "STUDENT_CALENDAR_SWITCH";
    public static final String STUDENT_CALENDAR_TEXT_ARG = "STUDENT_CALENDAR_TEXT";
    public static final String IS_GDCCHECKED_ARG = "filter_only_gdc";
    public static final String IS_STUDENT_CHECKED_ARG = "filter_only_student";
    public static final String EMILY_AFTER_TIME_ARG = "emilyAfterTime";
    public static final String TRAIN_POST_TAB_ITEMS_ARG = "post_tab";
    public static final String M_IS_ONLINE_SELECT_ARG = "is_from_post";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate. Anything registered
        // afterwards goes elsewhere, and the outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so the superclass already finds the argument values in
        // its fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and onViewChanged then stores
        // null in every field.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins, and the layout is inflated only as a fallback.
        // It is not attached here because the fragment manager adds the returned view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can stay on the back stack without a view. Clearing these releases the old
        // view tree until the next onCreateView.
        contentView_ = null;
        mNetErrorView = null;
        mNoResultView = null;
        noResult = null;
        mNoResultText = null;
        mRefreshLayout = null;
        mAlphaView = null;
        mBottomFilterView = null;
        mSortTimeView = null;
        mTrainTypeFilter = null;
        mTrainSeatFilter = null;
        mBannerTips = null;
        mBannerTipsArrow = null;
        mBannerTipsContainer = null;
        mFilterView = null;
        mRootView = null;
        mFloatIcon = null;
        mSortView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNetErrorView = hasViews.internalFindViewById(R.id.trip_train_net_error);
        mNoResultView = hasViews.internalFindViewById(R.id.trip_train_list_no_result);
        // noResult and mNoResultText are bound to the same id, so both refer to one view.
        noResult = hasViews.internalFindViewById(R.id.trip_no_result_text);
        mNoResultText = hasViews.internalFindViewById(R.id.trip_no_result_text);
        mRefreshLayout = hasViews.internalFindViewById(R.id.train_list_listview);
        mAlphaView = hasViews.internalFindViewById(R.id.trip_train_list_alpha);
        mBottomFilterView = hasViews.internalFindViewById(R.id.train_bottom_filter_view);
        mSortTimeView = hasViews.internalFindViewById(R.id.trip_ll_sort_time);
        mTrainTypeFilter = hasViews.internalFindViewById(R.id.trip_ll_filter_train_type);
        mTrainSeatFilter = hasViews.internalFindViewById(R.id.trip_ll_filter_train_seat);
        mBannerTips = hasViews.internalFindViewById(R.id.online_select_seat_tips);
        mBannerTipsArrow = hasViews.internalFindViewById(R.id.online_select_seat_arrow);
        mBannerTipsContainer = hasViews.internalFindViewById(R.id.online_select_seat_tips_container);
        mFilterView = hasViews.internalFindViewById(R.id.filter_view_list);
        mRootView = hasViews.internalFindViewById(R.id.trip_train_list_contents_container);
        mFloatIcon = hasViews.internalFindViewById(R.id.train_list_float_icon);
        mSortView = hasViews.internalFindViewById(R.id.trip_train_list_lv_sort);
        // This comes after every lookup, so both methods see all bound fields. A view missing from
        // the layout leaves its field null.
        afterViewCreated();
        initLoadingAndErrorView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no Bundle, every field keeps its initial value. An absent key leaves its field
        // alone, but a key stored with a null value overwrites the field with null.
        if (args_ != null) {
            if (args_.containsKey(DEP_LOCATION_ARG)) {
                dep_location = args_.getString(DEP_LOCATION_ARG);
            }
            if (args_.containsKey(ARR_LOCATION_ARG)) {
                arr_location = args_.getString(ARR_LOCATION_ARG);
            }
            if (args_.containsKey(DEP_DATE_ARG)) {
                dep_date = args_.getString(DEP_DATE_ARG);
            }
            if (args_.containsKey(STUDENT_CALENDAR_SWITCH_ARG)) {
                studentCalendarSwitch = args_.getInt(STUDENT_CALENDAR_SWITCH_ARG);
            }
            if (args_.containsKey(STUDENT_CALENDAR_TEXT_ARG)) {
                studentCalendarText = args_.getString(STUDENT_CALENDAR_TEXT_ARG);
            }
            if (args_.containsKey(IS_GDCCHECKED_ARG)) {
                isGDCChecked = args_.getBoolean(IS_GDCCHECKED_ARG);
            }
            if (args_.containsKey(IS_STUDENT_CHECKED_ARG)) {
                isStudentChecked = args_.getBoolean(IS_STUDENT_CHECKED_ARG);
            }
            if (args_.containsKey(EMILY_AFTER_TIME_ARG)) {
                emilyAfterTime = args_.getString(EMILY_AFTER_TIME_ARG);
            }
            if (args_.containsKey(TRAIN_POST_TAB_ITEMS_ARG)) {
                // The element type is not checked. A stored value that is not an ArrayList throws
                // ClassCastException during onCreate.
                trainPostTabItems = (ArrayList<TrainPostTabItem>) args_.getSerializable(TRAIN_POST_TAB_ITEMS_ARG);
            }
            if (args_.containsKey(M_IS_ONLINE_SELECT_ARG)) {
                mIsOnlineSelect = args_.getBoolean(M_IS_ONLINE_SELECT_ARG);
            }
        }
    }

    /**
     * Used as builder().arg(DEP_DATE_ARG, date).build(). Constructing the plain TrainListFragment
     * instead would skip this binding.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainListFragment> {

        @Override
        public TrainListFragment build() {
            TrainListFragment_ fragment_ = new TrainListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
