/*
 * Sets up the return ticket screen on top of TrainReturnTicketFragment. During onCreate this
 * object registers with its own notifier. When the view is created, that notifier calls
 * onViewChanged, which looks up the track row, the tip text and two view controls. It wires the
 * row's click to clickRefundTrack and then calls afterViewCreated. The view comes from the
 * superclass, or else from the train_refund_return_ticket_view layout.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.viewcontrol.TrainRefundPassengerViewControl;
import com.taobao.trip.train.viewcontrol.TrainRefundPriceKindsViewControl;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the return ticket detail's views and its click on the refund track row. Its arguments are
 * read by the fragment itself.
 */
public final class TrainReturnTicketFragment_ extends TrainReturnTicketFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainReturnTicketFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // This notifier is current only during onCreate and the previous one is restored
        // afterwards, so the registration in init_ cannot end up on another fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null when there is no view yet, or when it has been destroyed.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_refund_return_ticket_view, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops references to the destroyed view tree, so a fragment kept on the back stack does
        // not hold it.
        contentView_ = null;
        rlRefundTrackView = null;
        refundWhiteTip = null;
        passengerViewControl = null;
        priceKindsViewControl = null;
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
        rlRefundTrackView = (RelativeLayout)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_rl_refund_track_view);
        refundWhiteTip = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_white_tip);
        passengerViewControl = (TrainRefundPassengerViewControl)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_refund_passenger_view);
        priceKindsViewControl = (TrainRefundPriceKindsViewControl)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_price_view);
        // A layout without the track row simply gets no click handler.
        if (rlRefundTrackView != null) {
            rlRefundTrackView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    TrainReturnTicketFragment_.this.clickRefundTrack();
                }

            }
            );
        }
        // Runs after every lookup, so it sees each of the four fields either set or null.
        afterViewCreated();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainReturnTicketFragment> {

        public TrainReturnTicketFragment build() {
            TrainReturnTicketFragment_ fragment_ = new TrainReturnTicketFragment_();
            // The args Bundle gathered by the builder is set before the fragment is added
            // anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
