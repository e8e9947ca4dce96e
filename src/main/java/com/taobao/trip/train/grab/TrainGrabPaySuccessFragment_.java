/*
 * Builds and wires the train grab pay-success screen on top of TrainGrabPaySuccessFragment. It
 * copies argument values into inherited fields, inflates a fallback layout and binds inherited
 * view fields and button clicks. Control runs builder() and build(), which attach the arguments,
 * then onCreate, which registers this instance and injects the arguments. Then onCreateView keeps
 * the root view in contentView_, and onViewCreated fires onViewChanged. That method looks up each
 * view through internalFindViewById and finally calls afterViews. onDestroyView clears every bound
 * reference so the next view creation binds afresh.
 */
package com.taobao.trip.train.grab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.widget.CommonCellView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainGrabPaySuccessFragment_ extends TrainGrabPaySuccessFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys for the Bundle; injectFragmentArguments_ reads the same strings as literals,
     * so a key renamed here must also be renamed there or its value is silently ignored.
     */
    public static final String ARRIVE_CITY_ARG = "arrive_city";
    public static final String DEPART_CITY_ARG = "depart_city";
    public static final String FROM_ARG = "from";
    public static final String GRAB_END_TIME_ARG = "grab_end_time";
    public static final String GRAB_NIGHT_ORDER_PAY_SUCCESS_ARG = "grabNightOrderPaySuccess";
    public static final String IS_GRAB_FIRST_ARG = "isGrabFirst";
    public static final String M_GRAB_SPEED_URL_ARG = "grabSpeedUrl";
    public static final String ORDER_ID_ARG = "order_id";
    public static final String PRICE_ARG = "price";
    public static final String SHOW_DATE_ARG = "show_date";
    public static final String STATION_INFO_ARG = "station_info";

    /**
     * Each instance owns its notifier; onCreate installs it so the listener registration in init_
     * lands on this fragment rather than on another one.
     */
    public TrainGrabPaySuccessFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    /**
     * Returns a builder whose build() yields this subclass, so the view binding and click wiring
     * below actually run.
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Registers this fragment with whichever notifier is currently installed (its own, during
     * onCreate), then injects the arguments.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * A field is overwritten only when its key is present, so a missing key or a null Bundle keeps
     * the parent's existing value. Only isGrabFirst is read as a boolean; every other value is
     * read as a String.
     */
    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        if (bundle.containsKey("depart_city"))
            departCity = bundle.getString("depart_city");
        if (bundle.containsKey("arrive_city"))
            arriveCity = bundle.getString("arrive_city");
        if (bundle.containsKey("station_info"))
            stationInfo = bundle.getString("station_info");
        if (bundle.containsKey("price"))
            price = bundle.getString("price");
        if (bundle.containsKey("order_id"))
            orderId = bundle.getString("order_id");
        if (bundle.containsKey("from"))
            from = bundle.getString("from");
        if (bundle.containsKey("grabNightOrderPaySuccess"))
            grabNightOrderPaySuccess = bundle.getString("grabNightOrderPaySuccess");
        if (bundle.containsKey("grab_end_time"))
            grabEndTime = bundle.getString("grab_end_time");
        if (bundle.containsKey("isGrabFirst"))
            isGrabFirst = bundle.getBoolean("isGrabFirst");
        if (bundle.containsKey("show_date"))
            showDate = bundle.getString("show_date");
        if (bundle.containsKey("grabSpeedUrl"))
            mGrabSpeedUrl = bundle.getString("grabSpeedUrl");
        return;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the previously installed notifier so it can be restored once
        // this fragment's setup is done.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // Arguments are injected before the parent's onCreate, so parent code already sees
        // departCity, orderId and the other fields.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view wins; the pay-success layout is inflated only when the parent returns
        // null, and with attachToRoot false, leaving attachment to the container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        View view = contentView_;
        if (view == null)
            contentView_ = layoutinflater.inflate(R.layout.train_pay_success_fragment, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // References are dropped after the parent's teardown so stale views from the destroyed
        // hierarchy are not kept; onViewChanged rebinds them on the next view creation.
        super.onDestroyView();
        contentView_ = null;
        mTitleView = null;
        mStationView = null;
        mStationView2 = null;
        mPrice = null;
        mGrabCanSuccessCell = null;
        mGrabNotifyUserCell = null;
        mGrabCancelTicketCell = null;
        mGrabReturnMoneyCell = null;
        mTitle = null;
        mTitle2 = null;
    }

    /**
     * Any lookup may yield null when an id is absent from the layout. The two buttons are
     * null-checked before listeners are attached, while the view fields are assigned as returned.
     */
    public void onViewChanged(HasViews hasviews)
    {
        mTitleView = (TextView)hasviews.internalFindViewById(R.id.train_pay_success_tips_tv);
        mStationView = (TextView)hasviews.internalFindViewById(R.id.train_success_station_info_txt);
        mStationView2 = (TextView)hasviews.internalFindViewById(R.id.train_success_station_info_txt2);
        mPrice = (TextView)hasviews.internalFindViewById(R.id.train_success_price_detail);
        mGrabCanSuccessCell = (CommonCellView)hasviews.internalFindViewById(R.id.layout_grab_can_success);
        mGrabNotifyUserCell = (CommonCellView)hasviews.internalFindViewById(R.id.layout_grab_notify_user);
        mGrabCancelTicketCell = (CommonCellView)hasviews.internalFindViewById(R.id.layout_grab_cancel_ticket);
        mGrabReturnMoneyCell = (CommonCellView)hasviews.internalFindViewById(R.id.layout_grab_return_money);
        mTitle = (TextView)hasviews.internalFindViewById(R.id.train_grab_pay_success_title);
        mTitle2 = (TextView)hasviews.internalFindViewById(R.id.train_pay_success_tips_tv2);
        View view = hasviews.internalFindViewById(R.id.train_pay_success_bottom_left_button);
        View view1 = hasviews.internalFindViewById(R.id.train_pay_success_bottom_right_button);
        if (view != null)
            view.setOnClickListener(new BackClickListener());
        if (view1 != null)
            view1.setOnClickListener(new CheckOrderClickListener());
        // Runs last so the parent's setup code finds every field above already bound.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        T view;
        // Before onCreateView or after onDestroyView, contentView_ is null and every lookup
        // returns null.
        if (contentView_ == null)
            view = null;
        else
            view = contentView_.findViewById(i);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires after the parent's own onViewCreated, invoking onViewChanged on the listeners
        // registered during onCreate, here this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;


    /**
     * Sends the bottom-left button's click to the parent's back().
     */
    private class BackClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            back();
        }

        BackClickListener()
        {
            super();
        }
    }


    /**
     * Sends the bottom-right button's click to the parent's checkOrder().
     */
    private class CheckOrderClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            checkOrder();
        }

        CheckOrderClickListener()
        {
            super();
        }
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabPaySuccessFragment>
    {

        @Override
        public TrainGrabPaySuccessFragment build()
        {
            TrainGrabPaySuccessFragment trainGrabPaySuccessFragment = new TrainGrabPaySuccessFragment_();
            // args is the Bundle collected by FragmentBuilder; it becomes the arguments that
            // injectFragmentArguments_ later reads.
            trainGrabPaySuccessFragment.setArguments(args);
            return trainGrabPaySuccessFragment;
        }
    }

}
