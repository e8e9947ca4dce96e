/*
 * Adds argument injection, a fallback layout and view binding to the refund-and-ticket fragment.
 * onCreate registers the fragment with its own notifier and fills four inherited fields from the
 * arguments, two of them serializable order objects. After onViewCreated, the notifier calls
 * onViewChanged, which binds the navigation bar, a request view, an animated logo view and a
 * container, then calls afterViewCreated. onDestroyView releases those four views and the content
 * view.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.trip.commonui.refreshview.LogoGifView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainRefundAndTicketFragment_ extends TrainRefundAndTicketFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Bundle keys; the serializable entries must hold the types cast in injectFragmentArguments_,
     * and "direct_offline_refund" must hold a boolean.
     */
    public static final String M_DETAIL_ARG = "history_train_order_detail";
    public static final String DEFAULT_SUB_ORDER_ID_ARG = "default_select_suborder_id";
    public static final String IS_DIRECT_OFFLINE_REFUND_ARG = "direct_offline_refund";
    public static final String SEGMENT_SUB_ORDER_ARG = "segmentOrder";

    public TrainRefundAndTicketFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Registration and argument injection happen inside the notifier swap and before
        // super.onCreate, so the superclass sees filled fields; afterwards the previous notifier
        // is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Null outside the life of the content view.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A non-null view from the superclass is kept; otherwise the default layout is inflated
        // without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_refund_ticket_and_price_view, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these references lets the destroyed views be released while the fragment itself
        // lives on.
        contentView_ = null;
        mNavBar = null;
        requestView = null;
        logoGifView = null;
        mContainer = null;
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
        requestView = (RelativeLayout)hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_train_request_view);
        logoGifView = (LogoGifView)(hasViews.internalFindViewById(com.taobao.trip.train.R.id.circle));
        mContainer = (FrameLayout)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_container);
        // Called only once all four views are bound.
        afterViewCreated();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if(args_ != null)
        {
            // The result of getSerializable is cast, so a different type stored under this key
            // throws ClassCastException during onCreate.
            if(args_.containsKey("history_train_order_detail"))
                mDetail = (HistoryTrainOrderDetail)args_.getSerializable("history_train_order_detail");
            if(args_.containsKey("default_select_suborder_id"))
                defaultSubOrderId = args_.getString("default_select_suborder_id");
            // Missing keys leave the fields unchanged; a non-boolean value under this key reads as
            // false.
            if(args_.containsKey("direct_offline_refund"))
                isDirectOfflineRefund = args_.getBoolean("direct_offline_refund");
            if(args_.containsKey("segmentOrder"))
                segmentSubOrder = (HistoryTrainOrderDetail.SegmentSubOrder)args_.getSerializable("segmentOrder");
        }
    }
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainRefundAndTicketFragment> {

        /**
         * Returns the subclass carrying the builder's bundle, so the serializable details and
         * flags reach the fields in onCreate.
         */
        public TrainRefundAndTicketFragment build() {
            TrainRefundAndTicketFragment_ fragment_ = new TrainRefundAndTicketFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
