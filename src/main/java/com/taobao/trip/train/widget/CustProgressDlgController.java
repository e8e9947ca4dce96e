/*
 * Drives a modal order-creation dialog that reveals the trip details one section at a time with
 * slide-in and check-mark animations, then hosts an occupy progress bar with a normal, error or
 * refresh footer. Callers set one-trip or two-trip data and the passenger text, then call show. On
 * first use, show inflates the layout, binds the texts, builds the ordered step list and starts
 * the reveal chain. Each animation end calls scheduleNext, which either continues directly or has
 * a timer post a message to AnimHandler. AnimHandler turns that message into the next step or,
 * after the last one, into onAllStepsShown. The stepIndex, the steps list and the single pending
 * timer task are shared by all of these calls, and dismiss drops the dialog so the next show
 * rebuilds it.
 */
package com.taobao.trip.train.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.DateTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustProgressDlgController {
    private Timer timer;
    /**
     * The one pending delayed message: scheduleMessage cancels the previous task before scheduling
     * a new one, so only the newest delayed message can still fire.
     */
    private TimerTask timerTask;
    /**
     * Created lazily on the first scheduling call and bound to that thread's looper; it routes
     * message 18 to showNextStep and message 19 to onAllStepsShown.
     */
    private AnimHandler handler;
    protected Activity activity;
    private CustSelectDlg dlg;
    private TextView normalText;
    private View errorView;
    private View refreshView;
    /**
     * The ordered reveal sequence rebuilt by buildSteps; stepIndex points at the next step to
     * reveal and show resets it to 0.
     */
    private List<AnimStep> steps;
    private int stepIndex = 0;
    private boolean finished = false;
    private OnAnimPlayDoneListener animPlayDoneListener;

    /** 每一步滑入动画的时长 */
    private static long animDuration = 200;

    private TrainOccupyCreateOrderProgressView progressView;
    public OnOccupyFailedListener occupyFailedListener;

    private ImageView closeButton;

    /**
     * The single-trip fields are read by bindViews only while depArrList is empty; the lists below
     * serve the two-trip layout instead.
     */
    private String depArr;
    private String date;
    private String backupDate;
    private String flightNo;
    private String flightTime;
    private String passengers;
    private View dialogView;
    private View upDivider;
    private View secFooter;

    /**
     * In two-trip mode bindViews reads indexes 0 and 1 of every one of these lists, so each needs
     * at least two entries once depArrList is non-empty.
     */
    private ArrayList<String> depArrList;
    private ArrayList<String> dateList;
    private ArrayList<String> flightTimeList;
    private ArrayList<String> flightNoList;

    private DlgListener dlgListener;

    public CustProgressDlgController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 多车次时，设置出发站-到达站列表
     * @param stations
     */
    public void setDepArrList(ArrayList<String> stations){
        this.depArrList = stations;
    }

    /**
     * 多车次时，设置日期和起飞时间列表
     * @param dateTimes
     */
    public void setDateTimeList(ArrayList<String> dateTimes){
        // Only the first two entries are read, one per trip, so dateTimes needs at least two; an
        // entry that is not 19 characters gives null here, and bindViews then hides that text.
        this.flightTimeList = new ArrayList<>(2);
        this.dateList = new ArrayList<>(2);
        flightTimeList.add(formatDepartTime(dateTimes.get(0)));
        flightTimeList.add(formatDepartTime(dateTimes.get(1)));
        dateList.add(formatDate(dateTimes.get(0)));
        dateList.add(formatDate(dateTimes.get(1)));
    }

    /**
     * 多车次时，设置车号
     * @param flightNos
     */
    public void setFlightNoList(ArrayList<String> flightNos){
        this.flightNoList = flightNos;
    }

    /**
     * 单车次时，设置出发站-到达站
     * @param depArr
     */
    public void setDepArr(String depArr){
        this.depArr = depArr;
    }

    /**
     * 单车次时，设置车号
     * @param flightNo
     */
    public void setFlightNo(String flightNo){
        this.flightNo = flightNo;
    }

    /**
     * 单车次时，设置日期和起飞时间，传入19位的日期时间，显示前会格式化
     * @param dateTime
     */
    public void setDateTime(String dateTime){
        // Both parts come from the same value, and any other length leaves both null, so the time
        // is hidden and the date shows only if backupDate is set.
        date = formatDate(dateTime);
        flightTime = formatDepartTime(dateTime);
    }

    /**
     * 单车次时，直接设置已格式化的日期和起飞时间
     * @param dateTime
     */
    public void setFormattedDate(String dateTime){
        this.date = dateTime;
    }

    /**
     * Keeps the first 10 characters and appends a space and the weekday that DateTool derives from
     * the first 16 characters; null or any length other than 19 gives null.
     */
    private String formatDate(String dateTime){
        if (TextUtils.isEmpty(dateTime) || dateTime.length() != 19) {
            return null;
        }
        return dateTime.substring(0, 10) + " " + (DateTool.getWeekdayFromDateTime(dateTime.substring(0, 16)));
    }

    /**
     * Characters 11-12 (the hour) go to DateTool for a time-of-day label, and characters 11-15
     * supply HH:mm; a value whose time part reads 08:30 yields that label, then 08:30, then 发车.
     */
    private String formatDepartTime(String dateTime){
        if (TextUtils.isEmpty(dateTime) || dateTime.length() != 19) {
            return null;
        }
        return DateTool.getAmPmLabel(dateTime.substring(11, 13)) + dateTime.substring(11, 16) + "发车";
    }

    /**
     * 设置乘客信息，显示对话框并开始播放动画
     * @param passenger
     */
    public void show(String passenger){
        // Showing a dialog window needs a live activity, so a missing or finishing one makes the
        // call a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.passengers = passenger;
        // The first show inflates and binds the layout, which also builds and hides the steps; a
        // later show reuses the dialog, refreshes the passenger text and re-hides every step so
        // the reveal replays from the start.
        if (dlg == null) {
            dlg = new CustSelectDlg(activity, createDialogView());
            dlg.setCanceledOnTouchOutside(false);
        } else {
            setPassengers(passenger);
        }
        // The dialog stays non-cancelable while the steps play; onAllStepsShown turns cancelling
        // back on.
        dlg.setCancelable(false);
        dlg.show();
        stepIndex = 0;
        setFinished(false);
        showNextStep();
    }

    /**
     * Clearing dlg and dialogView makes the next show inflate a fresh layout. progressView is set
     * only by bindViews, so dismiss relies on show having built the dialog at least once.
     */
    public void dismiss(){
        if (dlg != null) {
            if (activity != null && !activity.isFinishing()) {
                dlg.dismiss();
            }
            dlg = null;
            dialogView = null;
        }
        setFinished(true);
        progressView.onDestroy();
        if (dlgListener != null) {
            dlgListener.onDismissed();
        }
    }

    /**
     * Reveals steps[stepIndex] and advances the index at once, before any animation ends, so
     * callbacks that later reach scheduleNext see the index already past this step; once past the
     * end, calls do nothing.
     */
    private void showNextStep() {
        if (stepIndex < steps.size()) {
            AnimStep step = steps.get(stepIndex);
            // A step without a check appears at once with no slide-in; a check step slides in
            // first and then pops its check mark.
            if (!step.hasCheck) {
                step.view.setVisibility(View.VISIBLE);
                scheduleNext(step.waitAfter, true);
            } else {
                playStep(step.view, step.checkView, step.waitAfter);
            }
            stepIndex ++;
        }
    }

    /**
     * The slide-in lasts animDuration (200 ms), and the chain continues only from its end
     * callback, through the check mark when there is one.
     */
    private void playStep(final View view, final View checkView, final boolean waitAfter) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_from_bottom);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // 有对钩时先显示对钩
                if (checkView != null)
                    scaleIn(checkView, waitAfter);
                else
                    scheduleNext(waitAfter, false);
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Pops the check mark by scaling both axes through 0.1, 0.7, 1.2 and 1 over 200 ms,
     * overshooting to 120% before settling; the chain resumes only when the scale ends.
     */
    private void scaleIn(final View view, final boolean waitAfter){
        view.setVisibility(View.VISIBLE);
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.1f, 0.7f, 1.2f, 1f}).setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.1f, 0.7f, 1.2f, 1f}).setDuration(200);
        as.playTogether(scaleX, scaleY);
        as.setInterpolator(new DecelerateInterpolator());
        as.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleNext(waitAfter, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

        });
        as.start();
    }

    /**
     * With waitAfter, a 600 ms timer pause comes before message 18 reveals the next step. Without
     * it, immediate posts message 18 instead of calling showNextStep, because the caller inside
     * showNextStep has not yet advanced stepIndex and a direct call would replay the same step.
     * The animation-end callbacks run after the advance, so they may call it directly.
     */
    private void scheduleNext(boolean waitAfter, boolean immediate) {
        if (waitAfter) {
            scheduleMessage(18, 600);
        } else {
            if (immediate)
                getHandler().obtainMessage(18).sendToTarget();
            else
                showNextStep();
        }

        // After the last step, message 19 is scheduled 1000 ms out. Because scheduleMessage
        // cancels the pending task, it replaces a 600 ms message 18 queued just before. The final
        // passenger step has waitAfter false, so its check end calls showNextStep (a no-op at the
        // end), and onAllStepsShown runs one second later.
        if (stepIndex >= steps.size()) {
            scheduleMessage(19, 1000);
        }
    }

    /**
     * The index is checked again because message 19 arrives later through the handler; a completed
     * run marks itself finished, lets the user cancel the dialog and notifies the listener.
     */
    private void onAllStepsShown() {
        if (stepIndex >= steps.size()) {
            setFinished(true);
            if (dlg != null)
                dlg.setCancelable(true);
            if (animPlayDoneListener != null)
                animPlayDoneListener.onAnimPlayDone();
        }
    }

    public void setAnimPlayDoneListener(OnAnimPlayDoneListener animPlayDoneListener) {
        this.animPlayDoneListener = animPlayDoneListener;
    }

    /**
     * The Timer thread only posts a message, so the step code runs on the handler's looper thread
     * rather than the timer thread.
     */
    private void scheduleMessage(final int what, int delay) {
        if (timer == null)
            timer = new Timer();
        if (handler == null)
            handler = new AnimHandler(this);
        if (timerTask != null)
            timerTask.cancel();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(what).sendToTarget();
            }
        };
        timer.schedule(timerTask, delay);
    }

    private AnimHandler getHandler() {
        if (handler == null)
            handler = new AnimHandler(this);
        return handler;
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled and the next
     * scheduleMessage creates a fresh Timer.
     */
    public void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The layout is inflated without a parent because the dialog sets it as content later;
     * bindViews runs on every call and rebuilds the texts and the step list.
     */
    private View createDialogView(){
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.train_create_order_anim, null);
        }
        bindViews();
        return dialogView;
    }

    /**
     * This acts only on an already inflated view, and re-hiding the steps here is what lets a
     * repeated show replay the reveal.
     */
    private void setPassengers(String passengers){
        if (dialogView != null) {
            TextView textView = (TextView) dialogView.findViewById(R.id.txt_passengers);
            textView.setText(passengers);
            hideSteps();
        }
    }

    /**
     * This and the footer methods below use views found by bindViews, so they need show to have
     * built the dialog first.
     */
    public void showProgressView(){
        upDivider.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        secFooter.setVisibility(View.GONE);
    }

    /**
     * Empty or null text keeps the current message, and restartProgress relies on this when it
     * passes null.
     */
    public void setNormalText(String normalStr){
        if (normalText != null && !TextUtils.isEmpty(normalStr)) {
            normalText.setText(normalStr);
        }
    }

    /**
     * The three footer states are exclusive: each of these methods shows one of the normal text,
     * error view and refresh view and hides the other two.
     */
    public void showNormal(){
        normalText.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    public void showError(){
        normalText.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    public void showRefresh(){
        normalText.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * The float is truncated to an int, so 99.9 becomes 99; normalStr follows setNormalText's rule
     * of ignoring empty text.
     */
    public void setProgress(float progress, boolean withAnim, TrainOccupyCreateOrderProgressView.AnimFinishAction action, String normalStr){
        progressView.setProgress((int) progress, withAnim, action);
        setNormalText(normalStr);
    }

    /**
     * The passengers the next show() lists.
     */
    public void setPassengerNames(String passengers){
        this.passengers = passengers;
    }

    public void show(){
        show(passengers);
    }

    /**
     * The occupy progress: the bar starts (again from 0 after a failed occupy) with the normal
     * footer.
     */
    public void startProgress(){
        showProgressView();
        showNormal();
    }

    /**
     * Resets the bar to 0 with no animation and no finish action, keeps the current footer text,
     * then shows the bar with the normal footer.
     */
    public void restartProgress(){
        setProgress(0, false, null, null);
        startProgress();
    }

    /**
     * Both methods are no-ops until bindViews has found the close button.
     */
    public void showCloseButton(){
        if (closeButton != null) {
            if (closeButton.getVisibility() == View.GONE) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideCloseButton(){
        if (closeButton != null) {
            if (closeButton.getVisibility() == View.VISIBLE) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The choice rests on depArrList alone: any non-empty station list selects the two-trip layout
     * and steps, whatever the other lists hold.
     */
    private boolean hasMultipleTrains() {
        if (!CollectionUtils.isEmpty(depArrList)) {
            return true;
        }
        return false;
    }

    /**
     * Fills the texts for the mode that hasMultipleTrains picks and wires error and close taps to
     * their listeners; it ends by rebuilding the steps so they point at this inflate's views.
     */
    private void bindViews() {
        if (dialogView == null) return;
        upDivider = dialogView.findViewById(R.id.up_divider);
        progressView = (TrainOccupyCreateOrderProgressView) dialogView.findViewById(R.id.occupy_loading_progress);
        refreshView = dialogView.findViewById(R.id.occupy_loading_refresh);
        errorView = dialogView.findViewById(R.id.occupy_loading_error);
        // Taps on the error footer are forwarded to occupyFailedListener when one is set.
        errorView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (occupyFailedListener != null) {
                    occupyFailedListener.onOccupyFailed();
                }
            }
        });

        normalText = (TextView) dialogView.findViewById(R.id.occupy_loading_normal);
        closeButton = (ImageView) dialogView.findViewById(R.id.iv_train_order_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dlgListener != null) {
                    dlgListener.onCloseClicked();
                }
            }
        });

        secFooter = dialogView.findViewById(R.id.sec_footer);

        BaseLoadingView loadingView = (BaseLoadingView) dialogView.findViewById(R.id.loading_progress);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        TextView txtDepArr = (TextView) dialogView.findViewById(R.id.txt_dep_arr);
        TextView txtDate = (TextView) dialogView.findViewById(R.id.txt_date);
        TextView txtFlight = (TextView) dialogView.findViewById(R.id.txt_flight);
        TextView txtFlightTime = (TextView) dialogView.findViewById(R.id.txt_flight_time);
        if (hasMultipleTrains()) {
            LinearLayout second = (LinearLayout) dialogView.findViewById(R.id.train_info_2nd);
            second.setVisibility(View.VISIBLE);
            TextView txtDepArr2 = (TextView) dialogView.findViewById(R.id.txt_dep_arr_2);
            TextView txtDate2 = (TextView) dialogView.findViewById(R.id.txt_date_2);
            TextView txtFlight2 = (TextView) dialogView.findViewById(R.id.txt_flight_2);
            TextView txtFlightTime2 = (TextView) dialogView.findViewById(R.id.txt_flight_time_2);
            txtDepArr.setText(depArrList.get(0));
            txtDepArr2.setText(depArrList.get(1));
            txtFlight.setText(flightNoList.get(0));
            txtFlight2.setText(flightNoList.get(1));

            if (!TextUtils.isEmpty(dateList.get(0))) {
                txtDate.setVisibility(View.VISIBLE);
                txtDate.setText(dateList.get(0));
            } else {
                txtDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dateList.get(1))) {
                txtDate2.setVisibility(View.VISIBLE);
                txtDate2.setText(dateList.get(1));
            } else {
                txtDate2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(flightTimeList.get(0))) {
                txtFlightTime.setVisibility(View.VISIBLE);
                txtFlightTime.setText(flightTimeList.get(0));
            } else {
                txtFlightTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(flightTimeList.get(1))) {
                txtFlightTime2.setVisibility(View.VISIBLE);
                txtFlightTime2.setText(flightTimeList.get(1));
            } else {
                txtFlightTime2.setVisibility(View.GONE);
            }
        } else {
            txtDepArr.setText(depArr);
            txtFlight.setText(flightNo);
            // The single-trip date falls back to backupDate and is hidden only when both are
            // empty.
            if (!TextUtils.isEmpty(date)) {
                txtDate.setVisibility(View.VISIBLE);
                txtDate.setText(date);
            } else {
                if (!TextUtils.isEmpty(backupDate)) {
                    txtDate.setVisibility(View.VISIBLE);
                    txtDate.setText(backupDate);
                } else {
                    txtDate.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(flightTime)) {
                txtFlightTime.setVisibility(View.VISIBLE);
                txtFlightTime.setText(flightTime);
            } else {
                txtFlightTime.setVisibility(View.GONE);
            }
        }

        TextView txtPassengers = (TextView) dialogView.findViewById(R.id.txt_passengers);
        txtPassengers.setText(passengers);
        buildSteps();
    }

    /**
     * Steps run in this order: the first trip's heading, then its three sections with checks, then
     * the same four for a second trip when there is one, then the passenger prompt and the
     * passenger section. That makes 6 steps for one trip and 10 for two. Only the final step has
     * waitAfter false, so no 600 ms pause comes before message 19.
     */
    private void buildSteps() {
        TextView orderType1 = (TextView) dialogView.findViewById(R.id.order_type);
        View sec0 = dialogView.findViewById(R.id.sec0);
        View icCheck0 = dialogView.findViewById(R.id.ic_check0);

        View sec1 = dialogView.findViewById(R.id.sec1);
        View icCheck1 = dialogView.findViewById(R.id.ic_check1);

        View sec2 = dialogView.findViewById(R.id.sec2);
        View icCheck2 = dialogView.findViewById(R.id.ic_check2);

        View passengerPrompt = dialogView.findViewById(R.id.passeger_prompt);
        View secPassenger = dialogView.findViewById(R.id.sec_passenger);
        View icCheckPassenger = dialogView.findViewById(R.id.ic_check_passenger);

        steps = new ArrayList<>();
        steps.add(new AnimStep(orderType1, null, false, true));
        steps.add(new AnimStep(sec0, icCheck0, true, true));
        steps.add(new AnimStep(sec1, icCheck1, true, true));
        steps.add(new AnimStep(sec2, icCheck2, true, true));

        if (hasMultipleTrains()) {
            orderType1.setText("请确认第1程信息");
            TextView orderType2 = (TextView) dialogView.findViewById(R.id.order_type_2);
            View sec0_2 = dialogView.findViewById(R.id.sec0_2);
            View icCheck0_2 = dialogView.findViewById(R.id.ic_check0_2);

            View sec1_2 = dialogView.findViewById(R.id.sec1_2);
            View icCheck1_2 = dialogView.findViewById(R.id.ic_check1_2);

            View sec2_2 = dialogView.findViewById(R.id.sec2_2);
            View icCheck2_2 = dialogView.findViewById(R.id.ic_check2_2);

            steps.add(new AnimStep(orderType2, null, false, true));
            steps.add(new AnimStep(sec0_2, icCheck0_2, true, true));
            steps.add(new AnimStep(sec1_2, icCheck1_2, true, true));
            steps.add(new AnimStep(sec2_2, icCheck2_2, true, true));
        }

        steps.add(new AnimStep(passengerPrompt, null, false, true));
        steps.add(new AnimStep(secPassenger, icCheckPassenger, true, false));

        hideSteps();
    }

    /**
     * INVISIBLE rather than GONE keeps each step's space in the layout, so the dialog does not
     * change size as steps appear.
     */
    private void hideSteps() {
        for (AnimStep step : steps) {
            step.view.setVisibility(View.INVISIBLE);
            if (step.checkView != null)
                step.checkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One reveal unit: the view that appears, an optional check mark, whether it slides in with a
     * check (hasCheck) and whether a 600 ms pause follows (waitAfter).
     */
    private static class AnimStep {
        View view;
        View checkView;
        boolean hasCheck;
        boolean waitAfter;
        AnimStep(View view, View check, boolean hasCheck, boolean waitAfter) {
            this.view = view;
            this.checkView = check;
            this.hasCheck = hasCheck;
            this.waitAfter = waitAfter;
        }
    }

    private void setFinished(boolean finished) {
        this.finished = finished;
    }

    public interface OnAnimPlayDoneListener {
        void onAnimPlayDone();
    }

    public interface OnOccupyFailedListener {
        void onOccupyFailed();
    }

    public interface DlgListener {
        void onDismissed();

        void onCloseClicked();
    }

    public void setDlgListener(DlgListener listener) {
        this.dlgListener = listener;
    }

    private static class AnimHandler extends Handler {

        CustProgressDlgController controller;

        AnimHandler(CustProgressDlgController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than 18 and 19 are ignored.
            switch (msg.what) {
                case 18:
                    this.controller.showNextStep();
                    break;
                case 19:
                    this.controller.onAllStepsShown();
                    break;
            }
        }
    }
}
