/*
 * Wires the annotated fragment at runtime: it reads the arguments bundle into the @FragmentArg
 * fields, supplies the layout, binds views by id and calls the two setup methods once the view
 * exists. During onCreate it swaps in its own OnViewChangedNotifier so that registration attaches
 * this fragment to it, then restores the previous notifier. onViewCreated fires the notifier,
 * which leads to onViewChanged. onDestroyView drops the view references so they are bound again
 * for the next view. Instances come from builder(), which attaches the argument bundle.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainPriceDetailFragment_ extends TrainPriceDetailFragment implements HasViews, OnViewChangedListener {

    public static final String M_CHANGE_VO_ARG = "reschedule_info";
    public static final String M_IS_GRAB_ARG = "is_grab";
    public static final String M_OFF_LINE_ORDER_DETAIL_ARG = "offline_detail";
    public static final String M_ORDER_TYPE_ARG = "order_type";
    public static final String M_PRICE_DETAIL_ARG = "price_detail";
    public static final String M_SEGMENT_ARG = "segment_orders";
    public static final String M_SUB_ORDERS_ARG = "sub_orders";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches to this fragment's own notifier. init_ runs first
        // so the arguments are in place before the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView clears contentView_.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so the layout is inflated here without attaching it to
        // container; the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_price_detail_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields drops references to the destroyed hierarchy; onViewChanged
        // binds fresh ones when a new view is created.
        contentView_ = null;
        mTitleBar = null;
        mPriceParentView = null;
        mActivityView = null;
        mActivityName = null;
        mActivityContent = null;
        mTotalPrice = null;
        mTotalPriceSign = null;
        mTotalPriceTitle = null;
        mTotalPriceTagName = null;
        mTotalPriceRules = null;
        mDiffView = null;
        mDiffContentView = null;
        mPriceDetailDivider = null;
    }

    /**
     * Must run in onCreate, before any view exists, so the arguments are ready when onViewChanged
     * starts price processing.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered in init_, which binds the views before
        // the price detail is built.
        this.onViewChangedNotifier_.notifyViewChanged( (HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in contentView_. Binding has to finish before the setup calls, and
        // those run title bar first, then prices.
        mTitleBar = (NavgationbarView) hasViews.internalFindViewById(R.id.train_price_detail_title);
        mPriceParentView = (LinearLayout) hasViews.internalFindViewById(R.id.train_ll_price_detail_content);
        mActivityView = hasViews.internalFindViewById(R.id.train_price_detail_activity);
        mActivityName = (TextView) hasViews.internalFindViewById(R.id.train_price_detail_activity_name);
        mActivityContent = (TextView) hasViews.internalFindViewById(R.id.train_price_detail_activity_content);
        mTotalPrice = (TextView) hasViews.internalFindViewById(R.id.train_order_total_price);
        mTotalPriceSign = (TextView) hasViews.internalFindViewById(R.id.train_tv_price_symbole);
        mTotalPriceTitle = (TextView) hasViews.internalFindViewById(R.id.dep_arr_sign);
        mTotalPriceTagName = (TextView) hasViews.internalFindViewById(R.id.train_total_price_tag_name);
        mTotalPriceRules = (TextView) hasViews.internalFindViewById(R.id.train_total_price_rules_info);
        mDiffView = hasViews.internalFindViewById(R.id.train_price_diff_activity);
        mDiffContentView = (TextView) hasViews.internalFindViewById(R.id.train_price_diff_activity_content);
        mPriceDetailDivider = hasViews.internalFindViewById(R.id.train_price_detail_divider);
        updateTitleBar();
        updatePriceDetail();
    }


    private void injectFragmentArguments_() {
        // Only keys present in the bundle overwrite fields, so absent arguments leave the Java
        // defaults in place.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_PRICE_DETAIL_ARG)) {
                        mPriceDetail = (HistoryTrainOrderDetail.PriceDetail) args.getSerializable(M_PRICE_DETAIL_ARG);
            }
            if (args.containsKey(M_OFF_LINE_ORDER_DETAIL_ARG)) {
                        mOffLineOrderDetail = (HistoryTrainOrderDetail.OffLineOrderDetail) args.getSerializable(M_OFF_LINE_ORDER_DETAIL_ARG);
            }
            if (args.containsKey(M_IS_GRAB_ARG)) {
                        mIsGrab = args.getBoolean(M_IS_GRAB_ARG);
            }
            if (args.containsKey(M_SUB_ORDERS_ARG)) {
                        mSubOrders = args.getParcelableArrayList(M_SUB_ORDERS_ARG);
            }
            if (args.containsKey(M_ORDER_TYPE_ARG)) {
                        mOrderType = args.getInt(M_ORDER_TYPE_ARG);
            }
            if (args.containsKey(M_CHANGE_VO_ARG)) {
                        mChangeVo = (HistoryTrainOrderDetail.ChangeApplyStatusVO) args.getSerializable(M_CHANGE_VO_ARG);
            }
            if (args.containsKey(M_SEGMENT_ARG)) {
                        mSegment = (ArrayList<HistoryTrainOrderDetail.SegmentSubOrder>) args.getSerializable(M_SEGMENT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainPriceDetailFragment> {

        public TrainPriceDetailFragment build() {
            return newFragment();
        }

        public TrainPriceDetailFragment newFragment() {
            TrainPriceDetailFragment_ fragment_ = new TrainPriceDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
