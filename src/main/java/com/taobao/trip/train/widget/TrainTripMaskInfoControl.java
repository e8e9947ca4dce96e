/*
 * Overlays a mask made of a background and a body container, which callers fill through
 * setContent. showMaskInfo switches between shown and hidden. Showing makes the control visible at
 * once, fades in the background and the body, and tells the OnMaskShowOkListener when the body
 * fade ends. Hiding fades the whole control out and then makes it INVISIBLE. mIsShowMask records
 * the last requested state, and setClickOutsideDismiss can hide the mask when the control is
 * clicked.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.trip.commonui.widget.UIUtils;
import com.taobao.trip.train.R;

public class TrainTripMaskInfoControl extends RelativeLayout  {
	private View maskBackground;
	private FrameLayout bodyContainer ;
	/**
	 * Assigned after inflation; showMaskInfo uses it to load the animation resources.
	 */
	private Context context ;

	public void setOnMaskShowOkListener(OnMaskShowOkListener listener){
		mShowListener = listener;
	}

	public interface OnMaskShowOkListener{
		public void onMaskShown();
	}
	/**
	 * Called on each show, when the body's fade-in ends. Null means no callback.
	 */
	OnMaskShowOkListener mShowListener = null;
	/**
	 * Starts false whatever the layout's own visibility, so a first showMaskInfo(false) does
	 * nothing.
	 */
	boolean mIsShowMask = false ;

	//the click listener that user supplied
	OnClickListener mListener = null;
	boolean mAdjustInit = false ;

	/**
	 * setClickOutsideDismiss goes through this override, so its listener is recorded as well and
	 * replaces any listener set earlier.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		mListener = listener ;
	}

	private void adjustMaskLayout(){
		if (!mAdjustInit){
			mAdjustInit = true ;
			RelativeLayout.LayoutParams lp = null;
				int screenHeight = (int) UIUtils.getScreenHeight(context) ;
				int top = 3 * screenHeight / 35 ;
				int height = 7 * screenHeight / 10 ;
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height) ;
				int horizonMargin = 30 ;
				int bottomMargin = 30 ;
				lp.setMargins(horizonMargin, top, horizonMargin, bottomMargin);
		}
	}

	public TrainTripMaskInfoControl(Context context) {
		this(context, null) ;
	}

	public TrainTripMaskInfoControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0) ;
	}

	public TrainTripMaskInfoControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateViews(context);
		this.context = context ;
	}
	private void inflateViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.train_trip_mask_info, this) ;
		maskBackground = (View) findViewById(R.id.mask_bg) ;
		bodyContainer = (FrameLayout) findViewById(R.id.mast_body_container) ;
	}

	/**
	 * With false, the control still becomes clickable, so clicks are consumed but nothing happens.
	 */
	public void setClickOutsideDismiss(final boolean dismiss) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismiss) {
					showMaskInfo(false) ;
				}
			}
		});
	}

	public void showMaskInfo(boolean bShow) {
		// Asking for the state already recorded is ignored, so a repeated show does not restart
		// the fades.
		if (mIsShowMask != bShow) {
			mIsShowMask = bShow;
			adjustMaskLayout();

			if (bShow) {
				setVisibility(View.VISIBLE);
				// The background gets the alpha_in fade and the body a 300 ms fade; the control
				// itself turns visible at once.
				Animation bgAniIn = AnimationUtils.loadAnimation(this.context, R.anim.alpha_in) ;
				maskBackground.startAnimation(bgAniIn);
				AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
				ani.setDuration(300);
				ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						if (mShowListener != null){
							mShowListener.onMaskShown();
						}
					}
				});
				bodyContainer.startAnimation(ani);
			} else {
				// The resource's own duration is overridden to 500 ms.
				Animation outAni = AnimationUtils.loadAnimation(this.context, R.anim.alpha_out) ;
				outAni.setDuration(500);
				outAni.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation ani) {
						// INVISIBLE still keeps the control's space in the parent layout.
						setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation ani) {
					}

					@Override
					public void onAnimationStart(Animation ani) {
					}
				});
				// Animating the control itself fades the background and the body out together.
				startAnimation(outAni);
			}
		}
	}

	/**
	 * Only one content view is kept, because each call removes the earlier ones first. The view
	 * must not already have a parent, or addView throws IllegalStateException.
	 */
	public void setContent(View view) {
		bodyContainer.removeAllViews();
		bodyContainer.addView(view);
	}
}
