/*
 * Opens the train-number detail page by route, with canned detail data served for a given day. It
 * taps the date bar and follows the calendar page started for a result. It then picks a later day
 * there and passes the calendar's result back. Finally it checks that the page asks for the new
 * day and shows it with its weekday.
 */
package com.taobao.trip.train.mvvm;

import static com.taobao.trip.train.TrainRoutes.gatewayDataOn;
import static com.taobao.trip.train.TrainRoutes.inDays;
import static com.taobao.trip.train.TrainRoutes.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/** A view model's event reaches its page, which opens the route the event names and takes back its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ViewModelEventTest {

    /** The calendar's row of the day. */
    private static View dayRow(View view, String day) {
        // Matching by prefix also matches a row whose text has more after the date. Children are
        // searched depth-first in order and the first match wins; null means nothing under this
        // view matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(day)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayRow(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void detailDateBarOpensTheCalendarAndAsksForThePickedDay() {
        // The detail data is served for the day two days ahead, the same day the page is opened
        // with, and the page's first request must ask for it.
        gatewayDataOn("list/detail", "2030-10-01", inDays(2));
        Bundle args = new Bundle();
        args.putString("dep_location", "北京南");
        args.putString("arr_location", "上海虹桥");
        args.putString("train_no", "G101");
        args.putString("dep_date", inDays(2));
        Activity detail = TrainRoutes.open("train_no_detail", args);
        assertEquals(inDays(2), last(TrainNoDetailNet.Request.class).depDate);

        detail.findViewById(R.id.trip_common_calendarnavbar_middle).performClick();
        TrainRoutes.idle();
        // The date bar starts the calendar for a result with request code 403, and the started
        // intent names the calendar fragment to host.
        ShadowActivity.IntentForResult opened = shadowOf(detail).peekNextStartedActivityForResult();
        assertEquals(403, opened.requestCode);
        Activity calendar = TrainRoutes.follow(detail);
        assertEquals("com.taobao.trip.train.ui.calendar.TrainCalendarFragment", calendar.getIntent().getStringExtra(NavHelper.EXTRA_FRAGMENT));

        // the day picked there comes back to the page, which asks for it
        gatewayDataOn("list/detail", "2030-10-01", inDays(5));
        TrainRoutes.idle();
        dayRow(calendar.getWindow().getDecorView(), inDays(5)).performClick();
        assertTrue(calendar.isFinishing());
        // answer hands the finished calendar's result to the detail page, which then sends a new
        // detail request for the picked day and shows that day with its weekday.
        TrainRoutes.answer(detail, calendar);

        assertEquals(inDays(5), last(TrainNoDetailNet.Request.class).depDate);
        String shown = TrainRoutes.texts(detail);
        assertTrue(shown, shown.contains(Utils.formatDateWithWeekday(inDays(5))));
    }
}
