/*
 * Wraps a CalendarNavBarView as a one-day date stepper over the sellable window that starts today.
 * Left and right taps notify the listener, shift currentDate by one day and pass it to updateDate.
 * updateDate resets out-of-range dates to today, enables or disables each arrow and writes the
 * formatted date into one of the bar's two middle slots. The listener then receives onDateChange
 * with the adjusted date. today is set once at construction from
 * TrainApplication.getCorrectionTimeMillis(), so an instance keeps the day it was built on.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;

public class CalendarView {
    private static final String TAG = CalendarView.class.getSimpleName();
    private CalendarNavBarView navBar;
    private String today;
    private String currentDate;
    CalendarViewListener listener;
    public String studentCalendarText;

    // Alternates between the nav bar's two middle text slots
    private boolean firstDisplay = true;

    public int studentCalendarSwitch = 0;

    public CalendarView(CalendarNavBarView navBar) {
        this.navBar = navBar;
        today = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis());
        this.navBar.setStyle(CalendarNavBarView.STYLE.WHITE);
        this.navBar.findViewById(R.id.trip_common_calendarnavbar_div).setVisibility(View.GONE);
        this.navBar.findViewById(R.id.trip_common_calendarnavbar_icon).setVisibility(View.GONE);
        this.navBar.findViewById(R.id.trip_common_calendarnavbar_jiantou).setVisibility(View.VISIBLE);
        // Each handler calls the listener's click hook before moving, so setListener has to run
        // before the first tap. Returning true from the side handlers reports the click as
        // handled.
        this.navBar.setLeftRightClickListener(new CalendarNavBarView.onLeftRightClickListener() {
            @Override
            public boolean onLeftClick() {
                listener.preClick();
                moveToPreviousDay();
                return true;
            }

            @Override
            public boolean onRightClick() {
                listener.nextClick();
                moveToNextDay();
                return true;
            }

            @Override
            public void onMiddleClick() {
                listener.centerClick();
                if(listener != null){
                    listener.openCalendarPage();
                }
            }
        });
    }

    public void setListener(CalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * The toast only warns: the step still happens, and updateDate resets a date before today to
     * today. Stepping back warns when dayDiff is zero or more, while stepping forward warns only
     * when it is above zero.
     */
    private void moveToPreviousDay() {
        String dateStr = DateUtil.getBeforeCountDay(currentDate, 1);
        int dayDiff = DateTool.compareDateWithOffset(dateStr, today, CommonDefine.presellDay);
        int compareTime = DateUtil.compareTime("yyyy-MM-dd", dateStr, today);
        if (dayDiff >= 0 || compareTime < 0) {
            try {
                new UIHelper(RunningPageStack.getTopActivity()).toast("不在售票范围", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                TLog.w(TAG, "toast error.");
            }
        }
        currentDate = dateStr;
        // With the two flips inside updateDate, each step flips the flag three times, so
        // successive steps alternate slots. Traced from the default, the first updateDate call
        // fills the first slot and leaves the flag false, so the next step writes the second slot.
        firstDisplay = firstDisplay ? false : true;
        updateDate(currentDate);
        if(listener != null){
            listener.onDateChange(currentDate);
        }
    }

    private void moveToNextDay() {
        String dateStr = DateUtil.getNextCountDay(currentDate, 1);
        int dayDiff = DateTool.compareDateWithOffset(dateStr, today, CommonDefine.presellDay);
        int compareTime = DateUtil.compareTime("yyyy-MM-dd", dateStr, today);

        if (dayDiff > 0 || compareTime < 0) {
            try {
                new UIHelper(RunningPageStack.getTopActivity()).toast("不在售票范围", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                TLog.w(TAG, "toast error.");
            }
        }
        currentDate = dateStr;
        firstDisplay = firstDisplay ? false : true;
        updateDate(currentDate);
        if(listener != null){
            listener.onDateChange(currentDate);
        }
    }

    /**
     * Expects a yyyy-MM-dd string, the pattern all comparisons use. While currentDate is still
     * empty the first slot is forced, so the initial date always lands in the first middle slot.
     */
    public void updateDate(String date) {
        firstDisplay = !firstDisplay;

        if (TextUtils.isEmpty(currentDate)) {
            firstDisplay = true;
        }

        String targetDate = date;
        int compareTime = DateUtil.compareTime("yyyy-MM-dd", date, today);

        // Today disables the back arrow. A date treated as before today is replaced by today, also
        // with the back arrow disabled. Any later date enables it.
        if(compareTime == 0) {
            navBar.setPreNavAvailable(false);
        }else if(compareTime < 0){
            targetDate = today;
            navBar.setPreNavAvailable(false);
        }else{
            navBar.setPreNavAvailable(true);
        }

        // The window includes today, so the last sellable day is today plus presellDay minus 1.
        // For example, with 30 presale days that is today + 29. A date past it is reset to today.
        int deltaDays = compareDateWithOffset(targetDate, today, CommonDefine.presellDay - 1);
        // A negative delta means the date is before the last sellable day, so forward stays
        // enabled. Exactly on that day disables forward. Past it, the date resets to today and
        // forward is disabled.
        if (deltaDays < 0) {
            navBar.setNextNavAvailable(true);
        } else {
            if(deltaDays == 0) {
                navBar.setNextNavAvailable(false);
            }else{
                targetDate = today;
                navBar.setNextNavAvailable(false);
            }
        }

        currentDate = targetDate;
        if (firstDisplay) {
            navBar.setMiddleFirstText(Utils.formatDateWithWeekday(currentDate));
        } else {
            navBar.setMiddleSecondText(Utils.formatDateWithWeekday(currentDate));
        }
        firstDisplay = firstDisplay ? false : true;
    }

    /**
     * Compares targetDate with fromDate moved forward by offset days. With offset presellDay - 1,
     * a zero result marks the last sellable day.
     */
    private int compareDateWithOffset(String targetDate, String fromDate, int offset) {
        String lastTicketDate = DateUtil.getNextCountDay(fromDate, offset);
        int deltaDays = DateUtil.compareTime("yyyy-MM-dd", targetDate, lastTicketDate);
        return deltaDays;
    }


    /**
     * BodyCardView registers its BodyCardViewModel as this listener. The click hooks fire before
     * the date moves, and onDateChange fires after the adjusted date is shown.
     */
    public interface  CalendarViewListener{
        void preClick();
        void centerClick();
        void nextClick();
        void openCalendarPage();
        void onDateChange(String date);
    }
}
