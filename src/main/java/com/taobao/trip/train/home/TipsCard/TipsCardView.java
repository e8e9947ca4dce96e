/*
 * A rotating tips card that can be closed. inflateBinding wires the close button and the flipper's
 * out-animation; setViewModel binds a TipsCardViewModel and rebuilds the flipper's children
 * whenever tipsList changes. Closing shrinks the whole card to its centre over 300 ms, then hides
 * the module and empties tipsList, and the observer turns that into an empty flipper. A non-empty
 * list shows the module and grows it from its centre over 300 ms. The listeners call
 * binding.getViewModel(), so a TipsCardViewModel must be bound before any click or flip.
 */
package com.taobao.trip.train.home.TipsCard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.TipsCardBinding;

import java.util.ArrayList;

public class TipsCardView extends LinearLayout implements ViewModelSettable {
    private TipsCardBinding binding;

    public TipsCardView(Context context) {
        super(context);
        inflateBinding();
    }

    public TipsCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
    }

    public TipsCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding();
    }

    private void inflateBinding(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tips_card, this, true);
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static CommonDefine.ab is set as soon as close is tapped, before the
                // animation starts.
                CommonDefine.ab = true;
                // Scales from full size to 0 on both axes, with the pivot at half the view's own
                // width and height, so the card shrinks toward its centre.
                Animation animation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,
                        Animation.RELATIVE_TO_SELF,0.5f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                                                   @Override
                                                   public void onAnimationStart(Animation animation) {

                                                   }

                                                   @Override
                                                   public void onAnimationEnd(Animation animation) {
                                                       // Hiding and clearing wait for the animation to end
                                                       // so the shrink can be seen. The empty list makes
                                                       // the observer remove every flipper child, and
                                                       // because the list is empty it does not replay the
                                                       // grow animation.
                                                       binding.getViewModel().showModule.set(false);
                                                       binding.getViewModel().tipsList.setValue(new ArrayList<TipsCardItemViewModel>());
                                                   }

                                                   @Override
                                                   public void onAnimationRepeat(Animation animation) {

                                                   }
                                               }
                );
                binding.getRoot().startAnimation(animation);
                // CLOSE_TIPS fires at once, before the animation ends; its value is this click
                // listener, not the view.
                binding.getViewModel().getEventCenter().getEvent("CLOSE_TIPS").setValue(this);
            }
        });
        // Needs the layout to give the flipper an out animation, or getOutAnimation returns null
        // here during construction. The separator is hidden while the old tip leaves and shown
        // again when it has gone.
        binding.flipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.getViewModel().showSeperate(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.getViewModel().showSeperate(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if(viewModel instanceof TipsCardViewModel){
            binding.setViewModel((TipsCardViewModel)viewModel);
            ((TipsCardViewModel)viewModel).tipsList.observe(((TipsCardViewModel)viewModel).getLifecycle(), new Observer<ArrayList<TipsCardItemViewModel>>() {
                @Override
                public void onChanged(@Nullable ArrayList<TipsCardItemViewModel> tipsCardItemViewModels) {
                    updateTips(tipsCardItemViewModels);
                }

                public void updateTips(@Nullable ArrayList<TipsCardItemViewModel> tipsCardItemViewModels){
                    // Each update rebuilds the flipper from scratch; a null or empty list leaves
                    // it empty and leaves showModule as it was.
                    binding.flipper.removeAllViews();
                    if(CollectionUtils.isNotEmpty(tipsCardItemViewModels)) {
                        for (TipsCardItemViewModel model : tipsCardItemViewModels) {
                            // An item that fails to build or bind is skipped, and the remaining
                            // tips are still added.
                            try {
                                TipsCardItemView itemView = new TipsCardItemView(getContext());
                                itemView.setViewModel(model);
                                binding.flipper.addView(itemView);
                            } catch (Exception e) {
                            }
                        }
                        // The reverse of the close animation: grows from 0 to full size around the
                        // centre; its listener does nothing.
                        Animation animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,
                                Animation.RELATIVE_TO_SELF,0.5f);
                        animation.setDuration(300);
                        // showModule is set true before the animation starts, so the module is
                        // visible while it grows.
                        binding.getViewModel().showModule.set(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                                                           @Override
                                                           public void onAnimationStart(Animation animation) {

                                                           }

                                                           @Override
                                                           public void onAnimationEnd(Animation animation) {

                                                           }

                                                           @Override
                                                           public void onAnimationRepeat(Animation animation) {

                                                           }
                                                       }
                        );
                        // Plays on every non-empty update, including when the list changes while
                        // the card is already shown.
                        binding.getRoot().startAnimation(animation);
                    }
                }
            });

        }
    }
}
