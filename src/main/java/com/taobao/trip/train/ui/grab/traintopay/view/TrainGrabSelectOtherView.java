/*
 * Shows the payment options section of the grab-to-pay page and forwards its taps to a
 * TrainGrabPayOtherSelViewModel, mostly as named events on the view model's event center.
 * setViewModel must come first: it stores the view model in the binding and observes the payment
 * list. Each list that arrives goes to dealPayments, which passes it on and wires the payment,
 * tips and auto-pay controls. The auto-pay switch state is saved in Preferences and read back when
 * the view is built.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabRecommonendItemOtherSelBinding;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabPayOtherSelViewModel;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.Preferences;

import java.util.List;

public class TrainGrabSelectOtherView extends RelativeLayout implements TrainGrabPayChangeListener, ViewModelSettable{

    private TrainGrabRecommonendItemOtherSelBinding mBinding;
    /**
     * Request code sent with the speed-choice page request so its result can be matched.
     */
    private static final int REQUEST_CODE_TO_SPEED = 0x6d;

    public TrainGrabSelectOtherView(Context context) {
        super(context);
        init();
    }

    public TrainGrabSelectOtherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainGrabSelectOtherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_grab_recommonend_item_other_sel, this, true);
        // The switch starts from the saved preference, the same value the switch listener writes.
        mBinding.daikouSwitch.setSwitch(Preferences.getInstance(StaticContext.context()).isTrainDaikouSwitch());
    }

    /**
     * Needs the view model set by setViewModel, because every listener here reads it from the
     * binding. It runs on each payment list, setting the listeners again each time.
     */
    private void dealPayments(List<Payment> payments) {
        // The payment list, which may be null, goes on to whatever listens for
        // "to_create_payment_adapter".
        mBinding.getViewModel().getEventCenter().getEvent("to_create_payment_adapter").setValue(payments);

        mBinding.grabOrderTipsText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                mBinding.getViewModel().getEventCenter().openPage(OpenPageManager.newOpenH5Data("https://market.trainapp.example/markets/h5/train_rob"));
            }
        });

        // Turning auto-pay on or off switches the action label between two fixed strings, updates
        // the tip flags, and shows the sign layout only while on. It also saves the state, so a
        // new view starts with it.
        mBinding.daikouSwitch.setOnSwitcherSwitchListener(new SwitchButton.OnSwitcherSwitchListener() {
            public void onSwitch(boolean on) {
                mBinding.getViewModel().getGotoTextSingleLiveEvent().setValue(on?"开始预约":"去付款");
                mBinding.getViewModel().getSetDaikouTips().setValue(on);
                mBinding.signAlpayLayout_1.setVisibility(on? View.VISIBLE : View.GONE);
                Preferences.getInstance(StaticContext.context()).setTrainDaikouSwitch(on);
                mBinding.getViewModel().getSetShowDaikouSwitchTips().setValue(on);
            }
        });

        mBinding.signAlpayLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The value is an empty string; listeners of "to_show_select_payment" react to the
                // event itself.
                mBinding.getViewModel().getEventCenter().getEvent("to_show_select_payment").setValue("");
            }
        });

        mBinding.daikouInfoImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                mBinding.getViewModel().getEventCenter().openPage(OpenPageManager.newOpenH5Data("https://market.trainapp.example/markets/h5/daikou_train"));
            }
        });
    }

    @Override
    public void onPaymentChange(Payment payment) {
        // Changes the selected payment through the view model's LiveData.
        mBinding.getViewModel().getSetCurrentPayment().setValue(payment);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // The cast fails with ClassCastException unless a TrainGrabPayOtherSelViewModel is passed.
        mBinding.setViewModel((TrainGrabPayOtherSelViewModel) viewModel);

        mBinding.getViewModel().getPaymentSingleLiveEvent().observe(mBinding.getViewModel().getLifecycle(), new Observer<List<Payment>>() {
            @Override
            public void onChanged(@Nullable List<Payment> payments) {
                dealPayments(payments);
            }
        });

        mBinding.promotionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.getViewModel().clickActivity(view);
            }
        });

        mBinding.insureClickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Bundle bundle = new Bundle();
                // The speed-choice page gets the current insurance index, the insurance packages
                // and the page titles from mTrainGrabWhetherSignData, which is cast to
                // TrainGrabWhetherSignData.
                bundle.putInt("current_sel_index", mBinding.getViewModel().getCurrentInsureSelIndex());
                bundle.putSerializable("insure_pkgs", mBinding.getViewModel().getInsurePkgs());
                bundle.putString("grabSpeedPageSubTitles",((TrainGrabWhetherSignData) mBinding.getViewModel().mTrainGrabWhetherSignData.get()).getGrabSpeedPageSubTitles());
                bundle.putString("grabSpeedPageTitle",((TrainGrabWhetherSignData) mBinding.getViewModel().mTrainGrabWhetherSignData.get()).getGrabSpeedPageTitle());
                // A request-code open returns a LiveData that delivers the page's result to this
                // observer, tied to the view model's lifecycle.
                mBinding.getViewModel().getEventCenter().openPageForResult(OpenPageManager.newOpenData("train_grab_speed_choice", bundle, REQUEST_CODE_TO_SPEED))
                        .observe(mBinding.getViewModel().getLifecycle(), new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData openPageData) {
                        // A missing result, intent or extras, for example when the page is left
                        // without a choice, returns early and keeps the current insurance.
                        if (openPageData == null) {
                            return;
                        }
                        Intent intent = openPageData.intent;
                        if (intent == null || intent.getExtras() == null) {
                            return;
                        }
                        Bundle bundle = intent.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        // Bundle.getInt gives 0 when "current_sel_index" is absent, so a result
                        // without the key selects index 0.
                        mBinding.getViewModel().setCurrentInsure(bundle.getInt("current_sel_index"));
                    }
                });
            }
        });
    }
}
