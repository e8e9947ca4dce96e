/*
 * Header for one train: cities, times, dates, train number, total time, an optional timetable link
 * and a short popup tip below the arrival city. onFinishInflate binds the views, and the
 * constructor casts the context to Activity, so the view must be inflated with an Activity
 * context. promptArrivalCity shows the tip about 400ms after the call and dismisses it at 2900ms.
 * destroy dismisses it earlier and drops the popup reference.
 */
package com.taobao.trip.train.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.TextViewUtils;

public class TrainHeaderView extends LinearLayout {
    private static final String TAG = TrainHeaderView.class.getSimpleName();

    /**
     * These are the values for showDetailToDate: same-day arrival or next-day arrival. Any other
     * value shows the arrival date.
     */
    public static final int ARRAY_IN_TODAY = 0; //当天到达
    public static final int ARRAY_IN_NEXT_DAY = 1;//隔天到达

    private PopupWindow popupWindow;
    /**
     * popupEnabled is cleared when showing the tip fails, which makes the delayed dismiss skip.
     * popupShown stops a second tip from being shown by the same view.
     */
    private boolean popupEnabled = true;
    private boolean popupShown = false;

    private TextView fromCityText;
    private TextView toCityText;
    private TextView fromTimeText;
    private TextView toTimeText;
    private TextView fromDateText;
    private TextView toDateText;
    private TextView trainNoText;
    private TextView totalTimeText;
    private TextView timeTableText;
    private TextView toTimeMarkText;
    private View timeTableLayout;
    private Activity activity;

    public TrainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException for a context that is not an Activity, such as a
        // theme wrapper.
        activity = (Activity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fromCityText = (TextView) findViewById(R.id.train_header_tv_from_city);
        toCityText = (TextView) findViewById(R.id.train_header_tv_to_city);
        fromTimeText = (TextView) findViewById(R.id.train_header_tv_from_time);
        toTimeText = (TextView) findViewById(R.id.train_header_tv_to_time);
        fromDateText = (TextView) findViewById(R.id.train_header_tv_from_date);
        toDateText = (TextView) findViewById(R.id.train_header_tv_to_date);
        trainNoText = (TextView) findViewById(R.id.train_header_tv_train_number);
        totalTimeText = (TextView) findViewById(R.id.train_header_tv_total_time);
        timeTableText = (TextView) findViewById(R.id.train_header_tv_time_table);
        toTimeMarkText = (TextView) findViewById(R.id.train_header_tv_to_time_mark);
        timeTableLayout = findViewById(R.id.train_header_ll_time_table);
    }

    public void setFromCity(@NonNull String city) {
        TextViewUtils.setText(fromCityText, city, "");
    }

    public void setToCity(@NonNull String city) {
        TextViewUtils.setText(toCityText, city, "");
    }

    public void setFromTime(@NonNull String time) {
        TextViewUtils.setText(fromTimeText, time, "");
    }

    public void setToTime(@NonNull String time) {
        TextViewUtils.setText(toTimeText, time, "");
    }

    public void setFromDate(@NonNull String date) {
        TextViewUtils.setText(fromDateText, date, "");
    }

    public void setToDate(@NonNull String date) {
        TextViewUtils.setText(toDateText, date, "");
    }

    public void setTrainNo(@NonNull String trainNo) {
        TextViewUtils.setText(trainNoText, trainNo, "");
    }

    public void setTotalTime(@NonNull String totalTime) {
        TextViewUtils.setText(totalTimeText, totalTime, "");
    }

    public void hasTimeTable(boolean has, View.OnClickListener listener) {
        // The null checks let layouts without a timetable block use this view.
        if (timeTableText == null || timeTableLayout == null) {
            return;
        }
        if (has) {
            timeTableText.setVisibility(VISIBLE);
            timeTableText.setOnClickListener(listener);
            timeTableLayout.setOnClickListener(listener);
        } else {
            // INVISIBLE keeps the text's space in the row. Only the layout's listener is cleared;
            // the text keeps any listener it had before.
            timeTableText.setVisibility(INVISIBLE);
            timeTableLayout.setOnClickListener(null);

        }
    }

    public void showDetailToDate(int arrayIn) {
        // For example, 1 shows only the next-day mark, while 2 or any other value shows the
        // arrival date and hides the departure date.
        switch (arrayIn) {
            case ARRAY_IN_TODAY:
                hideDates();
                break;
            case ARRAY_IN_NEXT_DAY:
                showToTimeMarkOnly();
                break;
            default:
                showToDateOnly();
                break;

        }
    }

    private void showToDateOnly() {
        // Only the mark view is null-checked; both date views must exist in the layout.
        if (toTimeMarkText != null) {
            toTimeMarkText.setVisibility(INVISIBLE);
        }
        toDateText.setVisibility(VISIBLE);
        fromDateText.setVisibility(GONE);
    }

    private void showToTimeMarkOnly() {
        if (toTimeMarkText != null) {
            toTimeMarkText.setVisibility(VISIBLE);
        }
        toDateText.setVisibility(GONE);
        fromDateText.setVisibility(GONE);
    }

    private void hideDates() {
        if (toTimeMarkText != null) {
            toTimeMarkText.setVisibility(INVISIBLE);
        }
        toDateText.setVisibility(GONE);
        fromDateText.setVisibility(GONE);
    }

    public void promptArrivalCity() {
        // Once the tip has been shown, later calls return at once, even if the earlier show threw
        // after the flag was set.
        if (popupShown) {
            return;
        }
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        View view = mLayoutInflater.inflate(R.layout.train_header_arrival_popup_tip, null, false);
        final TextView arrivalText = (TextView) view.findViewById(R.id.train_header_arrival_tv);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        try {
            popupWindow.update();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Colour 0x000000 has zero alpha, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // Handler() binds to the calling thread's Looper, so this method must run on a looper
        // thread such as the main thread. The 400ms delay gives toCityText time to be laid out
        // with a width.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int viewWidth = toCityText.getWidth();
                    // Measuring with UNSPECIFIED gives the tip's natural width, before it is
                    // shown.
                    int w = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                    int h = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                    arrivalText.measure(w, h);
                    int popupWidth = arrivalText.getMeasuredWidth();
                    try {
                        if (activity != null
                                && !activity.isFinishing()) {
                            popupShown = true;
                            // The tip is anchored under fromCityText and offset by half the
                            // difference between toCityText's width and its own. For example, with
                            // a width of 200 and a tip of 120, the x offset is (200-120)/2 = 40.
                            popupWindow.showAsDropDown(fromCityText,
                                    (viewWidth - popupWidth) / 2, 0);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, "popupWindow failed.");
                    // Any failure here also cancels the later dismiss, through popupEnabled.
                    popupEnabled = false;
                }
            }
        }, 400);
        // This runs 2900ms after the call, roughly 2.5s after the tip appears. The activity field
        // is not null-checked here, because the constructor always sets it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupEnabled) {
                    try {
                        if (popupWindow != null && !activity.isFinishing()) {
                            popupWindow.dismiss();
                        }
                    } catch (Throwable e) {
                        TLog.w(TAG, "popupWindow dismiss failed.");
                    }

                }

            }
        }, 2900);
    }

    public void destroy() {
        // The popup is dismissed and cleared only while the activity is not finishing. The delayed
        // runnables are not removed, so they still run later.
        try {
            if (popupWindow != null && !activity.isFinishing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Throwable e) {
            TLog.w(TAG, "popupWindow dismiss failed.");
        }
    }
}
