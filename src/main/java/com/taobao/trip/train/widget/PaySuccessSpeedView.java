/*
 * Shows a prompt with a close control and a speed-up button after payment, forwarding each tap to
 * a callback supplied at construction.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.train.R;

public class PaySuccessSpeedView extends LinearLayout {

    public PaySuccessSpeedView(Context context, OnPaySuccessSpeedCallback callback) {
        super(context);
        this.callback = callback;
        initView();
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnPaySuccessSpeedCallback callback;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search this view's children.
        View view = inflater.inflate(R.layout.train_paysucess_speed, this);
        View closeSpeed = view.findViewById(R.id
                .close_speed);
        closeSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCloseSpeed();
            }
        });
        ZenvelixButton speedUp = (ZenvelixButton) view.findViewById(R.id.speed_up);
        speedUp.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomYellow, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight72);
        speedUp.setTextColor(getResources().getColor(R.color.black_300));
        speedUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSpeedUp();
            }
        });
    }


    /**
     * onCloseSpeed fires on the close control and onSpeedUp on the yellow button, once per tap.
     */
    public interface OnPaySuccessSpeedCallback {
        void onCloseSpeed();

        void onSpeedUp();
    }
}
