/*
 * Shows and hides a panel over a background view with paired animations. mainView slides with a
 * push animation while bgView fades. Each method finishes its work in the listener of the fade
 * animation. On show the background becomes clickable only when the fade ends. On hide it stops
 * taking clicks when the fade starts, and both views become GONE when it ends.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.trip.train.R;

public class AnimUtils {

    private static final String TAG = AnimUtils.class.getSimpleName();

    private static int sAnimCount = 0;

    public static void showWithAnimation(Context context, final View mainView, final View bgView) {
        Animation transAnim = AnimationUtils.loadAnimation(context, R.anim.train_push_up_in);
        mainView.startAnimation(transAnim);
        Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.train_alpha_in);
        // Keeps the faded-in alpha applied once the animation finishes, until onAnimationEnd
        // clears it.
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainView.clearAnimation();
                bgView.clearAnimation();
                // The background accepts taps only after the fade-in completes.
                bgView.setClickable(true);
                mainView.setVisibility(View.VISIBLE);
            }
        });
        bgView.startAnimation(alphaAnim);
        // Both views are made visible right after the animations start, so the slide and fade are
        // seen from the first frame.
        mainView.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
    }

    public static void hideWithAnimation(Context context, final View mainView, final View bgView) {
        Animation transAnim = AnimationUtils.loadAnimation(context, R.anim.train_push_down_out);
        mainView.startAnimation(transAnim);
        Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.train_alpha_out);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Blocking clicks as the fade-out begins keeps taps on the background from acting
                // while the panel is leaving.
                bgView.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainView.clearAnimation();
                bgView.clearAnimation();
                // Without hiding both views here they would stay on screen once the animations are
                // cleared.
                bgView.setVisibility(View.GONE);
                mainView.setVisibility(View.GONE);
            }
        });
        // The end of the hide is driven only by this fade; the slide animation has no listener.
        bgView.startAnimation(alphaAnim);
    }

}
