/*
 * Extends the logistics fragment with lifecycle plumbing from the AndroidAnnotations library: it
 * reads a logistics id from the fragment arguments, supplies a fallback layout, binds that
 * layout's views to inherited fields, and moves the inherited data request onto a background
 * thread. onCreate registers this fragment with its own view-changed notifier and injects the
 * arguments. Once the view exists, onViewCreated fires that notifier, which calls onViewChanged to
 * look up each view and then set up the navigation bar and the error-retry handling. onDestroyView
 * drops every bound reference again, so instances should come from builder() for these overrides
 * to apply.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainLogisticsFragment_ extends TrainLogisticsFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Argument key; the string literal in injectFragmentArguments_ must stay equal to it, and
     * callers put the id into the builder's bundle under this key.
     */
    public static final String M_LOGISTICS_ID_ARG = "logisticsId";

    public TrainLogisticsFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in first so the registration inside init_ attaches this fragment
        // to its own notifier. Arguments are injected before super.onCreate so the superclass
        // already sees mLogisticsId, and the previously current notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so lookups made outside that
        // window leave the fields null.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view built by the superclass wins; only a null result falls back to inflating the
        // default layout, unattached because the fragment manager adds it to the container itself.
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_logistics_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view and each bound field keeps the fragment from holding a destroyed
        // hierarchy, for example while it sits on the back stack; the next onViewChanged binds
        // them again.
        contentView_ = null;
        mContentView = null;
        mExpressLogo = null;
        mExpressName = null;
        mExpressId = null;
        mExpressStatus = null;
        listView = null;
        mNavBar = null;
        mEmptyView = null;
        mNetErrorView = null;
        mRefreshButton = null;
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
        mContentView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_content_view);
        mExpressLogo = (com.zenvelix.commonui.widget.ZenvelixImageView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_img_express_logo);
        mExpressName = (android.widget.TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_tv_express_name);
        mExpressId = (android.widget.TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_tv_express_id);
        mExpressStatus = (android.widget.TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_tv_express_status);
        listView = (LinearListView)(hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_timeline));
        mNavBar = (NavgationbarView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_logistics_navigationbar);
        mEmptyView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_list_no_result);
        mNetErrorView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_net_error);
        mRefreshButton = (Button)hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_btn_refresh);
        // Runs only after every lookup, so both calls see the freshly bound fields, or null for
        // any id the layout lacks.
        setNavBar();
        netErrorRefresh();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        // With no arguments, or without the key, mLogisticsId keeps whatever value it already had.
        if(args_ != null)
            if(args_.containsKey("logisticsId"))
                mLogisticsId = args_.getString("logisticsId");
    }

    // Runs the superclass request on a background thread.
    void requestData()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    TrainLogisticsFragment_.super.requestData();
                    return;
                } catch (Throwable throwable) {
                    // A failure in the superclass request goes to the process-wide default
                    // uncaught exception handler instead of propagating out of the background
                    // task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }
    /**
     * build() creates this subclass rather than the plain superclass, so argument injection, view
     * binding and the background request all apply, and it attaches the bundle collected by the
     * builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainLogisticsFragment> {

        public TrainLogisticsFragment build() {
            TrainLogisticsFragment_ fragment_ = new TrainLogisticsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
