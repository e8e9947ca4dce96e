/*
 * Hosts the no-seat switches and the cross-station entry, and keeps the order's seat selection in
 * step with the switches. init inflates the layout into this view. The listeners are attached only
 * in setViewModel, and every one of them reads the view model back from the binding. Each switch
 * change edits the JSON string in the create-order bean's mGrabSeats. It adds or removes the code
 * "17" in the comma-separated list under ordinarySpeed or highSpeed, then posts the switch state
 * on a named event in the view model's event center. The single switch uses getSingleNoSeatFlag to
 * choose which key to edit.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestBinding;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGabStationSuggestViewModel;

public class TrainGrabStationSuggestView extends LinearLayout implements ViewModelSettable {
    private TrainGrabStationSuggestBinding mBinding;

    public TrainGrabStationSuggestView(Context context) {
        super(context);
        init();
    }

    public TrainGrabStationSuggestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainGrabStationSuggestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_grab_station_suggest,
            this,
            true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // The cast means only a TrainGabStationSuggestViewModel is accepted, despite the generic
        // signature; any other ViewModel throws ClassCastException. The same object also receives
        // the check callbacks from stationSuggests.
        mBinding.setViewModel((TrainGabStationSuggestViewModel) viewModel);
        mBinding.stationSuggests.setTrainGrabSuggestCheckCallback((TrainGabStationSuggestViewModel) viewModel);

        mBinding.singleLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mGrabSeats is edited before the event is posted, and which key is edited depends
                // on getSingleNoSeatFlag.
                dealNoSeatSingleGrabSeat(isChecked);

                mBinding.getViewModel().getEventCenter().getEvent("accecpt_non_seat_change").setValue(isChecked);
            }
        });

        // 高铁动车无座
        mBinding.acceptNonSeatGdc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The GDC switch acts only when the normal layout is shown or
                // getSingleNoSeatAnotherSel is not 2. Otherwise a change edits nothing and posts
                // nothing.
                if (mBinding.getViewModel().mIsShowNormalLayout.get() || (mBinding.getViewModel
                    ().getSingleNoSeatAnotherSel() != 2)) {
                    dealNoSeatGDCGrabSeat(isChecked);
                    if (isChecked) {
                        mBinding.getViewModel().getEventCenter().getEvent("accecpt_gdc_non_seat_change").setValue
                            (isChecked);
                    } else {
                        // Unchecking posts false only while acceptNonSeat is also off, so this
                        // event carries false only when neither no-seat switch is checked.
                        // Checking always posts true.
                        if (!mBinding.acceptNonSeat.isChecked()) {
                            mBinding.getViewModel().getEventCenter().getEvent("accecpt_gdc_non_seat_change")
                                .setValue
                                    (isChecked);
                        }
                    }
                }

            }
        });

        // 普通车无座
        mBinding.acceptNonSeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This mirrors the GDC switch with the roles swapped: it is gated on
                // mIsShowGDCLayout or getSingleNoSeatAnotherSel not being 1, and false is posted
                // only while acceptNonSeatGdc is off.
                if (mBinding.getViewModel().mIsShowGDCLayout.get() || (mBinding.getViewModel()
                    .getSingleNoSeatAnotherSel() != 1)) {
                    dealNoSeatNormalGrabSeat(isChecked);
                    if (isChecked) {
                        mBinding.getViewModel().getEventCenter().getEvent("accecpt_normal_non_seat_change")
                            .setValue(isChecked);
                    } else {
                        if (!mBinding.acceptNonSeatGdc.isChecked()) {
                            mBinding.getViewModel().getEventCenter().getEvent("accecpt_normal_non_seat_change")
                                .setValue
                                    (isChecked);
                        }
                    }
                }

            }
        });

        //点击展示跨车站信息
        mBinding.buyTicketCrossInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the view model's mTrainGrabDesInfoModel on to_show_cross_buy for observers
                // to handle.
                mBinding.getViewModel().getEventCenter().getEvent("to_show_cross_buy").setValue(mBinding.getViewModel
                    ().mTrainGrabDesInfoModel);
            }
        });
    }

    /**
     * Edits the comma-separated ordinarySpeed list inside mGrabSeats. Nothing happens when the
     * bean is null, mGrabSeats is empty or parseObject returns null.
     */
    private void dealNoSeatNormalGrabSeat(boolean isChecked) {
        if (mBinding.getViewModel().getCreateOrderPageBean() != null && !TextUtils.isEmpty(mBinding.getViewModel()
            .getCreateOrderPageBean().mGrabSeats)) {
            JSONObject jsonObject = JSON.parseObject(mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats);

            if (jsonObject != null) {
                // When adding, "1,3" becomes "1,3,17", and an empty or absent value becomes "17".
                // A value that already contains "17" is left as it is. mGrabSeats is serialized
                // again only when the list changes.
                if (isChecked) {
                    if (jsonObject.containsKey("ordinarySpeed")) {

                        String value = jsonObject.getString("ordinarySpeed");
                        if (!TextUtils.isEmpty(value) && !value.contains("17")) {
                            jsonObject.put("ordinarySpeed", value + ",17");
                            mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                        } else if (TextUtils.isEmpty(value)) {
                            //值为空
                            jsonObject.put("ordinarySpeed", "17");
                            mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                        }
                    } else {
                        jsonObject.put("ordinarySpeed", "17");
                        mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                    }
                } else {
                    if (jsonObject.containsKey("ordinarySpeed")) {
                        //移除某个
                        String value = jsonObject.getString("ordinarySpeed");
                        //checked = false
                        if (!TextUtils.isEmpty(value)) {

                            // When removing, "1,17,3" drops ",17" to give "1,3", "17,3" becomes
                            // "3", and "17" becomes an empty string. The result is written back
                            // even when it is empty.
                            if (value.contains("17")) {
                                if (value.contains(",17")) {
                                    value = value.replace(",17", "");
                                } else if (value.contains("17,")) {
                                    value = value.replace("17,", "");
                                } else if (value.equals("17")) {
                                    value = "";
                                }
                                jsonObject.put("ordinarySpeed", value);
                                mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Same add and remove rules as dealNoSeatNormalGrabSeat, applied to the highSpeed key. The two
     * methods must stay in step because the single switch can call either one.
     */
    private void dealNoSeatGDCGrabSeat(boolean isChecked) {
        if (mBinding.getViewModel().getCreateOrderPageBean() != null && !TextUtils.isEmpty(mBinding.getViewModel()
            .getCreateOrderPageBean().mGrabSeats)) {
            JSONObject jsonObject = JSON.parseObject(mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats);

            if (jsonObject != null) {
                if (isChecked) {
                    if (jsonObject.containsKey("highSpeed")) {

                        String value = jsonObject.getString("highSpeed");
                        if (!TextUtils.isEmpty(value) && !value.contains("17")) {
                            jsonObject.put("highSpeed", value + ",17");
                            mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                        } else if (TextUtils.isEmpty(value)) {
                            //值为空
                            jsonObject.put("highSpeed", "17");
                            mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                        }
                    } else {
                        jsonObject.put("highSpeed", "17");
                        mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                    }
                } else {
                    if (jsonObject.containsKey("highSpeed")) {
                        //移除某个
                        String value = jsonObject.getString("highSpeed");
                        //checked = false
                        if (!TextUtils.isEmpty(value)) {

                            if (value.contains("17")) {
                                if (value.contains(",17")) {
                                    value = value.replace(",17", "");
                                } else if (value.contains("17,")) {
                                    value = value.replace("17,", "");
                                } else if (value.equals("17")) {
                                    value = "";
                                }
                                jsonObject.put("highSpeed", value);
                                mBinding.getViewModel().getCreateOrderPageBean().mGrabSeats = jsonObject.toJSONString();
                            }
                        }

                    }
                }

            }

        }
    }

    /**
     * Flag 1 edits ordinarySpeed, flag 2 edits highSpeed, and any other flag leaves mGrabSeats
     * unchanged.
     */
    private void dealNoSeatSingleGrabSeat(boolean isChecked) {
        if (mBinding.getViewModel().getSingleNoSeatFlag() == 1) {
            //普通
            dealNoSeatNormalGrabSeat(isChecked);
        } else if (mBinding.getViewModel().getSingleNoSeatFlag() == 2) {
            //非普通
            dealNoSeatGDCGrabSeat(isChecked);
        }
    }

}
