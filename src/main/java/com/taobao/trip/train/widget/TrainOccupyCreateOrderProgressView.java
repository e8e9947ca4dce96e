/*
 * Animates an order progress display, a head image plus a seek bar, by stepping both one percent
 * per 50 ms timer tick toward the target given to setProgress. Each call replaces the running
 * timer, and only a target of 100 triggers the finish callback; onDestroy stops the timer and
 * drops that pending callback.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taobao.trip.train.R;

/**
 * 抢座下单滚动条
 */
public class TrainOccupyCreateOrderProgressView extends RelativeLayout {
    private TrainOccupyHeadView headView;
    private SeekBarNoAllowDragView seekBar;
    private int progress;
    /**
     * When true, ticks never move the head to 60 or beyond.
     */
    private boolean capped;
    private ProgressTimer timer;
    private final Handler finishHandler = new Handler();
    public TrainOccupyCreateOrderProgressView(Context context) {
        super(context);
    }

    public TrainOccupyCreateOrderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainOccupyCreateOrderProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.train_occupy_create_order_progress, this);
        headView = (TrainOccupyHeadView) findViewById(R.id.occupy_head);
        seekBar = (SeekBarNoAllowDragView) findViewById(R.id.occupy_seekbar);
    }

    void setProgress(int newProgress, boolean capped,AnimFinishAction finishAction) {
        // The difference is measured against the last requested value, while the tick count below
        // uses the head's animated position; e.g. last target 40, head at 30, new target 70 gives
        // a 40-tick, 2000 ms run.
        int progressDiff = newProgress - this.progress;
        this.progress = newProgress;
        this.capped = capped;
        // Cancelling first keeps two timers from stepping the views at once; when the target does
        // not rise, nothing restarts and the animation stops where it is.
        if (timer != null) {
            timer.cancel();
        }
        if (progressDiff > 0) {
            int ticks = newProgress - (int) headView.getProgress();
            timer = new ProgressTimer(ticks * 50, 50);
            timer.setTargetProgress(newProgress);
            timer.setFinishAction(finishAction);
            timer.start();
        }
    }

    public void onDestroy(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        finishHandler.removeCallbacksAndMessages(null);
        headView.reset();
        seekBar.setProgress(0);
    }

    public int getProgress(){
        return this.progress;
    }

    public interface AnimFinishAction{
        void onFinished();
    }

    class ProgressTimer extends CountDownTimer{
        float targetProgress;
        TrainOccupyCreateOrderProgressView.AnimFinishAction finishAction;

        public void setFinishAction(TrainOccupyCreateOrderProgressView.AnimFinishAction finishAction) {
            this.finishAction = finishAction;
        }

        void setTargetProgress(float progress){
            this.targetProgress = progress;
        }

        ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            double nextProgress = headView.getProgress() + 1;

            if(capped){
                if(nextProgress >= 60){
                    return;
                }
            }else {
                if(nextProgress >= 100 ){
                       nextProgress = 100;
                }
            }
            // The seek bar trails the head by five, e.g. head 40 puts the bar at 35.
            seekBar.setProgress((int) nextProgress - 5);
            headView.setProgress((int) nextProgress);
        }

        @Override
        public void onFinish() {
            // Only a target of exactly 100 completes: the views snap to their end values even if
            // capped ticks stopped at 59, and the callback runs 1.5 s later through finishHandler
            // so onDestroy can cancel it.
            if(targetProgress == 100){
                headView.setProgress(100);
                seekBar.setProgress(95);
                finishHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(finishAction != null){
                            finishAction.onFinished();
                        }
                    }
                },1500);
            }
        }
    }
}
