/*
 * Fills in its parent fragment's fields and clicks at runtime. The builder creates an instance and
 * attaches the argument Bundle, and onCreate copies from_transit and current_12306_user out of it
 * into the parent's fields. onCreateView keeps the root view so internalFindViewById can find
 * views in it. After onViewCreated, the notifier calls onViewChanged, which assigns the view
 * fields and sets click listeners that log a track event before calling the parent's handler, then
 * calls initView. onDestroyView drops the stored root, after which lookups return null.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, click handlers and arguments into Train12306ManagementFragment. Create it
 * through builder() so the arguments are attached before use.
 */
public final class Train12306ManagementFragment_ extends Train12306ManagementFragment implements HasViews, OnViewChangedListener {

    /**
     * A per-instance notifier. Only listeners that register while it is installed as the current
     * notifier in onCreate are told when the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The root from onCreateView. It is cleared in onDestroyView, so lookups after that return
     * null instead of views from the destroyed hierarchy.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one around init_, so the
        // registerOnViewChangedListener call inside it lands here. The previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the argument fields are already set when the
        // parent's onCreate body runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // in both windows.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view the parent builds itself; the layout is inflated here only if that
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_12306_management_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated returns, so the view fields and listeners are not
        // yet set while the parent's onViewCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. The click setup below checks each
        // view for null, but these plain assignments keep a null as it is.
        mNavBar = (NavgationbarView) hasViews.internalFindViewById(R.id.train_12306_management_navbar);
        mTrain12306AccountListView = (LinearListView) hasViews.internalFindViewById(R.id.train_12306_account_list_view);
        mErrorView = hasViews.internalFindViewById(R.id.train_12306_net_error);
        mVerify = hasViews.internalFindViewById(R.id.train_12306_management_verify);
        mReg = hasViews.internalFindViewById(R.id.train_12306_management_reg);
        mRetrieve = hasViews.internalFindViewById(R.id.train_12306_management_retrieve);
        // Each listener first sends a click event to TripUserTrack under the page's name with a
        // button label ("Check" here), then calls the handler, so the event is logged before the
        // handler does anything.
        if (mVerify != null) {
            mVerify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Check");
                    verifyClick();
                }
            });
        }
        if (mReg != null) {
            mReg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Register");
                    regClick();
                }
            });
        }
        // Views that only need a click handler are looked up into locals and not kept in fields.
        View view_train_12306_management_passengers = hasViews.internalFindViewById(R.id.train_12306_management_passengers);
        if (view_train_12306_management_passengers != null) {
            view_train_12306_management_passengers.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PassMage");
                    clickPassengers();
                }
            });
        }
        if (mRetrieve != null) {
            mRetrieve.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Forget");
                    retrieveClick();
                }
            });
        }
        View view_train_12306_management_order_list = hasViews.internalFindViewById(R.id.train_12306_management_order_list);
        if (view_train_12306_management_order_list != null) {
            view_train_12306_management_order_list.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Order");
                    getH5OrderList();
                }
            });
        }
        View view_train_12306_mgm_add_new_account = hasViews.internalFindViewById(R.id.train_12306_mgm_add_new_account);
        if (view_train_12306_mgm_add_new_account != null) {
            view_train_12306_mgm_add_new_account.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Add");
                    addNewAccount();
                }
            });
        }
        // The refresh button is the only one in this method that logs no track event before its
        // handler.
        View view_trip_btn_refresh = hasViews.internalFindViewById(R.id.trip_btn_refresh);
        if (view_trip_btn_refresh != null) {
            view_trip_btn_refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    errorRefresh();
                }
            });
        }
        // Called last, after every view field and listener is in place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The containsKey checks keep the parent's field values when an argument is missing; a
            // Bundle with neither key leaves both fields unchanged.
            if (args_.containsKey(M_FROM_TRANSIT_ARG)) {
                mFromTransit = args_.getBoolean(M_FROM_TRANSIT_ARG);
            }
            if (args_.containsKey(M_CURRENT12306_USER_ARG)) {
                mCurrent12306User = args_.getString(M_CURRENT12306_USER_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Train12306ManagementFragment> {

        @Override
        public Train12306ManagementFragment build() {
            // Always builds this subclass rather than the parent, so fragments made through the
            // builder get the injection above. args is the Bundle the builder has collected.
            Train12306ManagementFragment_ fragment_ = new Train12306ManagementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Bundle keys read by injectFragmentArguments_; whatever fills the arguments must use these
     * exact strings.
     */
    public static final String M_FROM_TRANSIT_ARG = "from_transit";

    public static final String M_CURRENT12306_USER_ARG = "current_12306_user";
}
