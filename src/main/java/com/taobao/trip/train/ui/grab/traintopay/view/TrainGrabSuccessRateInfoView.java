/*
 * Shows the success-rate info panel. It inflates its layout into itself and gives the title area a
 * bitmap background and the body a white background, both drawn by TrainGrabRoundDrawable. A click
 * on the close button is forwarded to a callback.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabSuccessRateShowInfoBinding;
import com.taobao.trip.train.ui.grab.traintopay.callback.TrainGrabCrossInfoCloseCallback;

public class TrainGrabSuccessRateInfoView extends LinearLayout {
    private TrainGrabCrossInfoCloseCallback mCallback;
    public TrainGrabSuccessRateShowInfoBinding mBinding;

    public TrainGrabSuccessRateInfoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout
            .train_grab_success_rate_show_info, this, true);

        // Both drawables share a 15 dp cut radius and a 9 dp normal radius, converted to pixels
        // once here.
        int radius = UIUtils.dip2px(15.0f);
        int normalRadius = UIUtils.dip2px(9.0f);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_navbar);
        TrainGrabRoundDrawable trainRoundImageDrawable = new TrainGrabRoundDrawable(bitmap);
        // The title uses setCut(false, false, true, true) and the body uses the opposite pattern,
        // with the same two radii.
        trainRoundImageDrawable.setCut(false, false, true, true);
        trainRoundImageDrawable.setNormalRadius(normalRadius);
        trainRoundImageDrawable.setCutRadius(radius);
        mBinding.titleBgLayout.setBackgroundDrawable(trainRoundImageDrawable);

        TrainGrabRoundDrawable drawable = new TrainGrabRoundDrawable(Color.WHITE);
        drawable.setCutRadius(radius);
        drawable.setNormalRadius(normalRadius);
        drawable.setCut(true, true, false, false);
        mBinding.successRateBody.setBackgroundDrawable(drawable);

        mBinding.rateInfoClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing before setCallback is called, or after it is called with null.
                if (mCallback != null) {
                    mCallback.close();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback, so only one close listener is kept.
     */
    public void setCallback(TrainGrabCrossInfoCloseCallback callback) {
        mCallback = callback;
    }
}
