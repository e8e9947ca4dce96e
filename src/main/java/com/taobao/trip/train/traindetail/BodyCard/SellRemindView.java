/*
 * Shows the sell-remind card. It inflates a data-bound layout with a small loading indicator and,
 * once a SellRemindViewModel is set, binds it and forwards taps on the remind button to the view
 * model's remindBtnClick.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailSellRemindBinding;

public class SellRemindView extends LinearLayout implements ViewModelSettable {
    private TrainDetailSellRemindBinding binding;

    public SellRemindView(Context context) {
        super(context);
        initBinding();
    }

    public SellRemindView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SellRemindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * Every constructor calls this, so the loading view is in small mode before any view model is
     * bound.
     */
    private void initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_sell_remind, this, true);
        binding.loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> void setViewModel(final T viewModel) {
        // Other ViewModel types are ignored and leave the button without a listener. The listener
        // captures this view model, so binding again replaces it with one for the new model.
        if (viewModel instanceof SellRemindViewModel) {
            binding.setViewModel((SellRemindViewModel) viewModel);
            binding.remindBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SellRemindViewModel) viewModel).remindBtnClick();
                }
            });
        }
    }
}
