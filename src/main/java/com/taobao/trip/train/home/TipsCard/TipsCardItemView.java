/*
 * A single tip row. For a TipsCardItemViewModel it binds the model and sets the text's right
 * margin from whether the item has a target. A tap records a notice-bar click and then calls the
 * model's clickProcess. TipsCardView builds one of these for each tip.
 */
package com.taobao.trip.train.home.TipsCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TipsCardItemBinding;
import com.taobao.trip.train.spm.TrainSpmHome;

public class TipsCardItemView extends RelativeLayout implements ViewModelSettable {

    private TipsCardItemBinding binding;

    public TipsCardItemView(Context context) {
        super(context);
        inflateBinding();
    }

    public TipsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
    }

    public TipsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding();
    }

    private void inflateBinding(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tips_card_item,
                this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if(viewModel instanceof TipsCardItemViewModel){
            binding.setViewModel((TipsCardItemViewModel) viewModel);
            // Inside a RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so
            // the cast needs textView's parent in the layout to be a RelativeLayout.
            LayoutParams params = (LayoutParams) binding.textView.getLayoutParams();
            // An empty or null target gives a right margin of 0; any target reserves 42 pixels,
            // since rightMargin is in raw pixels.
            if(TextUtils.isEmpty(((TipsCardItemViewModel)viewModel).target.get())){
                params.rightMargin = 0;
            }else{
                params.rightMargin = 42;
            }
            // Setting the params again makes the view lay out with the new margin.
            binding.textView.setLayoutParams(params);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tracking is recorded before clickProcess runs, on every tap, whatever the
                    // target.
                    TripUserTrack.getInstance().uploadClickProps(view, TrainSpmHome.NOTICEBAR.getName(), null, TrainSpmHome.NOTICEBAR.getSpm());
                    ((TipsCardItemViewModel) viewModel).clickProcess();
                }
            });


        }
    }
}
