/*
 * Hosts the train detail header layout and hands a HeaderCardViewModel to its data binding. All
 * display comes from binding expressions in the layout, and no observers or listeners are set
 * here. Each constructor inflates the layout into this view, so setViewModel can be called right
 * after construction.
 */
package com.taobao.trip.train.traindetail.HeaderCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailHeaderBinding;

public class HeaderCardView extends RelativeLayout implements ViewModelSettable{

    private TrainDetailHeaderBinding binding;

    public HeaderCardView(Context context) {
        super(context);
        initBinding();
    }

    public HeaderCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public HeaderCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void  initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_header,this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Any other view model is ignored and the binding keeps no model.
        if (viewModel instanceof HeaderCardViewModel) {
            binding.setViewModel((HeaderCardViewModel)viewModel);
        }
    }
}
