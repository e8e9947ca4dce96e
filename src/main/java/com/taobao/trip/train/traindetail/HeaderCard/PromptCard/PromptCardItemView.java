/*
 * Renders one row of the prompt card, with a left and a right action taken from the row's
 * PromptCardItemViewModel. For each side, setViewModel applies the optional font colour to that
 * side's text and arrow. It then makes the side's container open the target URL through the
 * model's event center, or clears the container's listener when there is no target. The first row
 * (pos 0) switches the right container to wrap its content. Only the right action reports a
 * "UT_CLICK" tracking event before opening its page.
 */
package com.taobao.trip.train.traindetail.HeaderCard.PromptCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailPromptCardItemBinding;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.utils.UtConfig;

public class PromptCardItemView extends LinearLayout implements ViewModelSettable {

    private TrainDetailPromptCardItemBinding binding;

    public PromptCardItemView(Context context) {
        super(context);
        initBinding();
    }

    public PromptCardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public PromptCardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }
    private void  initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.train_detail_prompt_card_item, this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(final T viewModel) {
        if (viewModel instanceof PromptCardItemViewModel) {
            binding.setViewModel((PromptCardItemViewModel)viewModel);
            final TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine left = ((PromptCardItemViewModel) viewModel).left;
            // Color.parseColor throws on a string it cannot read. The catch keeps the layout's
            // default colours instead of failing the whole bind.
            if (left != null && !TextUtils.isEmpty(left.fontColor)) {
                try {
                    binding.leftText.setTextColor(Color.parseColor(left.fontColor));
                    binding.leftArrow.setTextColor(Color.parseColor(left.fontColor));
                } catch (Exception e) {

                }
            }
            // Setting a null listener means a view bound again with a model that lacks a target
            // does not keep an earlier handler.
            if (left == null || TextUtils.isEmpty(left.target)) {
                binding.leftContainer.setOnClickListener(null);
            }else {
                // The click reads left.target from the model when the tap happens, not from the
                // captured local.
                binding.leftContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PromptCardItemViewModel) viewModel).getEventCenter().openPage(OpenPageManager.fromUrl(((PromptCardItemViewModel) viewModel).left.target));
                    }
                });
            }
            // For the first row, the right container stops sharing width by weight, wraps its
            // content and gets a 12dp left margin. Other rows keep the weights from the layout.
            if (((PromptCardItemViewModel) viewModel).pos == 0) {
                // The unqualified LayoutParams resolves to LinearLayout.LayoutParams here, so the
                // container's parent must be a LinearLayout for the cast to hold.
                LinearLayout.LayoutParams layoutParams = (LayoutParams) binding.rightContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.weight = 0;
                layoutParams.leftMargin = Utils.dip2px(getContext(), 12);
            }

            final TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine right = ((PromptCardItemViewModel) viewModel).right;
            // The right side gets the same colour handling as the left: an unreadable colour
            // string is swallowed and the default colours stay.
            if (right != null && !TextUtils.isEmpty(right.fontColor)) {
                try {
                    binding.rightText.setTextColor(Color.parseColor(right.fontColor));
                    binding.rightArrow.setTextColor(Color.parseColor(right.fontColor));
                } catch (Exception e) {

                }
            }
            if (right == null || TextUtils.isEmpty(right.target)) {
                binding.rightContainer.setOnClickListener(null);
            } else {
                binding.rightContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tracking config names this as the notice card's first control. It is
                        // posted before the page opens.
                        UtConfig config = new UtConfig();
                        config.view =v ;
                        config.ctlName =  "noticeCard_1";
                        config.spmC = "noticeCard";
                        config.spmD = "1";
                        ((PromptCardItemViewModel) viewModel).getEventCenter().getEvent("UT_CLICK").setValue(config);
                        ((PromptCardItemViewModel) viewModel).getEventCenter().openPage(OpenPageManager.fromUrl(((PromptCardItemViewModel) viewModel).right.target));
                    }
                });
            }
        }
    }
}
