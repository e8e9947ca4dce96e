/*
 * Drives the price-detail panel of the grab order page: a tappable price row, a triangle arrow
 * that rotates to show the state, and a panel that slides and fades in or out. mIsTriangleClose is
 * the shared state: true means collapsed. Clicks and the "HIDE_EVENT" stream from the event center
 * both change it and then run the show or hide animations. The constructor only registers
 * observers; initPriceDetailView must run before any event or click, because it looks up the views
 * and builds the rotations they use.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPriceDetailBinding;
import com.taobao.trip.train.widget.OnCustomSingleClickListener;

public class PriceDetailView implements TrainPriceDetailCallback {

    private Activity mActivty;
    private LifecycleOwner mLifecycle;
    private TrainGrabCreateOrderPriceDetailBinding mDetailBinding;
    private ZenvelixEventCenter mZenvelixEventCenter;

    private ImageView mPriceDetailTriangleImageV;
    private View mPriceDetailView;
    /**
     * True while the panel is collapsed; it starts true, so the first click opens the panel.
     */
    private boolean mIsTriangleClose;

    private Animation mPushUpIn;
    private RotateAnimation mOpenRotate, mCloseRotate;
    private Handler mHandler = new Handler();
    /**
     * Posted by hideDetailView so the arrow rotates on a later main-thread pass, after any caller
     * has updated mIsTriangleClose.
     */
    private Runnable mRunnableAnimTriangle = new Runnable() {
        @Override
        public void run() {
            startTriangleAnimation();
        }
    };

    public PriceDetailView(TrainGrabCreateOrderPriceDetailBinding detailBinding, Activity activity, LifecycleOwner lifecycle, ZenvelixEventCenter zenvelixEventCenter) {
        mDetailBinding = detailBinding;
        mActivty = activity;
        mLifecycle = lifecycle;
        mZenvelixEventCenter = zenvelixEventCenter;
        mIsTriangleClose = true;

        // The event's value becomes the collapsed flag before hiding, so the posted arrow rotation
        // matches that value, for example true plays the open rotation back to 0 degrees.
        mZenvelixEventCenter.getEvent("HIDE_EVENT").observe(mLifecycle, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mIsTriangleClose = aBoolean;
                hideDetailView();
            }
        });

        // Showing or hiding the arrow also gates clicks, because priceDetailClickEvent ignores
        // taps while the arrow is not VISIBLE.
        mZenvelixEventCenter.getEvent("PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE").observe(mLifecycle, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                setTrigleVisiable(aBoolean);
            }
        });
    }

    public void initPriceDetailView() {
        mPriceDetailView = mActivty.findViewById(R.id.grab_order_price_detail);
        // Both rotations turn about the arrow's centre over 300 ms and keep their end angle. Open
        // goes 180 to 0 and close goes 0 to 180, so a collapsed panel leaves the arrow at 0
        // degrees.
        mOpenRotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mOpenRotate.setFillBefore(true);
        mOpenRotate.setFillAfter(true);
        mOpenRotate.setDuration(300);
        mCloseRotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mCloseRotate.setFillBefore(true);
        mCloseRotate.setFillAfter(true);
        mCloseRotate.setDuration(300);
        // The price row passes 400 to its single-click listener and toggles the panel through
        // priceDetailClickEvent.
        mActivty.findViewById(R.id.trip_train_fill_in_price_rl).setOnClickListener(new OnCustomSingleClickListener(400) {
            @Override
            public void onSingleClick(View v) {
                priceDetailClickEvent();
            }
        });
        mPriceDetailTriangleImageV = (ImageView) mActivty.findViewById(R.id.trip_train_fill_in_order_trigle_view);
        mPushUpIn = AnimationUtils.loadAnimation(mActivty, R.anim.train_push_up_in);
    }

    private void setTrigleVisiable(boolean visiable) {
        if (visiable) {
            mPriceDetailTriangleImageV.setVisibility(View.VISIBLE);
        } else {
            mPriceDetailTriangleImageV.setVisibility(View.GONE);
        }
    }

    private void showPriceDetail() {
        mDetailBinding.trainPriceDetailContent.startAnimation(mPushUpIn);
        mPriceDetailView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        mDetailBinding.mPriceDetailClickView.startAnimation(alphaAnimation);
    }

    /**
     * The overlay fades out and the content slides down while the panel container stays visible;
     * MyAnimationListener sets it GONE only when the slide ends, so the animation can be seen.
     */
    public void hideDetailView() {
        mHandler.post(mRunnableAnimTriangle);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        mDetailBinding.mPriceDetailClickView.startAnimation(alphaAnimation);
        Animation animation = AnimationUtils.loadAnimation(mActivty, R.anim.train_push_down_out);
        animation.setAnimationListener(new MyAnimationListener(mPriceDetailView));

        if (mDetailBinding.trainPriceDetailContent != null)
            mDetailBinding.trainPriceDetailContent.startAnimation(animation);
    }

    /**
     * Static, so it holds only the view it hides and not the outer object. At the end of an
     * animation it picks the hidden state by the view's id: INVISIBLE for the seat tips layout,
     * GONE for the price detail panel. Views with other ids are left unchanged.
     */
    public static class MyAnimationListener implements Animation.AnimationListener {
        private View animaView;

        public MyAnimationListener(View view) {
            this.animaView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animaView.getId() == R.id.seat_type_tips_layout) {
                animaView.setVisibility(View.INVISIBLE);
            }
            if (animaView.getId() == R.id.grab_order_price_detail) {
                animaView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The rotation chosen follows the current flag, so callers must update mIsTriangleClose before
     * calling.
     */
    public void startTriangleAnimation() {
        if (mIsTriangleClose && mPriceDetailTriangleImageV != null) {
            mPriceDetailTriangleImageV.startAnimation(mOpenRotate);
        } else {
            mPriceDetailTriangleImageV.startAnimation(mCloseRotate);
        }
    }

    @Override
    public void priceDetailClickEvent() {
        // Taps do nothing while the arrow is hidden. Otherwise the tap is recorded, the flag
        // flips, the arrow rotates, and the panel opens or closes to match the new flag.
        if (mPriceDetailTriangleImageV.getVisibility() == View.VISIBLE) {
            TripUserTrack.getInstance().uploadClickProps(null, "PriceDetail", null, "181.8279525.0.11");
            mIsTriangleClose = !mIsTriangleClose;
            startTriangleAnimation();
            if (mIsTriangleClose) {
                hideDetailView();
            } else {
                showPriceDetail();
            }
        }
    }
}
