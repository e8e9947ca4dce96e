/*
 * Adds argument injection, a fallback layout and view binding to the refund-track fragment.
 * onCreate registers the fragment with its own notifier and copies the order id, the question URL
 * and a boolean flag from the arguments. When onViewCreated fires the notifier, onViewChanged
 * binds the navigation bar, the list and three views for the error and empty states, then calls
 * afterViewCreated. onDestroyView releases all of them again.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.NavgationbarView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainOrderDetailRefundTrackFragment_ extends TrainOrderDetailRefundTrackFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Bundle keys; each matches a literal in injectFragmentArguments_, which writes orderId,
     * questionUrl and mIsTomasOrder.
     */
    public static final String ORDER_ID_ARG = "orderId";
    public static final String QUESTION_URL_ARG = "questionUrl";
    public static final String M_IS_TOMAS_ORDER_ARG = "isTomasOrder";

    public TrainOrderDetailRefundTrackFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier swap brackets init_ and super.onCreate, so registration and argument
        // injection both happen before the superclass runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null while no content view is held.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the default layout, unattached, only when the superclass gives
        // no view.
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_order_detail_refund_track, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the content view and the five bound views so the destroyed hierarchy is not kept
        // alive.
        contentView_ = null;
        mNavBar = null;
        trainRefundTrackListContent = null;
        mNetErreView = null;
        mNoResultView = null;
        mNoResultText = null;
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
        mNavBar = (NavgationbarView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_track_navigationbar);
        trainRefundTrackListContent = (ListView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_track_list_content);
        mNetErreView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_net_error);
        mNoResultView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_list_no_result);
        mNoResultText = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_no_result_text);
        // Runs after binding, so the list and the state views are available to it when the layout
        // contains them.
        afterViewCreated();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if(args_ != null)
        {
            if(args_.containsKey("orderId"))
                orderId = args_.getString("orderId");
            if(args_.containsKey("questionUrl"))
                questionUrl = args_.getString("questionUrl");
            // An absent key leaves mIsTomasOrder unchanged; a value stored under it with a
            // non-boolean type reads as false.
            if(args_.containsKey("isTomasOrder"))
                mIsTomasOrder = args_.getBoolean("isTomasOrder");
        }
    }
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainOrderDetailRefundTrackFragment> {

        /**
         * The builder must produce the subclass, or the arguments would never be injected into the
         * fields.
         */
        public TrainOrderDetailRefundTrackFragment build() {
            TrainOrderDetailRefundTrackFragment_ fragment_ = new TrainOrderDetailRefundTrackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
