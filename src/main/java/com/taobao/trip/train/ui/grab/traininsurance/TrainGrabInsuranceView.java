/*
 * A LinearLayout that shows insurance packages in a bound grid and lets the user select at most
 * one. init stores the lifecycle owner, event center and binding and subscribes to
 * INSURANCE_COUNT_CHANGE so every row's count updates; it must run before setData, which reads
 * mBinding. setData builds a fresh adapter over the given list. Each item click toggles the
 * clicked package, clears the others, posts UPDATE_INSURANCE_STATUS and shows contentLayout only
 * while a package is selected. getCurrentSelectedInsurance scans the shared list and returns the
 * first selected package, or null.
 */
package com.taobao.trip.train.ui.grab.traininsurance;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.databinding.TrainInsuranceBinding;
import com.taobao.trip.train.model.TrainBookableAgent.InsurePkg;

public class TrainGrabInsuranceView extends LinearLayout {
    private ObservableArrayList<InsurePkg> mInsurePkgs;
    private TrainInsuranceBinding mBinding;
    private TrainGrabInsuranceAdapter mAdapter;
    private LifecycleOwner mLifecycle;
    private ZenvelixEventCenter mEventCenter;
    private InsuranceChangedListener mListener;

    public TrainGrabInsuranceView(Context context) {
        super(context);
    }

    public TrainGrabInsuranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInsuranceChangeListener(InsuranceChangedListener listener) {
        mListener = listener;
    }


    public void init(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter, TrainInsuranceBinding binding) {
        mLifecycle = lifecycleOwner;
        mEventCenter = eventCenter;
        mBinding = binding;

        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        mEventCenter.getEvent("INSURANCE_COUNT_CHANGE").observe(mLifecycle, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Count changes that arrive before setData has created an adapter are dropped, not
                // stored for later.
                if (mAdapter != null) {
                    mAdapter.setInsuranceCount(integer);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setInsuranceCount(int index) {
        if (mAdapter != null) {
            mAdapter.setInsuranceCount(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(ObservableArrayList<InsurePkg> insurePkgs) {
        mInsurePkgs = insurePkgs;
        // Each call replaces the adapter, so the count set on the previous one is lost and rows
        // show 0 until the next count change.
        mAdapter = new TrainGrabInsuranceAdapter(getContext(), mInsurePkgs);
        mBinding.gridView.setAdapter(mAdapter);
        mBinding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView, int clickedPosition, long id) {
                for (InsurePkg ins : mInsurePkgs) {
                    // Clicking the selected package deselects it, and clicking another selects it
                    // and clears the rest, so at most one stays selected; with A selected, tapping
                    // B leaves only B, and tapping B again leaves none.
                    ins.isSelected = mInsurePkgs.get(clickedPosition) == ins
                            ? !ins.isSelected : false;
                }
                // The event carries true when a package is selected after this click and false
                // when none is.
                mEventCenter.putBoolean("UPDATE_INSURANCE_STATUS", ((getCurrentSelectedInsurance() == null) ? false : true));
                mBinding.contentLayout.setVisibility(getCurrentSelectedInsurance() == null ? GONE : VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public InsurePkg getCurrentSelectedInsurance() {
        if (mInsurePkgs != null) {
            for (InsurePkg ins : mInsurePkgs) {
                if (ins.isSelected) {
                    return ins;
                }
            }
        }
        return null;
    }

    public interface InsuranceChangedListener {
        void onChanged(boolean isChecked);
    }
}
