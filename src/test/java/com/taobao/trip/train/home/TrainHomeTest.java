/*
 * Drives the train home page under Robolectric from its route, with canned gateway answers picked
 * by TrainRoutes.gatewayData, and checks what the screen shows through the text dump that screen()
 * returns. Pages opened for a result are reached with open() and answered with answer(), so each
 * flow goes click, follow the started page, tap a row, then hand the result back to the caller.
 * Saved search history, the saved date and the location.city property are reset before each test,
 * because later steps read back what an earlier search stored. TrainNewerHomeTest reuses the
 * static helpers.
 */
package com.taobao.trip.train.home;

import static com.taobao.trip.train.TrainRoutes.inDays;
import static com.taobao.trip.train.TrainRoutes.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.trip.commonservice.evolved.tms.TmsContentActor;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.ui.main.TrainMainFragment;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The home (train_home) from the launcher, with the home's gateway and content data: its stations chosen
 * through the station choice and swapped, a date chosen through the date choice, the search to train_list
 * and the search history kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainHomeTest {

    @Before
    public void setUp() throws Exception {
        // Both preference values are emptied so that no route or date saved by an earlier test
        // fills the stations. The history test relies on starting from zero entries.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setTrainSearchHistory("");
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setTrainSearchDate("");
        // Without location.city the home keeps its defaults and shows the location toast, as
        // withoutHistoryTheStationsFollowTheLocatedCity checks.
        System.clearProperty("location.city");
        // Every test starts from the home/gateway answers. Tests that need other answers switch
        // before they open a page.
        TrainRoutes.gatewayData("home/gateway");
        // Points the content reader at the home/tms test resources. If that folder is missing from
        // the test classpath, getResource returns null and toURI fails.
        System.setProperty(TmsContentActor.DIR_PROPERTY,
                new File(getClass().getClassLoader().getResource("home/tms").toURI()).getPath());
    }

    @After
    public void tearDown() {
        // The property is global to the JVM, so it is cleared to keep other test classes from
        // reading these resources.
        System.clearProperty(TmsContentActor.DIR_PROPERTY);
    }

    @Test
    public void homeSearchesChosenStationsAndDateAndKeepsTheSearch() {
        // With no history and no location, the stations default to 上海 and 北京 and the date defaults
        // to tomorrow.
        Activity home = TrainRoutes.open("train_home", null);
        String shown = screen(home);
        assertTrue(shown, shown.contains("元旦火车票今日开售"));
        assertTrue(shown, shown.contains("上海\n北京\n"));
        // monthDay turns inDays(1) into the month-day form that the date box prints. The weekday
        // word follows on the next line.
        assertTrue(shown, shown.contains(monthDay(inDays(1)) + "\n明天\n"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.train_home_banner).getVisibility());

        // Choosing 杭州东 as the departure replaces 上海 and leaves the arrival as it was.
        Activity stations = open(home, home.findViewById(R.id.train_home_dep));
        answer(home, stations, "杭州东");
        assertTrue(screen(home).contains("杭州东\n北京\n"));

        // The swap makes 北京 the departure and 杭州东 the arrival, which is what the search below
        // sends.
        home.findViewById(R.id.image_train_main_switch).performClick();

        Activity calendar = open(home, home.findViewById(R.id.layout_train_main_date));
        answer(home, calendar, inDays(5));
        assertTrue(screen(home).contains(monthDay(inDays(5)) + "\n"));

        // The search opens the list with the swapped route and the chosen date, and it adds the
        // route to the history shown under the search.
        home.findViewById(R.id.bt_train_main_search).performClick();
        Intent list = opened(home);
        assertEquals("北京", list.getStringExtra("dep_location"));
        assertEquals("杭州东", list.getStringExtra("arr_location"));
        assertEquals(inDays(5), list.getStringExtra("dep_date"));
        // A history row prints the departure, a dash line and the arrival, then the clear button
        // text.
        assertTrue(screen(home), screen(home).contains("北京\n—\n杭州东\n清除历史\n"));

        // A fresh home reads the saved route and date back, so the last search fills the boxes.
        Activity again = TrainRoutes.open("train_home", null);
        assertTrue(screen(again).contains("北京\n杭州东\n" + monthDay(inDays(5)) + "\n"));
    }

    @Test
    public void stationChoiceAnswersTheSideThatAskedAndABackLeavesItAsItWas() {
        Activity home = TrainRoutes.open("train_home", null);
        // The station choice is told the city already in the box it was opened from.
        Activity stations = open(home, home.findViewById(R.id.train_home_arrive));
        assertEquals("北京", stations.getIntent().getStringExtra("bundle_current_city"));
        answer(home, stations, "南京南");
        assertTrue(screen(home).contains("上海\n南京南\n"));

        stations = open(home, home.findViewById(R.id.train_home_dep));
        // Backing out finishes the choice without a row. Handing that result to the home must
        // leave both stations unchanged.
        stations.onBackPressed();
        TrainRoutes.answer(home, stations);
        assertTrue(screen(home).contains("上海\n南京南\n"));
    }

    @Test
    public void dateChoiceGivesTheDateBarADayOfTheSaleWindow() {
        // The home/transit answers serve the transit list, whose date bar prints the date with its
        // weekday through Utils.formatDateWithWeekday.
        TrainRoutes.gatewayData("home/transit");
        Bundle args = new Bundle();
        args.putString("depCity", "上海");
        args.putString("arrCity", "北京");
        args.putString("depDate", inDays(1));
        Activity transit = TrainRoutes.open("train_transit_list", args);
        assertTrue(screen(transit).contains(Utils.formatDateWithWeekday(inDays(1)) + "\n"));

        // The middle of the calendar nav bar opens the date choice for a result.
        Activity calendar = open(transit, transit.findViewById(R.id.trip_common_calendarnavbar_middle));
        answer(transit, calendar, inDays(3));
        assertTrue(screen(transit).contains(Utils.formatDateWithWeekday(inDays(3)) + "\n"));

        // The calendar's last day, presellDay days ahead, is past the sale window: a toast, the date stays.
        calendar = open(transit, transit.findViewById(R.id.trip_common_calendarnavbar_middle));
        answer(transit, calendar, inDays(CommonDefine.presellDay));
        assertEquals("不在售票范围", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(transit).contains(Utils.formatDateWithWeekday(inDays(3)) + "\n"));
    }

    @Test
    public void afterASwapTheStationChoiceAsksWithTheTappedBoxAndAnswersIt() {
        Activity home = TrainRoutes.open("train_home", null);
        // After the swap the departure is 北京 and the arrival is 上海.
        home.findViewById(R.id.image_train_main_switch).performClick();
        // After the swap, the box with id train_home_arrive reports 北京, which is now the
        // departure. So the side that is asked follows what the box shows, not its id. The answer
        // 南京南 therefore lands in the departure that the search sends, and 上海 stays the arrival.
        Activity stations = open(home, home.findViewById(R.id.train_home_arrive));
        assertEquals("北京", stations.getIntent().getStringExtra("bundle_current_city"));
        answer(home, stations, "南京南");
        home.findViewById(R.id.bt_train_main_search).performClick();
        Intent list = opened(home);
        assertEquals("南京南", list.getStringExtra("dep_location"));
        assertEquals("上海", list.getStringExtra("arr_location"));
    }

    @Test
    public void withoutHistoryTheStationsFollowTheLocatedCity() {
        // With no history, the located city becomes the departure and the arrival becomes 上海.
        System.setProperty("location.city", "杭州");
        assertTrue(screen(TrainRoutes.open("train_home", null)).contains("杭州\n上海\n"));

        // Without a location the home toasts that location is off and keeps the defaults 上海 and
        // 北京.
        System.clearProperty("location.city");
        Activity home = TrainRoutes.open("train_home", null);
        assertEquals("亲，请检查是否开启定位服务", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(home).contains("上海\n北京\n"));
    }

    @Test
    public void historyKeepsEachRouteOnceTheEightNewestFirstAndTheHomeShowsFourToTakeUp() {
        Activity home = TrainRoutes.open("train_home", null);
        // The history controller is taken from the page's fragment so routes can be added without
        // running searches. Each route is stored as departure---arrival.
        TrainHomeSearchDataController history = ((TrainMainFragment) TrainRoutes.page(home)).getmSharedPreferencesControl();
        // Adds nine routes, from 始1 (oldest) to 始9 (newest).
        for (int i = 1; i <= 9; i++) {
            history.addSearchCity("始" + i + "---终" + i);
        }
        // Adding 始3 again moves it to the front instead of keeping a second copy.
        history.addSearchCity("始3---终3");
        StringBuilder kept = new StringBuilder();
        for (Map<String, String> route : history.getSearchHistory()) {
            kept.append(route.get("train_search_city")).append(' ');
        }
        // Eight routes are kept. When the ninth route was added, the oldest, 始1, fell off, leaving
        // 始9 to 始2. The repeated 始3 then moved to the front: 始3, 始9, 始8, 始7, 始6, 始5, 始4, 始2.
        assertEquals("始3---终3 始9---终9 始8---终8 始7---终7 始6---终6 始5---终5 始4---终4 始2---终2 ", kept.toString());

        // A new home fills its boxes from the newest route, 始3 to 终3. The date is tomorrow because
        // no date was saved.
        home = TrainRoutes.open("train_home", null);
        assertTrue(screen(home).contains("始3\n终3\n" + monthDay(inDays(1)) + "\n"));
        // Only the four newest routes show before the clear button.
        assertTrue(screen(home).contains("\n始3\n—\n终3\n始9\n—\n终9\n始8\n—\n终8\n始7\n—\n终7\n清除历史\n"));
        ((View) find(home, "始9").getParent()).performClick();
        assertTrue(screen(home).contains("始9\n终9\n" + monthDay(inDays(1)) + "\n"));
        // Clearing hides the history block and empties the stored list.
        find(home, "清除历史").performClick();
        assertFalse(screen(home).contains("清除历史"));
        assertTrue(history.getSearchHistory().isEmpty());
    }

    @Test
    public void linkArgumentsFillTheSearchAndAMalformedDateIsLeftOut() {
        Bundle args = new Bundle();
        args.putString("depCity", "南京");
        args.putString("arrCity", "苏州");
        // 2030-1 is not a full date, so the home leaves it out and keeps tomorrow. The stations
        // still come from the link.
        args.putString("depDate", "2030-1");
        // An isStudent value of 1 checks the student box.
        args.putString("isStudent", "1");
        Activity home = TrainRoutes.open("train_home", args);
        assertTrue(screen(home).contains("南京\n苏州\n" + monthDay(inDays(1)) + "\n"));
        assertTrue(((CheckBox) home.findViewById(R.id.switch_filter_student)).isChecked());

        // The same bundle with a well-formed date seven days ahead does set the date.
        args.putString("depDate", inDays(7));
        assertTrue(screen(TrainRoutes.open("train_home", args)).contains("南京\n苏州\n" + monthDay(inDays(7)) + "\n"));
    }

    @Test
    public void tipsThatFailLeaveTheYellowHeaderHidden() {
        // The home/transit answers carry no tips for the home, so the sale tip text never appears
        // and the header stays GONE.
        TrainRoutes.gatewayData("home/transit");
        Activity home = TrainRoutes.open("train_home", null);
        assertFalse(screen(home).contains("元旦火车票今日开售"));
        assertEquals(View.GONE, home.findViewById(R.id.train_main_header).getVisibility());
    }

    static String monthDay(String day) {
        // Turns a yyyy-MM-dd day into the home's month-day text. For 2030-10-05, positions 5 to 7
        // give 10 and position 8 onward gives 05, so the result is 10月05日. The input must keep
        // that layout.
        return day.substring(5, 7) + "月" + day.substring(8) + "日";
    }

    static String screen(Activity activity) {
        // Runs pending work first, so the text dump sees views that are filled after a click.
        TrainRoutes.idle();
        return TrainRoutes.texts(activity);
    }

    /** Clicks the view and returns the page it opened for a result. */
    static Activity open(Activity from, View clicked) {
        clicked.performClick();
        // Peeking leaves the intent in place for TrainRoutes.follow. The assert fails at once when
        // the click started nothing for a result.
        ShadowActivity.IntentForResult opened = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(opened);
        return TrainRoutes.follow(from);
    }

    /** Taps the row that starts with the text on the page, and hands the page's result to the caller. */
    static void answer(Activity caller, Activity page, String row) {
        find(page, row).performClick();
        // A row tap must finish the page; a page still open has set no result to hand back.
        assertTrue(page.isFinishing());
        TrainRoutes.answer(caller, page);
    }

    /** The first view (depth first) whose text starts with the text, or an empty one with that hint. */
    static View find(Activity page, String text) {
        // Pending work runs before the search, so rows that are filled late are still found.
        TrainRoutes.idle();
        View found = find(page.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        // Hidden views are skipped. A view matches when its text starts with the given text, so 始3
        // matches a view reading 始3 and more, or when its hint equals the text, which finds empty
        // boxes.
        if (view instanceof TextView && view.isShown() && (((TextView) view).getText().toString().startsWith(text)
                || String.valueOf(((TextView) view).getHint()).equals(text))) {
            return view;
        }
        // For a view that is not a group, the loop ends at once. Children are searched in order
        // and the first hit wins, so earlier siblings shadow later ones.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
