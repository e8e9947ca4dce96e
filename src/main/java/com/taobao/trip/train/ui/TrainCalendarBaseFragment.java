/*
 * Drives a one-day date bar for train screens: the arrows step the date by one day, and the middle
 * opens a picker page whose result comes back through onFragmentResult. The date lives in the
 * subclass behind getDate and setDate as yyyy-MM-dd text. Arrow and picker changes end in
 * doAfterDateChange. The sale window starts on the day of TrainApplication's corrected time and
 * spans CommonDefine.presellDay days. The middle label alternates between two text slots, tracked
 * by isFlipFirst.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.TrainCalendarBarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class TrainCalendarBaseFragment extends TrainBaseFragment {

    private static final int CALENDAR_REQUESTE_CODE = 1;
    public TrainCalendarBarView mCalendarView;
    /**
     * Chooses which middle slot the next label is written to; it flips after every write.
     */
    private boolean isFlipFirst = true;

    /**
     * Must run before any label is set, since setFilpperNextViewText uses mCalendarView without a
     * null check.
     */
    public void setupCalendar(@NonNull TrainCalendarBarView calendarBarView) {
        mCalendarView = calendarBarView;
        mCalendarView.setStyle(CalendarNavBarView.STYLE.THEME);
        // The label is only filled when the subclass already has a date.
        if (!TextUtils.isEmpty(getDate())) {
            setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
        }
        mCalendarView.setLeftRightClickListener(new CalendarNavBarView.onLeftRightClickListener() {
            @Override
            public boolean onLeftClick() {
                onNavToPreDay();
                return true;
            }

            @Override
            public boolean onRightClick() {
                onNavToNextDay();
                return true;
            }

            @Override
            public void onMiddleClick() {
                openCalendar();
            }
        });
    }

    /**
     * The selectable range runs from the corrected "now" to CommonDefine.presellDay days later. Both ends
     * use the corrected time, not the device clock.
     */
    public void openCalendar() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        // With presellDay 30, the end is 30 days after the corrected now.
        endDate.add(Calendar.DAY_OF_MONTH, CommonDefine.presellDay);
        // True only when adding CommonDefine.presellDay moved the end before the start. In that case no
        // calendar opens.
        if (startDate.after(endDate)) {
            return;
        }
        // A missing or unparseable date falls back to the window start.
        Date defaultDate = DateUtil.parseString(getDate(), "yyyy-MM-dd");
        if (defaultDate == null) {
            defaultDate = startDate.getTime();
        }
        List<HashMap<String, String>> mlist = Utils.getHolidayCalendarList();
        CalendarDayInfo mCalendarDayInfo = new CalendarDayInfo();
        mCalendarDayInfo.setDayInfos(mlist);
        Bundle args = new Bundle();
        args.putSerializable("calendar_day_infos", mCalendarDayInfo);
        args.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        args.putSerializable("calendar_date_start", startDate.getTime());
        args.putSerializable("calendar_date_end", endDate.getTime());
        args.putSerializable("calendar_single_start", defaultDate);
        args.putString("selected_text", "出发");

        args.putString("calendar_title", "出发日期");
        // The holiday tip and its scroll date are only added when the message is non-null.
        if (CommonDefine.holidayBarMessage != null) {
            args.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            args.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        }

        // getArguments() is read without a null check, so this fragment needs arguments before the
        // picker opens.
        int isStudentCalendarShow = getArguments().getInt("STUDENT_CALENDAR_SWITCH");
        String studentCalendarText = getArguments().getString("STUDENT_CALENDAR_TEXT");
        // When the switch is 1, the student text replaces any holiday tip stored under the same
        // key, while a holiday scroll date put above stays.
        if (isStudentCalendarShow == 1) {
            args.putString("calendar_top_tips", studentCalendarText);
            args.putBoolean("calendar_top_tips_show", true);
        }


        // The chosen date comes back through onFragmentResult under request code 1.
        openPageForResult("train_calendar", args, Anim.city_guide, CALENDAR_REQUESTE_CODE);
    }

    public void onNavToPreDay() {
        // Both arrows are disabled before the date moves, which blocks repeated taps; no method
        // here sets them back to enabled.
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickPre();
    }

    public void onNavToNextDay() {
        setPreDayNavEnabled(false);
        setNextDayNavEnabled(false);
        clickNext();
    }

    public int isOutMinDate(String date, String mintime) {
        // Follows the sign use in setPreNextBtnIsEnabled: 0 means the same day and a negative
        // value means date is earlier than mintime.
        return DateUtil.compareTime("yyyy-MM-dd", date, mintime);
    }

    private void setPreDayNavAvailable(boolean available) {
        if (mCalendarView != null) {
            mCalendarView.setPreNavAvailable(available);
        }
    }

    public int isInMaxPreseDate(String day, String startDay, int preDay) {
        // Compares day with startDay moved forward by preDay days; with preDay 29 the reference is
        // the 29th day after startDay.
        return DateUtil.compareTime("yyyy-MM-dd", day, DateUtil.getNextCountDay(startDay, preDay));
    }

    /**
     * Clamps the current date to the sale window and sets arrow availability. A date before today
     * becomes today with "previous" unavailable. The last allowed day is now plus CommonDefine.presellDay -
     * 1. A date on it disables "next", and a date past it is reset to today.
     */
    public void setPreNextBtnIsEnabled() {
        String now = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
        int state = isOutMinDate(getDate(), now);
        if (state == 0) {
            setPreDayNavAvailable(false);
        } else if (state < 0) {
            setDate(now);
            setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
            setPreDayNavAvailable(false);
        } else {
            setPreDayNavAvailable(true);
        }

        // Example with presellDay 30: the reference is now plus 29. A date at now plus 29 disables
        // next, and a date at now plus 31 is reset to today. A reset in the first block leaves
        // today here, which always lands in the first branch when presellDay is above 1.
        int mstate = isInMaxPreseDate(getDate(), now, CommonDefine.presellDay - 1);
        if (mstate < 0) {
            seNextDayNavAvaiable(true);
        } else {
            if (mstate == 0) {

                seNextDayNavAvaiable(false);
            } else {
                setDate(now);
                setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
                seNextDayNavAvaiable(false);
            }
        }

    }

    private void seNextDayNavAvaiable(boolean available) {
        if (mCalendarView != null) {
            mCalendarView.setNextNavAvailable(available);
        }
    }

    private void setPreDayNavEnabled(boolean enabled) {
        if (mCalendarView != null) {
            mCalendarView.setPreNavEnabled(enabled);
        }
    }

    private void setNextDayNavEnabled(boolean enabled) {
        if (mCalendarView != null) {
            mCalendarView.setNextNavEnabled(enabled);
        }
    }

    private void clickPre() {
        // Steps without clamping; window checks are left to setPreNextBtnIsEnabled.
        setDate(DateUtil.getBeforeCountDay(getDate(), 1));
        setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
        doAfterDateChange();
    }

    private void clickNext() {
        setDate(DateUtil.getNextCountDay(getDate(), 1));
        setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
        doAfterDateChange();
    }

    private void setFilpperNextViewText(String str) {

        // Writes alternate: the first call fills the first slot, the second call the second slot,
        // and so on.
        if (isFlipFirst) {
            mCalendarView.setMiddleFirstText(str);
        } else {
            mCalendarView.setMiddleSecondText(str);
        }
        isFlipFirst = !isFlipFirst;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // super routes any event registered under this code first; then a picker result is only
        // used when the result is OK and has the calendar_single extra.
        if (requestCode == CALENDAR_REQUESTE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getStringExtra("calendar_single") != null) {
                String seldate = data.getStringExtra("calendar_single");
                selectDate(seldate);
            }
        }
    }

    private void selectDate(String seldate) {
        // Re-selecting the current date does nothing: no toast and no callback.
        if (!TextUtils.equals(getDate(), seldate)) {
            String now = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
            int mstate = DateTool.compareDateWithOffset(seldate, now, CommonDefine.presellDay);
            int state = DateUtil.compareTime("yyyy-MM-dd", seldate, now);
            // Accepted only when the date is not before today and compareDateWithOffset against
            // presellDay is negative; otherwise a toast shows and the date is unchanged.
            if (mstate < 0 && state >= 0) {
                setPreDayNavEnabled(false);
                setNextDayNavEnabled(false);
                setDate(seldate);
                // Toggling here cancels the toggle inside setFilpperNextViewText. If the last
                // write went to the first slot (isFlipFirst false), this sets it to true, the
                // first slot is rewritten and the flag ends false again.
                isFlipFirst = !isFlipFirst ? true : false;
                setFilpperNextViewText(Utils.formatDateWithWeekday(getDate()));
                doAfterDateChange();
            } else {
                toast("不在售票范围", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * These abstract methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract void doAfterDateChange();

    abstract String getDate();

    abstract void setDate(String date);

}
