/*
 * Stand-in for the shared business module's date choice page, as plain rows, one per day from
 * "calendar_date_start" to "calendar_date_end" (Dates), each with its label: the "calendar_day_infos"
 * label of that day (CalendarDayInfo, unless "calendar_hide_holiday_cell"), a "calendar_single_date"
 * label (a list of maps from Date to label), and "selected_text" on a chosen day. "calendar_title" and
 * "calendar_top_tips" head the page.
 * In mode SINGLE ("calendar_mode"; "calendar_single_start" preselected) a tap on a day ends the page with
 * RESULT_OK and "calendar_single" = "yyyy-MM-dd". In mode MULTIPLE ("calendar_single_select_dates"
 * preselected) a tap adds or removes a day, up to "calendar_single_multiple_select_num" days (over it:
 * the "calendar_multiple_toast_tips" toast when "calendar_multiple_toast"); the confirm button ends the
 * page with "calendar_single_list" = the chosen Dates in order (none chosen: the
 * "calendar_empty_confirm_tips" toast).
 */
package com.taobao.trip.commonbusiness.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.calendar.CalendarPickerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarFragment extends TripBaseFragment {

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final ArrayList<Date> selected = new ArrayList<Date>();
    private final Map<String, String> labels = new HashMap<String, String>();
    private final List<TextView> rows = new ArrayList<TextView>();
    private final List<Date> days = new ArrayList<Date>();
    private boolean multiple;
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        args = getArguments() != null ? getArguments() : new Bundle();
        multiple = args.getSerializable("calendar_mode") == CalendarPickerView.SelectionMode.MULTIPLE;
        readLabels();
        readDays();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        addText(page, args.getString("calendar_title"));
        addText(page, args.getString("calendar_top_tips"));
        if (multiple) {
            Button confirm = new Button(getContext());
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
            page.addView(confirm);
        }
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        for (final Date day : days) {
            TextView row = addText(list, "");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(day);
                }
            });
            rows.add(row);
        }
        showRows();
        return page;
    }

    private void readLabels() {
        Serializable dayInfos = args.getSerializable("calendar_day_infos");
        if (dayInfos instanceof CalendarDayInfo && ((CalendarDayInfo) dayInfos).getDayInfos() != null
                && !args.getBoolean("calendar_hide_holiday_cell")) {
            for (HashMap<String, String> info : ((CalendarDayInfo) dayInfos).getDayInfos()) {
                labels.putAll(info);
            }
        }
        Serializable dateLabels = args.getSerializable("calendar_single_date");
        if (dateLabels instanceof List) {
            for (Object map : (List<?>) dateLabels) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                    String day = entry.getKey() instanceof Date ? dayFormat.format((Date) entry.getKey()) : String.valueOf(entry.getKey());
                    String label = labels.get(day);
                    labels.put(day, label == null ? String.valueOf(entry.getValue()) : label + " " + entry.getValue());
                }
            }
        }
    }

    private void readDays() {
        Date start = (Date) args.getSerializable("calendar_date_start");
        Date end = (Date) args.getSerializable("calendar_date_end");
        if (start != null && end != null) {
            Calendar day = Calendar.getInstance();
            day.setTime(midnight(start));
            for (Date last = midnight(end); !day.getTime().after(last); day.add(Calendar.DATE, 1)) {
                days.add(day.getTime());
            }
        }
        if (multiple) {
            Serializable chosen = args.getSerializable("calendar_single_select_dates");
            if (chosen instanceof List) {
                for (Object date : (List<?>) chosen) {
                    selected.add(midnight((Date) date));
                }
            }
        } else if (args.getSerializable("calendar_single_start") instanceof Date) {
            selected.add(midnight((Date) args.getSerializable("calendar_single_start")));
        }
    }

    private void onDayClick(Date day) {
        if (!multiple) {
            finish("calendar_single", dayFormat.format(day));
            return;
        }
        int max = args.getInt("calendar_single_multiple_select_num");
        if (selected.contains(day)) {
            selected.remove(day);
        } else if (max > 0 && selected.size() >= max) {
            if (args.getBoolean("calendar_multiple_toast")) {
                toast(args.getString("calendar_multiple_toast_tips"), 0);
            }
            return;
        } else {
            selected.add(day);
        }
        showRows();
    }

    private void confirm() {
        if (selected.isEmpty()) {
            if (!TextUtils.isEmpty(args.getString("calendar_empty_confirm_tips"))) {
                toast(args.getString("calendar_empty_confirm_tips"), 0);
            }
            return;
        }
        ArrayList<Date> chosen = new ArrayList<Date>(selected);
        Collections.sort(chosen);
        finish("calendar_single_list", chosen);
    }

    private void finish(String key, Serializable value) {
        Intent data = new Intent();
        data.putExtra(key, value);
        setFragmentResult(Activity.RESULT_OK, data);
        popToBack();
    }

    private void showRows() {
        String selectedText = args.getString("selected_text");
        for (int i = 0; i < rows.size(); i++) {
            Date day = days.get(i);
            String text = dayFormat.format(day);
            String label = labels.get(text);
            boolean chosen = selected.contains(day);
            if (label != null) {
                text += "  " + label;
            }
            if (chosen && selectedText != null) {
                text += "  " + selectedText;
            }
            rows.get(i).setText(text);
            rows.get(i).setBackgroundColor(chosen ? Color.parseColor("#FFC900") : Color.WHITE);
        }
    }

    private TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        parent.addView(view);
        return view;
    }

    private static Date midnight(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }
}
