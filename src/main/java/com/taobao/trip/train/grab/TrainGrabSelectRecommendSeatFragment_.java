/*
 * Wires the view fields of TrainGrabSelectRecommendSeatFragment through an AndroidAnnotations
 * OnViewChangedNotifier. onCreate registers the fragment with its own notifier, and onCreateView
 * keeps the root view. onViewCreated fires the notifier, so onViewChanged looks up each widget in
 * that root before calling afterViewCreated, and onDestroyView clears them all again. Instances
 * come from builder(), which passes the arguments on.
 */
package com.taobao.trip.train.grab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.train.widget.NestListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds TrainGrabSelectRecommendSeatFragment's views, then runs its @AfterViews method.
 */
public final class TrainGrabSelectRecommendSeatFragment_ extends TrainGrabSelectRecommendSeatFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainGrabSelectRecommendSeatFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The fragment's notifier is made current while init_ runs, so the registration lands on
        // it and not on another one. The earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so a lookup made in those
        // windows sets the field to null.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A root view from the superclass wins. Only when it gives none is the recommend-seat
        // layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_grab_select_recommend_seats, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the root and every bound widget keeps the fragment, which may outlive its view,
        // from holding the destroyed view hierarchy.
        contentView_ = null;
        mNextStop = null;
        mNoResultText = null;
        mNoResultView = null;
        mBlurView = null;
        mContentView = null;
        mErrorContainer = null;
        mNetErreView = null;
        refreshButton = null;
        mRecommendSeatLayout = null;
        mRecommendSeatList = null;
        mRecommendTrainList = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(android.view.View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once the view exists. It reaches onViewChanged only because init_
        // registered this fragment during onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Each cast must match the widget's type in the layout, or a ClassCastException is thrown
        // here. An id missing from the layout leaves its field null.
        mNextStop = (ZenvelixButton) hasViews.internalFindViewById(com.taobao.trip.train.R.id.bt_next_step);
        mNoResultText = (TextView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_no_result_text);
        mNoResultView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_list_no_result);
        mBlurView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_v_no);
        mContentView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_container);
        mErrorContainer = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_error);
        mNetErreView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_net_error);
        refreshButton = (Button) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_btn_refresh);
        mRecommendSeatLayout = (LinearLayout) hasViews.internalFindViewById(com.taobao.trip.train.R.id.ll_recommend_seat);
        mRecommendSeatList = (NestListView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_recommend_seat_list);
        mRecommendTrainList = (NestListView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_recommend_train_list);
        // Called last, so every widget field above is already set when it runs.
        afterViewCreated();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabSelectRecommendSeatFragment> {

        public TrainGrabSelectRecommendSeatFragment build() {
            // Builds this subclass, not the plain fragment, so the bindings run, and hands it the
            // Bundle collected by the builder.
            TrainGrabSelectRecommendSeatFragment_ fragment_ = new TrainGrabSelectRecommendSeatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
