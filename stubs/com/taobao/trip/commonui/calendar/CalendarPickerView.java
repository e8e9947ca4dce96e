/*
 * Stand-in for the shared UI library's CalendarPickerView: only its selection modes are named by this
 * project, which hands them to the calendar page as the "calendar_mode" argument.
 */
package com.taobao.trip.commonui.calendar;

public class CalendarPickerView {

    public enum SelectionMode {
        SINGLE, MULTIPLE
    }
}
