/*
 * Builds the popup shown after a 12306 login that carries a promotion award. It inflates its
 * layout into itself and paints two gradient backgrounds with cut corners. It then fills the
 * coupon texts from the TrainPmtAward and routes close, use-coupon and see-rule clicks to the
 * callback.
 */
package com.taobao.trip.train.ui.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainPmtAward;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabRoundDrawable;

public class Train12306LoginSuccessAlertView extends LinearLayout {

    /**
     * The award's couponInfo is read without a null check, so both the award and its couponInfo
     * must be non-null before construction.
     */
    private TrainPmtAward mTrainPmtAward;
    private Trian12306LoginSuccessAlertCallback mLoginSuccessAlertCallback;

    public Train12306LoginSuccessAlertView(Context context, Trian12306LoginSuccessAlertCallback callback, TrainPmtAward trainPmtAward) {
        super(context);
        mLoginSuccessAlertCallback = callback;
        mTrainPmtAward = trainPmtAward;
        // init() comes last because it reads both fields and installs click handlers that call the
        // callback.
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so v looks up views inside the popup itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.train_12306_login_succ_alert, this);

        //关闭按钮
        v.findViewById(R.id.close_login_succ_alert).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginSuccessAlertCallback.close();
            }
        });

        //设置优惠价格view背景色
        int r = UIUtils.dip2px(15);
        int r1 = UIUtils.dip2px(9);
        TrainGrabRoundDrawable bgDrawable1 = new TrainGrabRoundDrawable(Color.parseColor("#FFA500"),
                Color.parseColor("#FF5100"));
        bgDrawable1.setCutRadius(r);
        bgDrawable1.setNormalRadius(r1);
        bgDrawable1.setCut(false,true,false,true);
        v.findViewById(R.id.discount_price_layout)
                .setBackgroundDrawable(bgDrawable1);
        //设置活动信息view背景色
        TrainGrabRoundDrawable bgDrawable2 = new TrainGrabRoundDrawable(Color.parseColor("#FFA500"),
                Color.parseColor("#FF5100"));
        bgDrawable2.setCutRadius(r);
        bgDrawable2.setNormalRadius(r1);
        // This drawable uses the same colours and radii as the price background, but with alpha 25
        // and the opposite set of cut flags.
        bgDrawable2.setAlpha(25);
        bgDrawable2.setCut(true,false,true,false);
        v.findViewById(R.id.activity_info_layout)
                .setBackgroundDrawable(bgDrawable2);

        //填充 "成功获得优惠"数据
        ((TextView)v.findViewById(R.id.couponTitle)).setText(mTrainPmtAward.couponInfo.couponTitle);
        ((TextView)v.findViewById(R.id.couponAmount)).setText(mTrainPmtAward.couponInfo.couponAmount);
        ((TextView)v.findViewById(R.id.couponSubTitle)).setText(mTrainPmtAward.couponInfo.couponSubTitle);
        ((TextView)v.findViewById(R.id.couponSubNote)).setText(mTrainPmtAward.couponInfo.couponSubNote);

        //填充按钮文案
        if(!TextUtils.isEmpty(mTrainPmtAward.couponInfo.couponBtnText)) {
            String btnText = mTrainPmtAward.couponInfo.couponBtnText
                    .replace("{[", "<font color='#FF5000'>")
                    .replace("]}", "</font>")
                    .replace("\n", "<br>");
            ((Button)v.findViewById(R.id.couponSentBtnText)).setText(Html.fromHtml(btnText));
        }

        // 使用优惠券
        v.findViewById(R.id.couponSentBtnText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginSuccessAlertCallback.useQuan();
            }
        });
        //查看规则 to_see_rule
        v.findViewById(R.id.to_see_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginSuccessAlertCallback.seeRule();
            }
        });
    }
}
