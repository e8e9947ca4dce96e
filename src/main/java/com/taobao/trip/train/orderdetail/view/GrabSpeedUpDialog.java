/*
 * Shows a full-screen transparent dialog that hosts a speed pad for choosing a grab speed, then
 * reports the choice. showSpeedPad stores the bean and the callback, and the embedded
 * FliggyBuyGrabSpeedPadDialog renders the bean and calls back through GrabSpeedPadListener.
 * onSelectChange marks the tapped speed and redraws; onDismiss closes this dialog. The pay button
 * calls confirmSpeedUp, which passes the selected speed to the listener and dismisses; speedPad
 * must be set before any callback or pay tap.
 */
package com.taobao.trip.train.orderdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.train.bean.ZenvelixBuyGrabSpeedPadBean;
import com.taobao.trip.commonbusiness.train.ui.FliggyBuyGrabSpeedPadDialog;
import com.taobao.trip.commonbusiness.train.ui.GrabSpeedPadListener;
import com.taobao.trip.train.R;

import java.util.ArrayList;

public class GrabSpeedUpDialog extends Dialog implements GrabSpeedPadListener {

    public GrabSpeedUpDialog(@NonNull Context context) {
        super(context);
        initViews();
    }


    /**
     * The pad is built on the inflated layout at construction, and the exposure is tracked at that
     * point.
     */
    private void initViews() {

        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.train_grab_speed_up_dialog, null);
        setContentView(container);
        View viewGroup = findViewById(R.id.train_order_detail_speed_dialog);
        findViewById(R.id.zenvelix_buy_speed_dialog_bg).setBackgroundResource(android.R.color.transparent);
        speedPadDialog = new FliggyBuyGrabSpeedPadDialog(this.getContext(), viewGroup, this);
        TripUserTrack.getInstance(getContext()).trackExposure("181.8548046.speedUp_choose.d0", container, null);

        findViewById(R.id.train_order_detail_speed_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "speedUp_choose_submit", null, "181.8548046.speedUp_choose.submit");
                confirmSpeedUp();
            }
        });

    }


    /**
     * Fills the whole screen with no padding over a transparent background, and a touch outside
     * the content cancels the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();

        if (window != null) {
            // 去掉dialog的边框
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置dialog的位置和外部的距离
            WindowManager.LayoutParams lp = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(lp);
        }
        this.setCanceledOnTouchOutside(true);
    }


    ZenvelixBuyGrabSpeedPadBean speedPad;
    Listener listener;

    public interface Listener {
        void onSpeedChosen(ZenvelixBuyGrabSpeedPadBean.Speed speed);
    }

    /**
     * show and defaultFold are forced true on the caller's bean before rendering. The dialog is
     * shown first, and the pad is drawn into it afterwards.
     */
    public void showSpeedPad(ZenvelixBuyGrabSpeedPadBean speedPad, Listener listener) {
        this.listener = listener;
        this.speedPad = speedPad;
        this.speedPad.show = true;
        this.speedPad.defaultFold = true;

        this.show();
        speedPadDialog.showSpeedPadDialog(this.speedPad);
    }

    private FliggyBuyGrabSpeedPadDialog speedPadDialog;

    @Override
    public void onDismiss() {
        this.dismiss();
    }

    /**
     * Makes the speed at index the only selected one; an index outside the list leaves none
     * selected. Tracking uses a one-based number, so index 0 reports speedUp_choose1 and rate1.
     */
    @Override
    public void onSelectChange(int index) {
        ArrayList<ZenvelixBuyGrabSpeedPadBean.Speed> speeds = speedPad.speeds;
        if (speeds != null && speeds.size() > 0) {
            for (int i = 0; i < speeds.size(); i++) {
                if (i == index) {
                    speeds.get(i).select = true;
                } else {
                    speeds.get(i).select = false;
                }
            }
        }
        int value = 1 + index;
        TripUserTrack.getInstance().uploadClickProps(findViewById(R.id.train_order_detail_speed_dialog), "speedUp_choose" + value, null, "181.8548046.speedUp_choose.rate" + value);
        speedPadDialog.showSpeedPadDialog(speedPad);
    }

    /**
     * If several speeds are marked selected, the last one wins; if none is, the listener gets
     * null. The dialog closes whether or not a listener is set.
     */
    public void confirmSpeedUp() {
        ArrayList<ZenvelixBuyGrabSpeedPadBean.Speed> speeds = speedPad.speeds;
        ZenvelixBuyGrabSpeedPadBean.Speed savedSpeed = null;
        if (speeds != null && speeds.size() > 0) {
            for (int i = 0; i < speeds.size(); i++) {
                if (speeds.get(i).select) {
                    savedSpeed = speeds.get(i);
                }
            }
        }


        if (listener != null) {
            listener.onSpeedChosen(savedSpeed);
        }
        this.dismiss();
    }
}
