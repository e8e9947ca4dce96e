/*
 * Sets up the refund apply screen on top of TrainRefundTicketApplyFragment in two stages, linked
 * by a notifier the instance owns. onCreate registers this object while that notifier is current,
 * and onViewCreated fires it. onViewChanged then looks up the views and wires the apply button and
 * the fast-refund view to clickApplyRefund and clickHandleCostTip. It calls afterViewCreated last.
 * The view comes from the superclass, or else from the train_refund_ticket_apply_view layout.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.trip.train.viewcontrol.TrainRefundPassengerViewControl;
import com.taobao.trip.train.viewcontrol.TrainRefundPriceKindsViewControl;
import com.taobao.trip.train.widget.RapidReturnView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the refund apply form's views and its two clicks (apply, fast refund). Its arguments are
 * read by the fragment itself.
 */
public final class TrainRefundTicketApplyFragment_ extends TrainRefundTicketApplyFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainRefundTicketApplyFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in only around super.onCreate, so this fragment's registration
        // goes to its own notifier. Whatever notifier was current before is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // No arguments are injected here; init_ only registers the listener.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so a lookup at those times
        // yields null fields.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass view is kept when it returns one. The layout is inflated only when it
        // returns null, and it is not attached because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_refund_ticket_apply_view, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The instance may outlive its view on the back stack. Clearing these releases the
        // destroyed view tree.
        contentView_ = null;
        refundTicketApply = null;
        refundOrangeTip = null;
        refundGetStatusFailTip = null;
        passengerViewControl = null;
        priceKindsViewControl = null;
        rapidReturnView = null;
        mProtocolRefundFast = null;
        mProtocolFastChx = null;
        mProtocolFastTv = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Each cast throws ClassCastException if the layout holds a different view type under that
        // id. A missing id just leaves the field null.
        refundTicketApply = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_apply_refund_ticket);
        refundOrangeTip = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_orange_tip);
        refundGetStatusFailTip = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_get_status_fail_tip);
        passengerViewControl = (TrainRefundPassengerViewControl)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_passenger_view);
        priceKindsViewControl = (TrainRefundPriceKindsViewControl)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_price_view);
        rapidReturnView = (RapidReturnView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_fast_refund);
        mProtocolRefundFast = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_fast_protocol);
        mProtocolFastChx = (CheckBox)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_fast_protocol_chx);
        mProtocolFastTv = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_fast_protocol_tv);
        // Listeners are attached only to views that exist. A layout lacking the button or the
        // fast-refund view binds without error but has no click there.
        if (refundTicketApply != null) {
            refundTicketApply.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    TrainRefundTicketApplyFragment_.this.clickApplyRefund();
                }

            }
            );
        }
        if (rapidReturnView != null) {
            rapidReturnView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    TrainRefundTicketApplyFragment_.this.clickHandleCostTip();
                }

            }
            );
        }
        // Called last, so it sees every field and both listeners already in place.
        afterViewCreated();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainRefundTicketApplyFragment> {

        public TrainRefundTicketApplyFragment build() {
            // A new instance of this subclass gets the builder's args Bundle before anything adds
            // it.
            TrainRefundTicketApplyFragment_ fragment_ = new TrainRefundTicketApplyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
