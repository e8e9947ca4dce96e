/*
 * Shows the normal header card bound to a NormalCardViewModel, and turns a tap anywhere on it into
 * a request for the station timetable. The click first asks the model's event center to show
 * loading. It then posts "SHOW_STATION_TABLE" with a null value, in that order.
 */
package com.taobao.trip.train.traindetail.HeaderCard.NormalCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailNormalCardBinding;

public class NormalCardView extends LinearLayout implements ViewModelSettable{

    /**
     * This binding field is package-private, unlike the private binding fields of the other cards.
     */
    TrainDetailNormalCardBinding mBinding;

    public NormalCardView(Context context) {
        super(context);
        initBinding();
    }

    public NormalCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public NormalCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void  initBinding() {
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_normal_card,this, true);
    }
    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Other view model types leave the card unbound and without a click handler.
        if (viewModel instanceof NormalCardViewModel) {
            mBinding.setViewModel((NormalCardViewModel)viewModel);
            // The listener sits on the binding root, which is the content inflated into this view,
            // so the whole card is clickable.
            mBinding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBinding.getViewModel().getEventCenter().showLoading(true);
                    mBinding.getViewModel().getEventCenter().getEvent("SHOW_STATION_TABLE").setValue(null);
                }
            });
        }
    }
}
