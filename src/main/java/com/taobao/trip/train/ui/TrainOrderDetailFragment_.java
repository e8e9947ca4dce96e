/*
 * Gives the order-detail fragment argument injection, a fallback layout and view binding through
 * the AndroidAnnotations notifier. onCreate registers the fragment with its own notifier and
 * copies up to six argument values into inherited fields before the superclass onCreate runs.
 * After onViewCreated, the notifier calls onViewChanged, which binds seventeen views, among them
 * the card view, several plain container views and a group of text views, and then calls
 * afterViews. onDestroyView nulls those same seventeen fields plus the content view. Fragments
 * created through builder() carry these overrides.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixNPSView;
import com.taobao.trip.train.widget.OrderDetailCardsView;
import com.taobao.trip.train.widget.TrainOccupyTipsAndProgressView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainOrderDetailFragment_ extends TrainOrderDetailFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Keys for the caller's bundle. Several differ from the field they fill: "from" sets mFromPage
     * and "popbackAfterCancel" sets mPopback2CreateOrder.
     */
    public static final String M_ORDER_ID_ARG = "orderId";
    public static final String M_FROM_PAGE_ARG = "from";
    public static final String M_ORDER_LIST_PRE_ARG = "orderListPre";
    public static final String ORDER_ID_STR_ARG = "orderIdStr";
    public static final String OUT_ORDER_ID_ARG = "outOrderId";
    public static final String M_POPBACK2_CREATE_ORDER_ARG = "popbackAfterCancel";

    public TrainOrderDetailFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: the notifier is swapped in so that init_ registers with it, init_ injects
        // the arguments before super.onCreate reads them, and the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Null whenever no view exists, so any lookup before onCreateView or after onDestroyView
        // binds null.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Used only if the superclass supplies no view of its own.
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_order_detail_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the content view and every field bound in onViewChanged so the old hierarchy is
        // not held after destruction; a new view is bound again on the next creation.
        contentView_ = null;
        mCardView = null;
        mRefundBtn = null;
        mGrabRefundBtn = null;
        trainOccupyTipsAndProgressView = null;
        mGrabDaikouView = null;
        mGrabDaikouTip = null;
        npsView = null;
        mTicketAmountView = null;
        mTvTicketAmountTitle = null;
        mTvTicketAmountSubtitle = null;
        mTvTicketAmountStartTime = null;
        mTvTicketAmountStartTimeTitle = null;
        mTvTicketAmountMiddleTime = null;
        mTvTicketAmountMiddleTimeTitle = null;
        mTvTicketAmountEndTime = null;
        mTvTicketAmountEndTimeTitle = null;
        mRefundinfo = null;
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
        mCardView = (OrderDetailCardsView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_card);
        // Uncast lookups rely on T being inferred from the field's declared type. If the layout
        // holds an incompatible view at this id, the assignment throws ClassCastException.
        mRefundBtn = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_refund_progress_view);
        mGrabRefundBtn = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_refund_progress_view);
        trainOccupyTipsAndProgressView = (TrainOccupyTipsAndProgressView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_occupy_tips_progress_view);
        mGrabDaikouView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_daikou_view);
        mGrabDaikouTip = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_daikou_tip);
        npsView = (ZenvelixNPSView)(hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_nps));
        mTicketAmountView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_ticket_amount_container);
        mTvTicketAmountTitle = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_ticket_amount_title);
        mTvTicketAmountSubtitle = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_ticket_amount_tips);
        mTvTicketAmountStartTime = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step1top);
        mTvTicketAmountStartTimeTitle = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step1bottom);
        mTvTicketAmountMiddleTime = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step2top);
        mTvTicketAmountMiddleTimeTitle = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step2bottom);
        mTvTicketAmountEndTime = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step3top);
        mTvTicketAmountEndTimeTitle = (TextView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_grab_step3bottom);
        mRefundinfo = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_order_detail_refund_info);
        // Called only after all seventeen lookups, so every field it reads is bound, or null where
        // the layout lacks the id.
        afterViews();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        // A missing bundle or a missing key leaves the matching field untouched, so it keeps its
        // declared default.
        if(args_ != null)
        {
            if(args_.containsKey("orderId"))
                mOrderId = args_.getString("orderId");
            if(args_.containsKey("from"))
                mFromPage = args_.getString("from");
            if(args_.containsKey("orderListPre"))
                mOrderListPre = args_.getString("orderListPre");
            if(args_.containsKey("orderIdStr"))
                orderIdStr = args_.getString("orderIdStr");
            if(args_.containsKey("outOrderId"))
                outOrderId = args_.getString("outOrderId");
            // Read with getInt, so the caller must store an int here; a value of another type
            // under this key gives 0 rather than an error.
            if(args_.containsKey("popbackAfterCancel"))
                mPopback2CreateOrder = args_.getInt("popbackAfterCancel");
        }
    }
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainOrderDetailFragment> {

        /**
         * Creates the subclass so that arguments set on the builder reach injectFragmentArguments_
         * in onCreate.
         */
        public TrainOrderDetailFragment build() {
            TrainOrderDetailFragment_ fragment_ = new TrainOrderDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
