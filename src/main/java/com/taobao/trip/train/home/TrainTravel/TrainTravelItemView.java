/*
 * Shows one travel card, inflated from train_travel_item into this layout and bound to a
 * TrainTravelItemViewModel. A click on the card first sends a tracking event carrying the view
 * model's trackArgs and position, then asks the view model to open its detail. The event is
 * therefore recorded before navigation starts.
 */
package com.taobao.trip.train.home.TrainTravel;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainTravelItemBinding;

import java.util.HashMap;
import java.util.Map;

public class TrainTravelItemView extends RelativeLayout implements ViewModelSettable{

    TrainTravelItemBinding mBinding;
    public TrainTravelItemView(Context context) {
        super(context);
        initBinding();
    }

    public TrainTravelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public TrainTravelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.train_travel_item,this,true);
        mBinding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a view model is bound do nothing: they send no
                // tracking and start no navigation.
                if (mBinding != null && mBinding.getViewModel() != null) {
                    // trackArgs are copied into a new map, so the tracking call gets its own map
                    // rather than the view model's. The spm string ends with the item's pos; for
                    // example, pos 2 gives a suffix of item2.
                    Map args = new HashMap();
                    args.putAll(mBinding.getViewModel().trackArgs);
                    String spmCnt = "181.7406756.trainTravel.item"+mBinding.getViewModel().pos;
                    TripUserTrack.getInstance(getContext()).uploadClickProps(v,"trainTravelItem",args,spmCnt);
                    mBinding.getViewModel().gotoDetail();
                }
            }
        });
    }

    /**
     * Any other ViewModel type is ignored, and the current binding is left as it was.
     */
    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if (viewModel instanceof TrainTravelItemViewModel) {
            TrainTravelItemViewModel itemViewModel = (TrainTravelItemViewModel) viewModel;
            mBinding.setViewModel(itemViewModel);
        }
    }
}
