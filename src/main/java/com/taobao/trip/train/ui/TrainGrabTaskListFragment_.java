/*
 * Adds to TrainGrabTaskListFragment view binding, click wiring, argument injection and background
 * execution. onCreate injects six arguments before super.onCreate. onViewChanged binds seven
 * views, attaches the add and back handlers, and calls init. onDestroyView clears those seven
 * views. requestTaskList and removeTask are overridden, so every call on an instance runs the
 * parent's version on a BackgroundExecutor thread instead of the caller's thread.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.model.Train12306BuyerData;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds TrainGrabTaskListFragment's views, clicks and arguments, and runs its @Background requests
 * off the main thread.
 */
public final class TrainGrabTaskListFragment_ extends TrainGrabTaskListFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Bundle keys read in injectFragmentArguments_. The date and city keys differ from the
     * same-named constants in TrainGrabMainFragment_, for example "departCity" here versus
     * "depStation" there.
     */
    public static final String TRAIN12306_BUYER_DATA_ARG = "account12306";
    public static final String M_DEPART_DATE_Y_ARG = "departDateY";
    public static final String M_DEPART_DATE_ARG = "departDate";
    public static final String M_DEPART_TAG_ARG = "departTag";
    public static final String M_DEPART_CITY_ARG = "departCity";
    public static final String M_ARRIVE_CITY_ARG = "arriveCity";

    public TrainGrabTaskListFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this fragment's notifier current so the registration in init_ goes to it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection precedes super.onCreate, so the parent's onCreate sees the buyer data, dates
        // and cities.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Null before onCreateView and after onDestroyView, so any binding at those times leaves
        // every field null.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view is preferred, and the task-list layout is inflated only when it
        // returns null. It is left unattached for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_grab_task_list_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Releases the root and all seven bound views after the parent's teardown. The next
        // onViewChanged binds them again.
        super.onDestroyView();
        contentView_ = null;
        mTrainQiangTaskMainView = null;
        mEmptyView = null;
        mTrainTitle = null;
        mNextStep = null;
        mQiangHint = null;
        mTripNetError = null;
        mRefreshBtn = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(android.view.View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        // The first two fields are ViewStubs. Inflating one replaces the stub in the hierarchy
        // with its layout, so the stub reference no longer points at a view on screen.
        mTrainQiangTaskMainView = (ViewStub)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_task_main_view);
        mEmptyView = (ViewStub)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_task_empty_view);
        mTrainTitle = (NavgationbarView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_qiang_navigationbar);
        mNextStep = (ZenvelixButton)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_task_bottom_add);
        mQiangHint = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_qiang_success_hint_layout);
        mTripNetError = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_net_error_view);
        mRefreshBtn = (Button)hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_btn_refresh);
        // Listeners are attached only to views that exist, and each click is logged before its
        // page method runs.
        if (mNextStep != null) {
            mNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Add");
                    TrainGrabTaskListFragment_.this.addGrabTaskClick();
                }
            });
        }
        if (mTrainTitle != null) {
            mTrainTitle.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    TrainGrabTaskListFragment_.this.popBack();
                }
            });
        }
        // Called last, after the two listeners are set and also when views were missing.
        init();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // containsKey guards every read, so absent arguments keep the fields' defaults. The
            // buyer data is cast directly, so another type under that key throws
            // ClassCastException.
            if (args_.containsKey(TRAIN12306_BUYER_DATA_ARG))
                train12306BuyerData = (Train12306BuyerData) args_.getSerializable(TRAIN12306_BUYER_DATA_ARG);
            if (args_.containsKey(M_DEPART_DATE_Y_ARG))
                mDepartDateY = args_.getString(M_DEPART_DATE_Y_ARG);
            if (args_.containsKey(M_DEPART_DATE_ARG))
                mDepartDate = args_.getString(M_DEPART_DATE_ARG);
            if (args_.containsKey(M_DEPART_TAG_ARG))
                mDepartTag = args_.getString(M_DEPART_TAG_ARG);
            if (args_.containsKey(M_DEPART_CITY_ARG))
                mDepartCity = args_.getString(M_DEPART_CITY_ARG);
            if (args_.containsKey(M_ARRIVE_CITY_ARG))
                mArriveCity = args_.getString(M_ARRIVE_CITY_ARG);
        }
    }

    // Runs the superclass request on a background thread.
    void requestTaskList(final boolean pullDown)
    {
        // The task has zero delay, so it is queued at once. This method returns before the request
        // has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    // The parent's request runs on the executor's thread, so anything it does to
                    // views has to be moved back to the main thread.
                    TrainGrabTaskListFragment_.super.requestTaskList(pullDown);
                } catch (Throwable throwable) {
                    // Any failure, including an Error, is passed with the worker thread to the
                    // default uncaught-exception handler instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }

    // Runs the superclass removal on a background thread.
    void removeTask(final com.taobao.trip.train.model.TrainQiangTaskList.TrainQiangTaskItem taskItem, final int type)
    {
        // taskItem and type are final so the task can capture them. The removal happens later on
        // the worker thread, after this method has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    TrainGrabTaskListFragment_.super.removeTask(taskItem, type);
                } catch (Throwable throwable) {
                    // Failures of the removal go to the default uncaught-exception handler, the
                    // same way as for requestTaskList.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabTaskListFragment> {

        public TrainGrabTaskListFragment build() {
            TrainGrabTaskListFragment_ fragment_ = new TrainGrabTaskListFragment_();
            // Returns the binding subclass, so the background overrides and the argument injection
            // apply to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
