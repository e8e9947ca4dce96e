/*
 * Runs the passenger area of a grab-ticket order form. It listens on an event center for an
 * empty-tip status and a clear request. A redraw leaves the container's first child, drops every
 * view after it and adds one passenger cell bound to a view model tied to the activity. Tapping
 * that cell removes it and scrolls the page's scroll view by one pixel. The constructor stores its
 * inputs before setting up observers, since setup reads all of them.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainFillInOrderPassenerChildCellBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerBinding;
import com.taobao.trip.train.databinding.TripFlightFillInOrderPassenerCellBinding;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.widget.ObservableScrollView;

public class TrainPassengerView implements TrainPassengerEventConstants.OnSetPassengersListener,TrainPassengerEventConstants.ViewModelEvent {

    private static final String TAG = TrainPassengerView.class.getSimpleName();
    private TrainPassengerContainer mPassengerContainer;
    private LinearLayout mEmptyTipView;

    private TrainGrabCreateOrderPassengerBinding mBinding;

    private Activity mMainActivity;
    private LayoutInflater mInflater;
    private TripFlightFillInOrderPassenerCellBinding mCellBinding;
    private LifecycleOwner mLifecycle;
    private ZenvelixEventCenter mZenvelixEventCenter;
    private boolean mIshowChildTips = false;
    private boolean isTipViewShow = true;

    public TrainPassengerView(Activity act,
            TrainGrabCreateOrderPassengerBinding binding, TripFlightFillInOrderPassenerCellBinding cellBinding,
            ZenvelixEventCenter eventCenter,LifecycleOwner owner) {
        mMainActivity = act;
        mBinding = binding;
        mCellBinding = cellBinding;
        mZenvelixEventCenter = eventCenter;
        mLifecycle = owner;
        mInflater = (LayoutInflater) mMainActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must stay last: initView reads the event center, lifecycle owner and binding assigned
        // above.
        initView();
    }

    private void initView() {
        // Observers follow the given lifecycle owner; a posted 1 shows the empty tip and 0 hides
        // it.
        mZenvelixEventCenter.getEvent("SET_EMPTY_TIPS_UI_STATUS").observe(mLifecycle, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                showEmptyTips(status);
            }
        });
        // Any value posted here clears the passenger cells; the payload is ignored.
        mZenvelixEventCenter.getEvent("REMOVE_VIEWS").observe(mLifecycle,new Observer(){

            @Override
            public void onChanged(@Nullable Object o) {
                removeViews();
            }
        });

        mPassengerContainer = mBinding.passengerContainer;
        mEmptyTipView = mBinding.llEmptyTip;
        mIshowChildTips = Preferences.getInstance(mMainActivity).isShowChild();
    }

    // Keeps the first child and removes all passenger cells after it
    private void removeViews(){
        // With only the first child present the count passed is zero, so nothing is removed.
        mPassengerContainer.removeViews(1,mPassengerContainer.getChildCount()-1);
    }

    /**
     * 重新绘制乘客信息
     *
     * @param linkman
     */
    public void reDrawPassengerScope(TrainPassengerCellModel linkman) {
        // The factory hands the owner and event center to the view model it builds.
        BaseViewModelFactory modelFactory = new BaseViewModelFactory(mLifecycle,
                mZenvelixEventCenter);
        // Scoped to the activity, so repeated redraws get the same view model instance; the
        // activity must be a FragmentActivity for this cast.
        TrainPassengerViewModel viewModel = ViewModelProviders.of(
                (FragmentActivity) mMainActivity,
                modelFactory).get(TrainPassengerViewModel.class);

        // Clears earlier cells so exactly one passenger cell follows the first child after each
        // redraw.
        mPassengerContainer.removeViews(1,
                mPassengerContainer.getChildCount() - 1);
        // Inflated with no parent and not attached, so addView below gives it the container's
        // layout params.
        TrainFillInOrderPassenerChildCellBinding cellBinding = AtlasDataBindingUtil
                .inflate(mInflater,
                        R.layout.train_fill_in_order_passener_child_cell, null, false);
        cellBinding.setModel(linkman);
        cellBinding.setCallback(viewModel);
        mPassengerContainer.addView(cellBinding.getRoot());
        // A tap anywhere on the cell removes that cell from whatever parent it is in.
        cellBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePassener((ViewGroup) v.getParent(), v);
            }
        });
    }

    private void removePassener(ViewGroup p, View self) {
        p.removeView(self);
        // 刷新乘车人UI
        p.invalidate();
        // The scroll view is looked up by id on every removal, so the activity layout must include
        // root_scrollview.
        ObservableScrollView scrollView = ( ObservableScrollView) mMainActivity.findViewById(R.id.root_scrollview);
        scrollView.smoothScrollBy(0, 1);
    }

    /**
     * Only 1 and 0 change the tip; any other status leaves its visibility as it was.
     */
    private void showEmptyTips(int status){
        if(status ==1 ){
            mEmptyTipView.setVisibility(View.VISIBLE);
        }else if(status==0){
            mEmptyTipView.setVisibility(View.GONE);
        }

    }
}
