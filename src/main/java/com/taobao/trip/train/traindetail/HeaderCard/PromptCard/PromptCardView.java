/*
 * Builds the prompt card by turning each PromptCardItemViewModel in the model's promptLists
 * LiveData into a PromptCardItemView, stacked in one layout. On every change the layout is emptied
 * and then refilled, so the card follows the latest list, and a null or empty list leaves it
 * blank. Unlike the other cards, this binding never receives the view model itself.
 */
package com.taobao.trip.train.traindetail.HeaderCard.PromptCard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailPromptCardBinding;

import java.util.ArrayList;

public class PromptCardView extends LinearLayout implements ViewModelSettable {

    private TrainDetailPromptCardBinding binding;

    public PromptCardView(Context context) {
        super(context);
        initBinding();
    }

    public PromptCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public PromptCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void  initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_prompt_card,this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if (viewModel instanceof PromptCardViewModel) {
            PromptCardViewModel promptCardViewModel = (PromptCardViewModel) viewModel;
            promptCardViewModel.promptLists.observe(promptCardViewModel.getLifecycle(), new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // The raw observer's Object is cast to a list of item models, so a value of
                    // any other type fails here.
                    renderList((ArrayList<PromptCardItemViewModel>) o);
                }

                public void renderList(@Nullable ArrayList<PromptCardItemViewModel> list) {
                    // Clearing happens before the null check, so a null or empty update also
                    // removes the rows shown before.
                    binding.promptCardLayout.removeAllViews();
                    if (list == null || list.size() <=0) {
                        return;
                    }else {
                        for (int i = 0; i < list.size(); i++) {
                            // A failure while creating or binding one row is logged and skipped,
                            // so later rows still appear. The "addview" log prints for every
                            // index, including the failed ones.
                            try {
                                PromptCardItemView promptCardItemView = new PromptCardItemView(getContext());
                                promptCardItemView.setViewModel(list.get(i));
                                binding.promptCardLayout.addView(promptCardItemView);
                            }catch (Exception e) {
                                Log.d("promptcard", "addview exception");
                            }
                            Log.d("promptcard", "addview");
                        }
                    }
                }
            });
        }
    }
}
