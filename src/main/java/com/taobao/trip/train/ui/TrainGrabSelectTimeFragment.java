/*
 * Lets the user pick a date and a half-hour time between a start and an end bound on two linked
 * wheels, then returns the pick. onCreateView parses the three argument strings and rounds them to
 * half hours. It then splits the range into per-day WheelTime entries of HH:mm slots and
 * preselects the day and slot of the default time. The day wheel's adapter is fixed, but every day
 * change calls updateDate, which builds a new time-wheel adapter from that day's slots. Finish
 * joins the chosen day and slot into a yyyy-MM-dd HH:mm:00 string under the "time" extra; cancel
 * or a tap on the background closes without a result.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonui.widget.wheel.OnWheelChangedListener;
import com.taobao.trip.commonui.widget.wheel.WheelView;
import com.taobao.trip.commonui.widget.wheel.adapters.ArrayWheelAdapter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.DateTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrainGrabSelectTimeFragment extends TripBaseFragment implements View.OnClickListener {
    /**
     * Argument keys for the start, end and default times, each parsed as yyyy-MM-dd HH:mm:ss in
     * onCreateView.
     */
    private static final String COMMONBIZ_TAXT_DATE_PICKER_STARTDATETIME = "startbtime";
    private static final String COMMONBIZ_TAXT_DATE_PICKER_ENDDATETIME = "endbtime";
    private static final String COMMONBIZ_TAXT_DATE_PICKER_SELECTEDDATETIME = "defbtime";
    private static final int BEGAIN_HOUR = 0x0;
    /**
     * Minutes between neighbouring time-wheel entries; it matches the half-hour rounding in
     * formatMin, so each step lands on 00 or 30.
     */
    private static final int DIV = 30;
    private ArrayWheelAdapter<String> mDayAdapter;
    private WheelView[] mWheelViews;

    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private Calendar defaultCalendar = Calendar.getInstance();
    /**
     * One entry per selectable day, in date order; the day wheel's item index is the index into
     * this list.
     */
    private List<WheelTime> wheelTimeList;
    /**
     * -1 marks a parse failure; otherwise it is the day count from the rounded start to the end, 0
     * when both fall on the same date.
     */
    private int betweenDays = -1;
    /**
     * Slot and day to preselect; each stays -1 until a match is found.
     */
    private int currentTimeIndex = -1;
    private int currentDataIndex = -1;

    /**
     * One day of the picker: its date as yyyy-MM-dd, taken from the text before the space, and the
     * HH:mm slot labels offered for it.
     */
    public class WheelTime {
        public String date;
        public String[] times;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String[] getTimes() {
            return times;
        }

        public void setTimes(String[] times) {
            this.times = times;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewRoot = inflater.inflate(R.layout.train_grab_date_picker, container, false);
        View root = viewRoot.findViewById(R.id.grab_blur_view);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToBack();
            }
        });

        View dateView = viewRoot.findViewById(R.id.grab_date_view);
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewRoot.setAnimation(null);
            }
        });
        dateView.startAnimation(animation);
        String startTime = getArguments().getString(COMMONBIZ_TAXT_DATE_PICKER_STARTDATETIME);
        String endTime = getArguments().getString(COMMONBIZ_TAXT_DATE_PICKER_ENDDATETIME);
        String defalultTime = getArguments().getString(COMMONBIZ_TAXT_DATE_PICKER_SELECTEDDATETIME);
        // Without a default, the end time is preselected.
        if (TextUtils.isEmpty(defalultTime))
            defalultTime = endTime;

        Button cancel = (Button) viewRoot.findViewById(R.id.grab_btn_cancel);
        Button finish = (Button) viewRoot.findViewById(R.id.grab_btn_finish);
        cancel.setOnClickListener(this);
        finish.setOnClickListener(this);


        wheelTimeList = new ArrayList<>();
        WheelTime beginWheelTime = new WheelTime();
        WheelTime endWheelTime = new WheelTime();

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date startDate = formatter.parse(startTime);
            Date endDate = formatter.parse(endTime);
            Date defaultDate = formatter.parse(defalultTime);
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);
            defaultCalendar.setTime(defaultDate);
            // Start is rounded up and end and default are rounded down to a half hour, so every
            // value lands on a wheel entry. The day count and day labels use the rounded start.
            formatMin(startCalendar, endCalendar, defaultCalendar);
            startTime = formatter.format(startCalendar.getTime());
            betweenDays = DateUtil.getDateInterval(startTime, endTime);
        } catch (Exception e) {
            betweenDays = -1;
            toast("出错了", Toast.LENGTH_SHORT);
            popToBack();
        }

        // Same date gives one day from start to end; otherwise the first day begins at the rounded
        // start, middle days are full and the last day ends at the rounded end.
        switch (betweenDays) {
            case -1:
                break;
            case 0:
                sameDays(beginWheelTime, startTime);
                break;
            default:
                defaultDays(beginWheelTime, endWheelTime, startTime, endTime);
                break;
        }
        String[] allDays = new String[wheelTimeList.size()];
        for (int i = 0; i < allDays.length; i++) {
            // Dates are padded with a noon time to form the date-time text that DateTool reads;
            // the label is the month-day followed by the weekday.
            String day = DateTool.toChineseMonthDayFromDateTime(wheelTimeList.get(i).getDate() + " 12:00");

            // The first day whose month-day matches the default's is preselected; rounding the
            // default down keeps it on its date, so the unrounded string gives the same label.
            if (currentDataIndex == -1 && day.equals(DateTool.toChineseMonthDayFromDateTime(defalultTime))) {
                currentDataIndex = i;
            }
            allDays[i] = day + " " + DateTool.getWeekdayFromDateTime(wheelTimeList.get(i).getDate() + " 12:00");
        }

        if (currentTimeIndex == -1) {
            // The rounded default in the HH:mm form calTime produces, e.g. 09:47 is rounded to
            // 09:30 and matched as "09:30".
            String s = formatSingle(defaultCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatSingle(defaultCalendar.get(Calendar.MINUTE));
            if (currentDataIndex == 0) {
                currentTimeIndex = findIndex(wheelTimeList.get(0).getTimes(), s);
            } else if (currentDataIndex == wheelTimeList.size() - 1) {//the index of the last item
                // With an empty list, both size - 1 and currentDataIndex are -1, and this guard
                // skips the lookup.
                int index = wheelTimeList.size() - 1;
                if (index >= 0 && index < wheelTimeList.size())
                    currentTimeIndex = findIndex(wheelTimeList.get(index).getTimes(), s);
            } else if (wheelTimeList.size() > 1) {
                currentTimeIndex = findIndex(wheelTimeList.get(1).getTimes(), s);
            }
        }
        mWheelViews = new WheelView[]{
                (WheelView) viewRoot.findViewById(R.id.wheelview_date), (WheelView) viewRoot.findViewById(R.id.wheelview_time)
        };

        if (mAct != null) {
            mDayAdapter = new ArrayWheelAdapter<String>(mAct, allDays);
        }

        mDayAdapter.setItemResource(R.layout.train_grab_wheel_text_item);
        mDayAdapter.setItemTextResource(R.id.train_grab_tv_text);
        mDayAdapter.setEmptyItemResource(R.layout.train_grab_wheel_text_item);
        mWheelViews[0].setViewAdapter(mDayAdapter);
        // The day wheel must be positioned first because updateDate reads its current item.
        mWheelViews[0].setCurrentItem(currentDataIndex);
        // true restores currentTimeIndex on the time wheel; later day changes pass false and reset
        // it to the first slot.
        updateDate(true);

        mWheelViews[0].addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDate(false);
            }
        });

        return viewRoot;
    }

    @Override
    protected void trackPageEnter() {

    }

    @Override
    protected void trackPageLeave() {

    }

    /**
     * Builds the single day used when start and end share a date, with slots from the rounded
     * start to the rounded end inclusive.
     */
    private void sameDays(WheelTime wheelTime, String startTime) {
        String[] startTimes;
        startTimes = calTime(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
        wheelTime.setTimes(startTimes);
        wheelTime.setDate(startTime.split(" ")[0]);
        wheelTimeList.add(wheelTime);
    }

    /**
     * Adds betweenDays + 1 entries. Example: start 22:30, end 01:00 two days later (betweenDays 2)
     * gives a first day of 22:30, 23:00 and 23:30, one middle day of 48 slots, and a last day of
     * 00:00, 00:30 and 01:00.
     */
    private void defaultDays(WheelTime beginWheelTime, WheelTime endWheelTime, String startTime, String endTime) {
        String[] startTimes;
        String[] endTimes;
        startTimes = calTime(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), 23, 30);
        beginWheelTime.setTimes(startTimes);
        beginWheelTime.setDate(startTime.split(" ")[0]);
        wheelTimeList.add(beginWheelTime);
        // calTime(0, 0, 23, 30) yields 48 slots; this one array is shared by every middle day.
        endTimes = calTime(0, 0, 23, 30);
        for (int i = 0; i < betweenDays - 1; i++) {
            WheelTime wheelTime = new WheelTime();
            wheelTime.setTimes(endTimes);
            // The middle day's date is taken from DateUtil.getNextCountDay with offset i + 1 from
            // the start date.
            wheelTime.setDate(DateUtil.getNextCountDay(startTime.split(" ")[0], i + 1));
            wheelTimeList.add(wheelTime);
        }
        endTimes = calTime(0, 0, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
        endWheelTime.setTimes(endTimes);
        endWheelTime.setDate(endTime.split(" ")[0]);
        wheelTimeList.add(endWheelTime);

    }

    /**
     * Rebuilds the time wheel for the selected day; a day index past the list, as with an empty
     * list, leaves the time wheel unchanged.
     */
    public void updateDate(boolean isInit) {
        int day_num = mWheelViews[0].getCurrentItem();
        if (day_num >= wheelTimeList.size()) {
            return;
        }
        String[] times = wheelTimeList.get(day_num).getTimes();
        updateHour(times, isInit);
    }


    /**
     * Every call installs a fresh adapter; nothing happens without an activity or with null hours.
     */
    public void updateHour(String[] hours, boolean isInit) {
        if (mAct != null && hours != null) {
            ArrayWheelAdapter<String> mHourAdapter = new ArrayWheelAdapter<String>(mAct, hours);
            mHourAdapter.setItemResource(R.layout.train_grab_wheel_text_item);
            mHourAdapter.setItemTextResource(R.id.train_grab_tv_text);
            mHourAdapter.setEmptyItemResource(R.layout.train_grab_wheel_text_item);
            mWheelViews[1].setViewAdapter(mHourAdapter);
            // Only the first build restores the default slot; after a day change slot 0 is chosen
            // because slot lists differ between days.
            if (currentTimeIndex != -1 && isInit) {
                mWheelViews[1].setCurrentItem(currentTimeIndex);
            } else {
                mWheelViews[1].setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grab_btn_cancel) {
            popToBack();
        } else if (v.getId() == R.id.grab_btn_finish) {
            // The result joins the selected day's date and slot, e.g. slot 14:30 gives the date
            // followed by 14:30:00.
            boolean success = false;

            if (betweenDays != -1) {
                int dayIndex = mWheelViews[0].getCurrentItem();
                if (dayIndex < wheelTimeList.size()) {
                    WheelTime wheelTime = wheelTimeList.get(dayIndex);
                    int timeIndex = mWheelViews[1].getCurrentItem();
                    if (wheelTime.getTimes() != null && timeIndex < wheelTime.getTimes().length) {
                        String time = wheelTime.getTimes()[timeIndex];
                        time = wheelTime.getDate() + " " + time+":00";
                        Intent intent = new Intent();
                        intent.putExtra("time", time);
                        setFragmentResult(Activity.RESULT_OK, intent);
                        success = true;
                    }
                }
            }
            if (!success) {
                toast("亲，出了点问题，请重新选择截止时间", Toast.LENGTH_SHORT);
            }
            // The picker closes whether or not a result was set; on failure the toast is the only
            // sign.
            popToBack();
        }
    }

    /**
     * 将 个位数 时间 转换为两位 如 0 换为 00
     */
    private String formatSingle(int time) {
        return time < 10 ? "0" + time : "" + time;
    }


    /**
     * Returns HH:mm labels every DIV minutes from the start up to but not including the end, then
     * appends the end. Example: (10, 30, 12, 0) gives 10:30, 11:00, 11:30, 12:00; if the start is
     * not before the end, only the end label comes back.
     */
    private String[] calTime(int startH, int startM, int endH, int endM) {
        List<String> times = new ArrayList<>();
        while (startH < endH || (startH == endH && startM < endM)) {
            String timestr = formatSingle(startH) + ":" + formatSingle(startM);
            startM += DIV;
            if (startM >= 60) {
                startM -= 60;
                startH += 1;
                if (startH == 24)
                    startH = 0;
            }
            times.add(timestr);
        }
        times.add(formatSingle(endH) + ":" + formatSingle(endM));
        String[] ts = new String[times.size()];
        for (int i = 0; i < times.size(); i++) {
            ts[i] = times.get(i);
        }
        return ts;
    }

    /**
     * 将分钟统一为 00 、30
     */
    private void formatMin(Calendar start, Calendar end, Calendar defaultTime) {
        if (start == null || end == null || defaultTime == null)
            return;
        int s = start.get(Calendar.MINUTE);
        int e = end.get(Calendar.MINUTE);
        int d = defaultTime.get(Calendar.MINUTE);
        // Start rounds up: 10:15 becomes 10:30, and 10:45 becomes 11:00 by adding an hour in
        // milliseconds, which rolls 23:45 into the next day. End and default round down: 18:50
        // becomes 18:30 and 18:10 becomes 18:00. Minutes 0 and 30 stay, and seconds are untouched.
        if (s > 0 && s < 30) {
            start.set(Calendar.MINUTE, 30);
        } else {
            if (s > 30) {
                start.set(Calendar.MINUTE, 0);
                start.setTimeInMillis(start.getTimeInMillis() + 60 * 60 * 1000);
            }
        }
        if (e > 0 && e < 30) {
            end.set(Calendar.MINUTE, 0);
            e = 0;
        } else if (e > 30) {
            end.set(Calendar.MINUTE, 30);
            e = 30;
        }
        if (d > 0 && d < 30) {
            defaultTime.set(Calendar.MINUTE, 0);
        } else if (d > 30) {
            defaultTime.set(Calendar.MINUTE, 30);
        }
    }

    /**
     * Linear search for an exact label; it returns 0 when absent, so an unmatched default selects
     * the first slot.
     */
    private int findIndex(String[] times, String defalut) {
        for (int i = 0; i < times.length; i++) {
            if (defalut.equals(times[i])) {
                return i;
            }
        }
        return 0;
    }
}
