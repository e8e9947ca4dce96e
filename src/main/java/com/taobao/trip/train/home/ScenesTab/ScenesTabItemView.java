/*
 * Renders one scene tab entry. Each constructor inflates the scens_tab_item layout into this view.
 * Once given a ScenesTabItemViewModel, it binds the model and restyles the title and description
 * text whenever the model's titleInfo or contentInfo LiveData changes. Each TextBlock gives a text
 * colour string and a Style whose background colour and radius become a rounded GradientDrawable
 * behind the text. A tap on the root records a notice-bar click when the model type is "GRAB",
 * then posts the view model to the event center's "OPEN_SCENSE_TAB" event.
 */
package com.taobao.trip.train.home.ScenesTab;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.ScensTabItemBinding;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;
import com.taobao.trip.train.spm.TrainSpmHome;

public class ScenesTabItemView extends RelativeLayout implements ViewModelSettable {

    /**
     * Each constructor creates this binding, and setViewModel and both observers use it without a
     * null check, so it must exist before setViewModel runs.
     */
    ScensTabItemBinding mBinding;

    public ScenesTabItemView(Context context) {
        super(context);
        inflateBinding();
    }

    public ScenesTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
    }

    public ScenesTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding();
    }

    /**
     * attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout rather
     * than replacing it.
     */
    private void inflateBinding(){
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.scens_tab_item, this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Any other ViewModel type is ignored, which leaves the binding with no model, no
        // observers and no click listener.
        if (viewModel instanceof ScenesTabItemViewModel) {
            final ScenesTabItemViewModel model = (ScenesTabItemViewModel)viewModel;
            mBinding.setViewModel(model);

            // The observers are tied to the model's lifecycle, so updates stop when that lifecycle
            // ends; each call to setViewModel adds another observer pair and replaces the click
            // listener.
            model.titleInfo.observe(model.getLifecycle(), new Observer<ZenvelixTrainHomePageNet.TextBlock>() {
                @Override
                public void onChanged(@Nullable ZenvelixTrainHomePageNet.TextBlock textBlock) {
                    updateBlock(textBlock);
                }

                public void updateBlock(@Nullable ZenvelixTrainHomePageNet.TextBlock textBlock) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read;
                    // the catch keeps the previous text colour, and the style is still applied
                    // below.
                    try {
                        mBinding.titleView.setTextColor(Color.parseColor(textBlock.getColor()));
                    }catch (Exception e){

                    }
                    // Runs even when the colour failed; a null style leaves the background as it
                    // was.
                    applyTextBlockStyle(mBinding.titleView, textBlock.getStyle());
                }
            });

            model.contentInfo.observe(model.getLifecycle(), new Observer<ZenvelixTrainHomePageNet.TextBlock>() {
                @Override
                public void onChanged(@Nullable ZenvelixTrainHomePageNet.TextBlock textBlock) {
                    updateBlock(textBlock);
                }

                public void updateBlock(@Nullable ZenvelixTrainHomePageNet.TextBlock textBlock) {
                    try {
                        mBinding.descView.setTextColor(Color.parseColor(textBlock.getColor()));
                    }catch (Exception e){

                    }
                    applyTextBlockStyle(mBinding.descView, textBlock.getStyle());
                }
            });

            mBinding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The literal is the receiver of equalsIgnoreCase, so a null type just fails
                    // the match instead of throwing.
                    if("GRAB".equalsIgnoreCase(model.type)) {
                        TripUserTrack.getInstance().uploadClickProps(view, TrainSpmHome.NOTICEBAR.getName(), null, TrainSpmHome.NOTICEBAR.getSpm());
                    }else if("GRAB".equalsIgnoreCase(model.type)){
                    }
                    // The listener registered for "OPEN_SCENSE_TAB" receives this item's view
                    // model as the event value.
                    mBinding.getViewModel().getEventCenter().getEvent("OPEN_SCENSE_TAB").setValue(mBinding.getViewModel());
                }
            });
        }
    }

    /**
     * Both gradient stops use bgColor, so the drawable is one flat colour with rounded corners.
     * For example, a radius of "8" sets all eight corner radii to 8.0 and pads the text by 8
     * pixels on the left and right.
     */
    private void applyTextBlockStyle(TextView textView,ZenvelixTrainHomePageNet.TextBlock.Style style){
        if(style == null || textView == null)
            return;
        GradientDrawable drawable = null;
        // If bgColor fails to parse, drawable stays null and the background is left alone. If only
        // the radius fails, a square drawable with unchanged padding is still applied.
        try{
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{Color.parseColor(style.getBgColor()),Color.parseColor(style.getBgColor())});
            float radius = Float.parseFloat(style.getRadius());
            drawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
            // The cast truncates, so a radius of "7.9" pads by 7 pixels; top and bottom padding
            // are forced to 0.
            textView.setPadding((int)radius,0,(int)radius,0);
        }catch (Exception e){
        }
        if(drawable!=null) {
            // setBackground exists only from API 16; earlier versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                textView.setBackground(drawable);
            } else {
                textView.setBackgroundDrawable(drawable);
            }
        }
    }
}
