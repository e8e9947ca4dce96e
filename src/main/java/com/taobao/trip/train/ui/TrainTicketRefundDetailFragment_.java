/*
 * Subclass of TrainTicketRefundDetailFragment that supplies the refund detail view, binds its view
 * fields by id and releases them when the view is torn down. onCreate installs this instance's
 * notifier so that init_ registers the fragment as its listener. onViewCreated then fires that
 * notifier, which calls onViewChanged. onViewChanged resolves each id through internalFindViewById
 * against contentView_ and finally calls init(). Instances should come from builder(), whose build
 * creates this subclass and attaches the builder's arguments.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainTicketRefundDetailFragment_
    extends TrainTicketRefundDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers the fragment on it only because onCreate makes it the
     * current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view that every id lookup searches; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Creates instances through this subclass so the binding and layout fallback below take
     * effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after destruction, every lookup yields null, so any bound field
        // would be null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a wrong view type for an id surfaces as a ClassCastException
        // at the assignment in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the previous notifier, which is restored after
        // super.onCreate. Registration in init_ is therefore limited to this call, and it happens
        // before the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the refund detail layout is inflated only when the
        // parent returns null. attachToRoot is false because the framework attaches the returned
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_return_ticket_detail_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound reference after the parent's teardown so the dead hierarchy is not
        // kept while the fragment object lives on. The next onViewCreated binds them again.
        super.onDestroyView();
        contentView_ = null;
        titleBar = null;
        mTipContainer = null;
        mActivityTip = null;
        mYellowTip = null;
        mTrainNoInfo = null;
        mTicketType = null;
        mTicketInfo = null;
        mListView = null;
        passengerName = null;
        rowPoundagePrice = null;
        rowInsuranceLayout = null;
        rowTotalPrice = null;
        ticketPrice = null;
        insurancePrice = null;
        poundageText = null;
        returnPrice = null;
        discountLayout = null;
        discountText = null;
        returnTicketTips = null;
        refundPercent = null;
        netErrorLayout = null;
        refreshButton = null;
        loadingView = null;
        refundPercentText = null;
        returnPriceText = null;
        mHeader = null;
        mDivider = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before binding, so it sees fields from the previous
        // binding or null; code that needs the views belongs in init().
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null rather than failing here.
        titleBar = (NavgationbarView) hasViews.internalFindViewById(R.id.train_ticket_refund_detail_navigationbar);
        mTipContainer = hasViews.internalFindViewById(R.id.return_ticket_detail_tip_container);
        mActivityTip = ((TextView) hasViews.internalFindViewById(R.id.return_price_activity_tips));
        mYellowTip = ((TextView) hasViews.internalFindViewById(R.id.return_price_tips));
        mTrainNoInfo = ((TextView) hasViews.internalFindViewById(R.id.train_refund_train_info_tv));
        mTicketType = ((TextView) hasViews.internalFindViewById(R.id.train_refund_ticket_type_tv));
        mTicketInfo = ((TextView) hasViews.internalFindViewById(R.id.train_refund_ticket_info_tv));
        mListView = ((LinearListView) hasViews.internalFindViewById(R.id.train_retrun_timeline));
        passengerName = ((TextView) hasViews.internalFindViewById(R.id.passenger_name));
        rowPoundagePrice = hasViews.internalFindViewById(R.id.row_passenger_poundage);
        rowInsuranceLayout = hasViews.internalFindViewById(R.id.layout_insurance);
        rowTotalPrice = hasViews.internalFindViewById(R.id.passenger_insurance_price);
        ticketPrice = ((TextView) hasViews.internalFindViewById(R.id.passenger_price));
        poundageText = ((TextView) hasViews.internalFindViewById(R.id.passenger_poundage));
        returnPrice = ((TextView) hasViews.internalFindViewById(R.id.return_price));
        discountLayout = hasViews.internalFindViewById(R.id.layout_discount);
        discountText = ((TextView) hasViews.internalFindViewById(R.id.passenger_discount_text));
        refundPercent = ((TextView) hasViews.internalFindViewById(R.id.passenger_refund_percent));
        netErrorLayout = hasViews.internalFindViewById(R.id.layout_net_error);
        refreshButton = ((Button) hasViews.internalFindViewById(R.id.trip_btn_refresh));
        loadingView = hasViews.internalFindViewById(R.id.layout_loading);
        refundPercentText = ((TextView) hasViews.internalFindViewById(R.id.passenger_refund_percent_text));
        returnPriceText = ((TextView) hasViews.internalFindViewById(R.id.return_price_text));
        mHeader = hasViews.internalFindViewById(R.id.return_ticket_info_header);
        mDivider = hasViews.internalFindViewById(R.id.return_ticket_divider);
        // insurancePrice and rowTotalPrice end up as the same view, and returnTicketTips is the
        // same view as mYellowTip.
        insurancePrice = ((TextView)rowTotalPrice);
        returnTicketTips = mYellowTip;
        // Called last so that init() sees every field already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TrainTicketRefundDetailFragment>
    {

        public TrainTicketRefundDetailFragment build() {
            // Builds the subclass, not the parent, and applies the arguments gathered by the
            // builder.
            TrainTicketRefundDetailFragment_ fragment_ = new TrainTicketRefundDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
