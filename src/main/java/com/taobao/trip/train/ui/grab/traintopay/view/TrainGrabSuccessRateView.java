/*
 * A custom RelativeLayout that shows a success-rate progress bar and sends taps back to a
 * TrainGrabBuySuccRateViewModel. Every constructor calls init, so the binding exists as soon as
 * the view does. Nothing is wired to data until setViewModel runs, so the icon and button do
 * nothing before that call. After it, the bar follows the view model's "success_rate_change"
 * event, the icon publishes the rate info on "to_show_success_rate", and the button asks the view
 * model to request the rate.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabSuccessRateBinding;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabBuySuccRateViewModel;

public class TrainGrabSuccessRateView extends RelativeLayout implements ViewModelSettable {

    private TrainGrabSuccessRateBinding mBinding;
    private TrainGrabBuySuccRateViewModel mTrainGrabBuySuccRateViewModel;

    public TrainGrabSuccessRateView(Context context) {
        super(context);
        init();
    }

    public TrainGrabSuccessRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainGrabSuccessRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToParent true makes the layout's root a child of this view, so the view
     * needs no separate addView call.
     */
    private void init() {
        mBinding = AtlasDataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.train_grab_success_rate, this, true);

        mBinding.loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        mBinding.seeRateInfoButton.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnSolidImportant
                ,ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight64);

        // 进度条只做展示, 拦截所有触摸事件
        mBinding.progressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every event, so the bar's own touch handling never runs
                // and only setProgress in setViewModel can move it.
                return true;
            }
        });
    }

    @Override
    public <T extends ViewModel> void setViewModel(T model) {
        // The cast throws ClassCastException for any other ViewModel type. Each call registers
        // another observer and replaces the two click listeners.
        mBinding.setViewModel((TrainGrabBuySuccRateViewModel) model);

        // The observer is bound to the owner returned by the view model's getLifecycle, so it
        // receives values only while that lifecycle is active.
        mBinding.getViewModel().getEventCenter().getEvent("success_rate_change").observe(mBinding.getViewModel().getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The event value must be a Double. intValue truncates toward zero, so 87.9 shows
                // as 87.
                Double rate = (Double)o;
                mBinding.progressBar.setProgress(rate.intValue());
            }
        });

        mBinding.rateInfoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view only publishes the rate info held in the view model; whatever observes
                // "to_show_success_rate" decides how to display it.
                mBinding.getViewModel().getEventCenter().getEvent("to_show_success_rate").setValue(mBinding.getViewModel().mTrianGrabSuccessRateInfo.get());
            }
        });

        mBinding.seeRateInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar does not change from this call directly, only through the observer
                // above.
                mBinding.getViewModel().requestSuccessRate();
            }
        });

    }
}
