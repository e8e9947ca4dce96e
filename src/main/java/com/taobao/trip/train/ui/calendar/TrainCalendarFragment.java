/*
 * Adapts the shared calendar fragment for trains by supplying its own page name and spm value. On
 * creation, if the system reports accessibility as enabled, it removes the per-day calendar info
 * from its arguments.
 */
package com.taobao.trip.train.ui.calendar;

import android.os.Bundle;
import android.provider.Settings;

import com.taobao.trip.commonbusiness.ui.CalendarFragment;

public class TrainCalendarFragment extends CalendarFragment {

    protected String getPageSpmCnt() {
        return "181.9090359.0.0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = 0;

        // getInt throws when the setting is absent, and the empty catch leaves flag at 0, so the
        // day infos are kept in that case.
        try {
            flag = Settings.Secure.getInt(this
                    .getContext()
                    .getApplicationContext()
                    .getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Exception e) {}

        // The removal runs after super.onCreate has already returned.
        if (flag == 1) {

            this.getArguments().remove("calendar_day_infos");
        }
    }

    protected String getPageName() {
        return "Train_Calendar";
    }
}
