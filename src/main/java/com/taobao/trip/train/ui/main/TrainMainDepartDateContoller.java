/*
 * Manages the departure date on the train home page as a yyyy-MM-dd string. The constructor finds
 * the date views, makes the date row open the calendar, and shows a default taken from the saved
 * search date or tomorrow. showCalendar opens the train_calendar page with request code 2; the
 * host passes the returned intent to onCalendarResult, which calls setDate. getDate feeds the
 * calendar's preselected day, and saveDate writes the current choice back to Preferences.
 */
package com.taobao.trip.train.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 首页日期控制器
 */
public class TrainMainDepartDateContoller {

    private TrainBaseFragment fragment;

    private TextView dateTextView;
    private TextView dateTagTextView;

    private String selectedDate;

    public TrainMainDepartDateContoller(TrainMainFragment fragment) {
        this.fragment = fragment;
        // With a null fragment no view is looked up and no default is set, so every view field
        // stays null.
        if (fragment != null) {
            dateTextView = (TextView) fragment.findViewById(R.id.text_train_main_date);
            fragment.findViewById(R.id.layout_train_main_date).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showCalendar();
                }
            });
            dateTagTextView = (TextView) fragment.findViewById(R.id.text_train_main_date_tag);
            setDate(getDefaultDate());
        }
    }

    public void setDate(String date) {
        // The value is stored before any check, so getDate returns even a malformed string; the
        // main text changes only when the string has at least three dash-separated parts, while
        // the tag text is recomputed on every call.
        selectedDate = date;
        if (date != null && date.split("-").length >= 3) {
            dateTextView.setText(formatDateText(date));
        }
        dateTagTextView.setText(DateTool.getDisplayDate(fragment.getContext(), date));
    }

    private String getDefaultDate() {
        String defaultDate;
        try {
            String today = DateTool.getToday();
            String neededDate = Preferences.getInstance(fragment.getContext()).getTrainSearchDate();
            // Tomorrow is used when no date was saved or compareTime gives a positive result for
            // today against the saved date; any exception while reading or comparing also falls
            // back to tomorrow.
            if (TextUtils.isEmpty(neededDate) || DateUtil.compareTime("yyyy-MM-dd", today, neededDate) > 0) {
                defaultDate = DateTool.getTomorrow();
            } else {
                defaultDate = neededDate;
            }
        } catch (Exception e) {
            defaultDate = DateTool.getTomorrow();
        }
        return defaultDate;
    }

    @NonNull
    private String formatDateText(@NonNull String date) {
        // Splits on "-" and joins month and day with 月 and 日, keeping leading zeros, so a month
        // part "05" and a day part "01" give "05月01日"; an empty string gives an empty string.
        return TextUtils.isEmpty(date) ? "" :
                date.split("-").length >= 2 ? date.split("-")[1] + "月" + date.split("-")[2] + "日" : "";
    }

    public void onCalendarResult(Intent intent) {
        // Only the "calendar_single" extra is read; an intent without it leaves the current date
        // unchanged.
        if (intent != null && intent.getStringExtra("calendar_single") != null) {
            setDate(intent.getStringExtra("calendar_single"));
        }
    }

    public String getDate() {
        return selectedDate;
    }

    public void saveDate() {
        // An empty or null date is not written, so the saved search date keeps its last value.
        if (!TextUtils.isEmpty(selectedDate)) {
            Preferences.getInstance(fragment.getContext()).setTrainSearchDate(selectedDate);
        }
    }

    /**
     * The selectable range runs from now, using the corrected server time when positive, to
     * CommonDefine.tipsDay days later. aviMonth is added as days.
     */
    private void showCalendar() {
        // With tipsDay of 30 the window ends 30 days after the start, at the same time of day.
        long timeServer = TrainApplication.getCorrectionTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        if (timeServer > 0) {
            currentCalendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
            startCalendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        }
        int aviMonth = CommonDefine.tipsDay;
        startCalendar.add(Calendar.DAY_OF_MONTH, aviMonth);
        Bundle bundle = new Bundle();
        Date startDate = currentCalendar.getTime();
        Date endDate = startCalendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<HashMap<String, String>> holidayLists = Utils.getHolidayCalendarList();
        CalendarDayInfo info = new CalendarDayInfo();
        info.setDayInfos(holidayLists);
        bundle.putSerializable("calendar_day_infos", info);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", startDate);
        bundle.putSerializable("calendar_date_end", endDate);
        bundle.putSerializable("selected_text", "出发");
        try {
            // The preselected day comes from getDate; a null or unparsable date throws and is
            // replaced by the device's current date.
            bundle.putSerializable("calendar_single_start", sdf.parse(getDate()));
        } catch (Exception e) {
            bundle.putSerializable("calendar_single_start", new Date());
        }
        bundle.putString("calendar_title", "出发日期");
        // holidayBarMessage wins. The student text is used only when it is null and
        // STUDENT_CALENDAR_SWITCH is 1.
        if (CommonDefine.holidayBarMessage != null) {
            bundle.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            bundle.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        } else if (TrainMainFragment.STUDENT_CALENDAR_SWITCH == 1) {
            bundle.putString("calendar_top_tips", TrainMainFragment.STUDENT_CALENDAR_TEXT);
            bundle.putBoolean("calendar_top_tips_show",true);
        }
        // Opened for a result with request code 2; the chosen day comes back in the
        // "calendar_single" extra that onCalendarResult reads.
        fragment.openPageForResult("train_calendar", bundle, TripBaseFragment.Anim.city_guide, 2);
    }

}
