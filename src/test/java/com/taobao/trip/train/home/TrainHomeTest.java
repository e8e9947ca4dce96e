package com.taobao.trip.train.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonservice.evolved.tms.TmsContentActor;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * The home (train_home) from the launcher, with the home's gateway and content data: its stations chosen
 * through the station choice and swapped, a date chosen through the date choice, the search to train_list
 * and the search history kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainHomeTest {

    @Before
    public void setUp() throws Exception {
        TrainRoutes.gatewayData("home/gateway");
        System.setProperty(TmsContentActor.DIR_PROPERTY,
                new File(getClass().getClassLoader().getResource("home/tms").toURI()).getPath());
    }

    @Test
    public void homeSearchesChosenStationsAndDateAndKeepsTheSearch() {
        Activity home = TrainRoutes.open("train_home", null);
        String shown = screen(home);
        assertTrue(shown, shown.contains("元旦火车票今日开售"));
        assertTrue(shown, shown.contains("上海\n北京\n"));
        assertTrue(shown, shown.contains(monthDay(day(1)) + "\n明天\n"));

        Activity stations = open(home, home.findViewById(R.id.train_home_dep));
        ((EditText) find(stations, "搜索城市或车站")).setText("杭州");
        assertEquals("杭州东\n杭州\n", rows(stations));
        answer(home, stations, "杭州东");
        assertTrue(screen(home).contains("杭州东\n北京\n"));

        home.findViewById(R.id.image_train_main_switch).performClick();

        Activity calendar = open(home, home.findViewById(R.id.layout_train_main_date));
        answer(home, calendar, day(5));
        assertTrue(screen(home).contains(monthDay(day(5)) + "\n"));

        home.findViewById(R.id.bt_train_main_search).performClick();
        Intent list = opened(home);
        assertEquals("北京", list.getStringExtra("dep_location"));
        assertEquals("杭州东", list.getStringExtra("arr_location"));
        assertEquals(day(5), list.getStringExtra("dep_date"));
        assertTrue(screen(home), screen(home).contains("北京\n—\n杭州东\n清除历史\n"));

        Activity again = TrainRoutes.open("train_home", null);
        assertTrue(screen(again).contains("北京\n杭州东\n" + monthDay(day(5)) + "\n"));
    }

    /** yyyy-MM-dd of the day that many days after today (the app's corrected time). */
    static String day(int days) {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + days * 24L * 3600 * 1000);
    }

    static String monthDay(String day) {
        return day.substring(5, 7) + "月" + day.substring(8) + "日";
    }

    static String screen(Activity activity) {
        TrainRoutes.idle();
        return TrainRoutes.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the view and returns the page it opened for a result. */
    static Activity open(Activity from, View clicked) {
        clicked.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(opened);
        return TrainRoutes.follow(from);
    }

    /** Taps the row that starts with the text on the page, and hands the page's result to the caller. */
    static void answer(Activity caller, Activity page, String row) {
        Intent request = page.getIntent();
        find(page, row).performClick();
        assertTrue(page.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        TrainRoutes.idle();
    }

    /** The page the activity opened last: started, or (another module's, or not built) recorded by the router. */
    static Intent opened(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started != null) {
            return started;
        }
        List<Intent> outside = NavHelper.getOutsidePages();
        return outside.get(outside.size() - 1);
    }

    /** The station rows the station choice shows under its search box. */
    static String rows(Activity page) {
        TrainRoutes.idle();
        String all = TrainRoutes.texts(((Fragment) TrainRoutes.page(page)).getView());
        return all.substring(all.indexOf('\n') + 1);
    }

    /** The first view (depth first) whose text or hint starts with the text. */
    static View find(Activity page, String text) {
        TrainRoutes.idle();
        View found = find(page.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && (((TextView) view).getText().toString().startsWith(text)
                || ((TextView) view).getText().length() == 0 && String.valueOf(((TextView) view).getHint()).equals(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
