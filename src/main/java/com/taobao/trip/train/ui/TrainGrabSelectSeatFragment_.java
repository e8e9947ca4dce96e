/*
 * Lets TrainGrabSelectSeatFragment run with its layout bound. During onCreate its arguments are
 * copied into parent fields. Once the view exists, views are found, three click handlers are
 * attached, and afterViewCreated runs last. The eleven view fields are valid only between
 * onViewChanged and onDestroyView, which nulls each of them. Instances come from builder(), whose
 * Bundle supplies the keys read in injectFragmentArguments_.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.SelectSeatsView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds TrainGrabSelectSeatFragment's views, its cancel and confirm clicks, and its arguments (the
 * stations, date, trains or train filter, and the seats shown before).
 */
public final class TrainGrabSelectSeatFragment_ extends TrainGrabSelectSeatFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainGrabSelectSeatFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this fragment's notifier current so init_ registers on it. The previous notifier
        // is restored once super.onCreate returns, leaving other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Null before onCreateView and after onDestroyView. In that case every lookup in
        // onViewChanged yields null and no listener is attached.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view takes precedence, and the layout is inflated only if it returns null.
        // The view is not attached here, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_grab_select_seats, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Clears the root and all eleven view fields after the parent's teardown, so a
        // back-stacked fragment keeps no detached views. onViewChanged assigns them again when a
        // new view is created.
        super.onDestroyView();
        contentView_ = null;
        mSeatsViewGD = null;
        mSeatsViewKTZ = null;
        mYellowView = null;
        mGap = null;
        mContentView = null;
        mErrorContainer = null;
        mBlurView = null;
        refreshButton = null;
        mNetErreView = null;
        mNoResultText = null;
        mNoResultView = null;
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
        mSeatsViewGD = (SelectSeatsView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.ssv_gd);
        mSeatsViewKTZ = (SelectSeatsView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.ssv_ktz);
        mYellowView = (CommonYellowView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_yellow);
        // mGap, mContentView, mErrorContainer and mBlurView are assigned without a cast, so any
        // View subclass at those ids is accepted.
        mGap = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_gap);
        mContentView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_container);
        mErrorContainer = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_error);
        mBlurView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_v_no);
        refreshButton = (Button) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_btn_refresh);
        mNetErreView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_net_error);
        mNoResultText = (TextView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_no_result_text);
        mNoResultView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_list_no_result);
        // no and yes stay local because only their click listeners are needed. The fragment keeps
        // no reference to them after this method.
        View no = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_tv_no);
        View yes = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_seat_tv_yes);
        // Each handler is attached only if its view exists. The blur view and the no view call
        // different parent methods, clickQiangSeatVNo and clickQiangSeatTvNo.
        if (mBlurView != null) {
            mBlurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainGrabSelectSeatFragment_.this.clickQiangSeatVNo();
                }
            });
        }
        if (no != null) {
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainGrabSelectSeatFragment_.this.clickQiangSeatTvNo();
                }
            });
        }
        if (yes != null) {
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainGrabSelectSeatFragment_.this.clickQiangSeatTvYes();
                }
            });
        }
        // Called after the listeners are set and also when views are missing, so afterViewCreated
        // receives possibly null fields.
        afterViewCreated();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The keys are constants of the parent. containsKey keeps a field's default whenever
            // its argument is absent, while a key mapped to null still sets null.
            if (args_.containsKey(SEATS_CACHE))
                seatBean = (TrainQiangGetSeatBean) args_.getSerializable(SEATS_CACHE);
            if (args_.containsKey(DEP_LOCATION))
                depLocation = args_.getString(DEP_LOCATION);
            if (args_.containsKey(ARR_LOCATION))
                arrLocation = args_.getString(ARR_LOCATION);
            if (args_.containsKey(DEP_DATE))
                depDate = args_.getString(DEP_DATE);
            if (args_.containsKey(TRAINS))
                trains = args_.getString(TRAINS);
            if (args_.containsKey(FILT_TRAIN_TYPES))
                filtTrainTypes = args_.getString(FILT_TRAIN_TYPES);
            if (args_.containsKey(FILT_DEP_LOCATION))
                filtDepLocation = args_.getString(FILT_DEP_LOCATION);
            if (args_.containsKey(FILT_ARR_LOCATION))
                filtArrLocation = args_.getString(FILT_ARR_LOCATION);
            if (args_.containsKey(FILT_DEP_TIMESCOPE))
                filtDepTimeScope = args_.getString(FILT_DEP_TIMESCOPE);
            if (args_.containsKey(TRAIN_TYPE))
                trainType = args_.getString(TRAIN_TYPE);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabSelectSeatFragment> {

        public TrainGrabSelectSeatFragment build() {
            TrainGrabSelectSeatFragment_ fragment_ = new TrainGrabSelectSeatFragment_();
            // Returns the binding subclass carrying the builder's Bundle, so injection and binding
            // take place.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
