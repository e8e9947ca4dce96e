/*
 * Follows the same lifecycle path as Train12306ManagementFragment_, plus a vibrator lookup.
 * onCreate installs its own notifier, registers this fragment and fetches the Vibrator from the
 * hosting activity, all before the parent's onCreate runs. onCreateView keeps the root. After
 * onViewCreated, the notifier calls onViewChanged, which assigns the list, navbar and error views,
 * wires refresh, item click and item long click, then calls initView. No argument is read from the
 * Bundle the builder attaches.
 */
package com.taobao.trip.train.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, the system vibrator, click and list item handlers into
 * Train12306PassengerListFragment. Create it through builder() so the arguments are attached before use.
 */
public final class Train12306PassengerListFragment_ extends Train12306PassengerListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_12306_passenger_selector, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the super call, so a lookup made during the parent's teardown already
        // gets null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is usable here because onCreate runs only after the fragment is attached
        // to its activity.
        vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        mNavBar = (NavgationbarView) hasViews.internalFindViewById(R.id.train_12306_passenger_list_navbar);
        mTrainPassengerListView = (ListView) hasViews.internalFindViewById(R.id.train_12306_passenger_list_view);
        mTrainPassengerErrorView = hasViews.internalFindViewById(R.id.train_12306_passenger_net_error);
        mTVErrorTipView = (TextView) hasViews.internalFindViewById(R.id.trip_tv_error_hint);
        View view_trip_btn_refresh = hasViews.internalFindViewById(R.id.trip_btn_refresh);
        if (view_trip_btn_refresh != null) {
            view_trip_btn_refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Unlike the management fragment's refresh button, this one is tracked, under
                    // the label "Refresh".
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Refresh");
                    errorRefresh();
                }
            });
        }
        if (mTrainPassengerListView != null) {
            mTrainPassengerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is passed on; the clicked view and row id are dropped.
                    clickItem(position);
                }
            });
            mTrainPassengerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns the handler's result, so the handler decides whether the long press
                    // is consumed; returning true also stops the plain item click from firing for
                    // that press.
                    return clickLong(position);
                }
            });
        }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Train12306PassengerListFragment> {

        @Override
        public Train12306PassengerListFragment build() {
            Train12306PassengerListFragment_ fragment_ = new Train12306PassengerListFragment_();
            // Attaches the builder's Bundle even though injection reads nothing from it, so the
            // parent can still reach it through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
