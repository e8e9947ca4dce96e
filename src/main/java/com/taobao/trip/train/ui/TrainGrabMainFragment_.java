/*
 * Adds view binding, click wiring and argument injection to TrainGrabMainFragment. onCreate swaps
 * in this fragment's notifier, registers with it, and copies the seven Bundle arguments into
 * superclass fields before super.onCreate runs. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up views in contentView_. onViewChanged attaches the next-step and back
 * handlers and ends with afeterInitView. Each of the two clicks is logged with TripUserTrack
 * before the page method runs.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.widget.CommonCellView;
import com.taobao.trip.train.widget.TrainInsuranceInvoiceView;
import com.taobao.trip.train.widget.TrainMainHeaderView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds TrainGrabMainFragment's views, clicks and arguments.
 */
public final class TrainGrabMainFragment_ extends TrainGrabMainFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle keys read by injectFragmentArguments_, so callers must put values under these exact
     * strings. The same-named M_DEPART_DATE_Y_ARG in TrainGrabTaskListFragment_ is "departDateY",
     * not "depDate", so use each fragment's own constant.
     */
    public static final String M_DEPART_CITY_ARG = "depStation";
    public static final String M_ARRIVE_CITY_ARG = "arrStation";
    public static final String M_DEPART_DATE_Y_ARG = "depDate";
    public static final String M_TRAIN_INFO_ARG = "trainInfo";
    public static final String M_TRAIN_NO_ARG = "trainNo";
    public static final String M_GOTO_PAGE_ARG = "goto_page";
    /**
     * The only key shared with TrainGrabTaskListFragment_, where the buyer data is read under the
     * same string.
     */
    public static final String TRAIN12306_BUYER_DATA_ARG = "account12306";

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass already sees the injected argument fields
        // in its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Null when there is no content view, that is before onCreateView or after onDestroyView.
        // The bound fields are then null too.
        return contentView_ != null ? (T) contentView_.findViewById(id) : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view wins, and the fragment's layout is inflated only when the parent
        // returns null. attachToRoot is false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_grab_main_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the root reference is cleared here. The bound view fields keep their previous views
        // until the next onViewChanged assigns them again.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated finishes first, then the notifier triggers onViewChanged and
        // with it the binding and afeterInitView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        mNavBar = (NavgationbarView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_main_navigationbar);
        mInvoiceView = (TrainInsuranceInvoiceView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_main_invoice);
        mChooseTrainNew = (CommonCellView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_choose_train);
        mChooseSeat = (CommonCellView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_choose_seat);
        mChooseTime = (CommonCellView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_choose_time);
        // Assigned without a cast, so any View type at this id is accepted.
        last2CellViews = hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_last_2);
        mBtnNextStep = (ZenvelixButton) hasViews.internalFindViewById(com.taobao.trip.train.R.id.bt_next_step);
        mTrainMainHeaderView = (TrainMainHeaderView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_main_header_view);
        mInsureEmailDivider = hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_insure_email_divider);
        mChoosePackage = (CommonCellView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_choose_package);
        mChoosePackageDivider = hasViews.internalFindViewById(com.taobao.trip.train.R.id.layout_train_choose_package_divider);
        mRLMultiChooseTips = (RelativeLayout) hasViews.internalFindViewById(com.taobao.trip.train.R.id.rl_multi_choose_tips);
        mMultiChooseTipsClose = (ImageView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.iv_close);
        // Each listener is attached only when its view was found, so a layout lacking one of these
        // ids binds without a NullPointerException.
        if (mBtnNextStep != null) {
            mBtnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logging comes before nextStep, so the click is recorded even if nextStep
                    // leaves the page or throws.
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Next");
                    TrainGrabMainFragment_.this.nextStep();
                }
            });
        }
        if (mNavBar != null) {
            mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    TrainGrabMainFragment_.this.leftClick();
                }
            });
        }
        // Runs whether or not the views were found, so afeterInitView receives whatever fields
        // this lookup produced, possibly null.
        afeterInitView();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // containsKey guards each read, so an absent argument leaves the field's existing
            // value instead of overwriting it with null. A key present with a null value still
            // sets null.
            if (args_.containsKey(M_DEPART_CITY_ARG))
                mDepartCity = args_.getString(M_DEPART_CITY_ARG);
            if (args_.containsKey(M_ARRIVE_CITY_ARG))
                mArriveCity = args_.getString(M_ARRIVE_CITY_ARG);
            if (args_.containsKey(M_DEPART_DATE_Y_ARG))
                mDepartDateY = args_.getString(M_DEPART_DATE_Y_ARG);
            if (args_.containsKey(M_TRAIN_INFO_ARG))
                mTrainInfo = (TrainQiangBean.TrainInfo) args_.getSerializable(M_TRAIN_INFO_ARG);
            if (args_.containsKey(M_TRAIN_NO_ARG))
                mTrainNo = args_.getString(M_TRAIN_NO_ARG);
            if (args_.containsKey(M_GOTO_PAGE_ARG))
                mGotoPage = args_.getString(M_GOTO_PAGE_ARG);
            if (args_.containsKey(TRAIN12306_BUYER_DATA_ARG))
                train12306BuyerData = (Train12306BuyerData) args_.getSerializable(TRAIN12306_BUYER_DATA_ARG);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabMainFragment> {

        public TrainGrabMainFragment build() {
            TrainGrabMainFragment_ fragment_ = new TrainGrabMainFragment_();
            // build() returns the binding subclass. Creating the bare parent with new would skip
            // the argument injection and view binding above.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
