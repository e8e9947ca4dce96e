/*
 * Builds a card for the cross-buy info: a title strip and a body whose rows come from the model's
 * descLsit. Type 0 entries become text rows and type 1 entries become images loaded through
 * Phenix. The title and body get TrainGrabRoundDrawable backgrounds whose cut flags set opposite
 * corners, so the two parts join as one shape. The close button reports through a callback that
 * may be set after construction.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabCrossBuyShowInfoBinding;
import com.taobao.trip.train.ui.grab.traintopay.callback.TrainGrabCrossInfoCloseCallback;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabDesInfoModel;

public class TrainGrabCrossShowInfo extends LinearLayout{

    private TrainGrabCrossBuyShowInfoBinding mBinding;
    private TrainGrabCrossInfoCloseCallback mCallback;

    public TrainGrabCrossShowInfo(Context context, TrainGrabDesInfoModel info) {
        super(context);
        init(info);
    }

    private void init(TrainGrabDesInfoModel info) {
        // The layout is inflated and attached to this view, so the card's content lives inside
        // this LinearLayout.
        mBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_grab_cross_buy_show_info, this, true);
        int normalRadius = (int) UIUtils.dip2px(15f);
        int cutRadius = (int) UIUtils.dip2px(9f);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_navbar);
        // The title strip uses the navbar bitmap with cut flags (false, false, true, true), and
        // the body uses solid white with the opposite flags (true, true, false, false). Both get
        // the same two radii of 15dp and 9dp.
        TrainGrabRoundDrawable drawable = new TrainGrabRoundDrawable(bitmap);
        drawable.setCut(false, false, true, true);
        drawable.setNormalRadius(cutRadius);
        drawable.setCutRadius(normalRadius);
        mBinding.crossBuyTitleBgLayout.setBackgroundDrawable(drawable);
        mBinding.crossBuyTitleText.setText(info.title);

        TrainGrabRoundDrawable drawable2 = new TrainGrabRoundDrawable(0xffffffff);
        drawable2.setCutRadius(normalRadius);
        drawable2.setNormalRadius(cutRadius);
        drawable2.setCut(true, true, false, false);
        mBinding.crossBuyBodyLayout.setBackgroundDrawable(drawable2);

        mBinding.crossBuyCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null check lets the card be shown before setCallback; a close tap with no
                // callback does nothing.
                if (mCallback != null)
                    mCallback.close();
            }
        });

        // Each row gets fresh params, and its top margin in raw pixels depends on this row's type
        // and the one before it. The first row gets 48; text after text gets 48; text after image
        // gets 60; image after text gets 36; image after image gets 48. For example, types [0, 1,
        // 0] give 48, 36, 60 before the image override below.
        for (int index = 0; index < info.descLsit.size(); index ++) {
            final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (index == 0) {
                params.topMargin = 48;
            } else {
                if (info.descLsit.get(index).descType == 0) {
                    if (info.descLsit.get(index - 1).descType == 0) {
                        params.topMargin = 48;
                    } else {
                        params.topMargin = 60;
                    }
                } else {
                    if (info.descLsit.get(index - 1).descType == 0) {
                        params.topMargin = 36;
                    } else {
                        params.topMargin = 48;
                    }
                }

            }
            // Text rows use 14sp dark text with a 48px right margin. Types other than 0 or 1 add
            // no view but still count as the previous type for the next row's margin.
            if (info.descLsit.get(index).descType == 0) {
                TextView textView = new TextView(getContext());
                textView.setText(info.descLsit.get(index).description);
                textView.setTextColor(getResources().getColor(R.color.train_color_333333));
                textView.setTextSize(14f);
                params.rightMargin = 48;
                textView.setLayoutParams(params);
                textView.setText(info.descLsit.get(index).description);
                mBinding.crossBuyBodyLayout.addView(textView);
            } else if (info.descLsit.get(index).descType == 1) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Image rows always end up with a 24px top margin, because this overwrites the
                // value picked above.
                params.topMargin = 24;
                imageView.setLayoutParams(params);
                mBinding.crossBuyBodyLayout.addView(imageView);
                // The description is used as the image address. The view is added at once and
                // stays empty until the load succeeds, when the bitmap is set and the view shown;
                // a failed load sets it GONE, so the row takes no space.
                Phenix.instance().load(info.descLsit.get(index).description).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(succPhenixEvent.getDrawable().getBitmap());
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        imageView.setVisibility(View.GONE);
                        return false;
                    }
                }).fetch();
            }
        }
    }


    public void setCallback(TrainGrabCrossInfoCloseCallback callback) {
        mCallback = callback;
    }
}
