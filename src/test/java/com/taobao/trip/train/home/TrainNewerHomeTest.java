/*
 * Drives the newer home page, reached from the launcher activity with canned gateway answers for
 * each test, and checks its cards, its search card and the page that search opens. It reuses open,
 * answer, screen and monthDay from TrainHomeTest, so each flow goes click, follow the started
 * page, tap a row, hand the result back. Each test starts with no saved history or date and no
 * located city, so the search card shows 上海 to 北京 unless a step changes it.
 */
package com.taobao.trip.train.home;

import static com.taobao.trip.train.TrainRoutes.inDays;
import static com.taobao.trip.train.TrainRoutes.opened;
import static com.taobao.trip.train.home.TrainHomeTest.answer;
import static com.taobao.trip.train.home.TrainHomeTest.monthDay;
import static com.taobao.trip.train.home.TrainHomeTest.open;
import static com.taobao.trip.train.home.TrainHomeTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The newer home (home/ZenvelixTrainHomeActivity) started from the launcher, with its cards' gateway data:
 * the cards show, and its search card chooses stations and a date and searches as the home does.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainNewerHomeTest {

    @Before
    public void setUp() {
        // Emptied so the search card starts at its defaults instead of a route saved by another
        // test.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setTrainSearchHistory("");
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setTrainSearchDate("");
        System.clearProperty("location.city");
        // Tests that need other answers switch before opening the home.
        TrainRoutes.gatewayData("home/gateway");
    }

    static Activity newerHome() {
        // The launcher is fully set up first, and the newer home is started from it. The page that
        // TrainRoutes.follow picks up from that start is returned, so the home opens as it would
        // from the launcher.
        Activity launcher = Robolectric.buildActivity(TrainActivity.class).setup().get();
        launcher.startActivity(new Intent(launcher, ZenvelixTrainHomeActivity.class));
        return TrainRoutes.follow(launcher);
    }

    @Test
    public void newerHomeShowsItsCardsAndSearchesLikeTheHome() {
        Activity home = newerHome();
        String shown = screen(home);
        // Each string is a card or a line that the home/gateway answers put on the screen. The
        // assert message names the missing string and dumps the whole screen.
        for (String card : new String[]{"12306账号购票更便捷", "机票特价", "汽车票9折", "上海\n北京\n", "登录12306",
                "在线选座\n靠窗过道任你选\n", "·上海出发\n西湖一日游\n", "学生票可在线购买"}) {
            assertTrue(card + " in\n" + shown, shown.contains(card));
        }

        // The arrival box takes 南京南, and the date box takes a day three days ahead. The departure
        // stays at its default, 上海.
        Activity stations = open(home, home.findViewById(R.id.search_card_arr));
        answer(home, stations, "南京南");
        Activity calendar = open(home, home.findViewById(R.id.search_card_date));
        answer(home, calendar, inDays(3));
        assertTrue(screen(home).contains("上海\n南京南\n"));
        assertTrue(screen(home).contains(monthDay(inDays(3))));

        home.findViewById(R.id.search_card_submit).performClick();
        Intent list = opened(home);
        assertEquals("上海", list.getStringExtra("dep_location"));
        assertEquals("南京南", list.getStringExtra("arr_location"));
        assertEquals(inDays(3), list.getStringExtra("dep_date"));
        // A second newer home reads back the route that the search saved.
        assertTrue(screen(newerHome()).contains("上海\n南京南\n"));
    }

    @Test
    public void theStudentDatesOfTheNewerHomeStopAStudentSearchOutsideThem() {
        // Under the home/student answers, a student search on the default date is stopped before
        // any page opens.
        TrainRoutes.gatewayData("home/student");
        Activity home = newerHome();
        // Turns the student filter on before searching.
        home.findViewById(R.id.switch_filter_student).performClick();
        home.findViewById(R.id.search_card_submit).performClick();
        TrainRoutes.idle();
        // The latest dialog asks for another departure date, and no page has been started.
        assertTrue(TrainRoutes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("学生票仅限寒暑假购买。\n请更改出发日期"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutItsCardsTheNewerHomeStillSearches() {
        // The home/nocards answers leave the seat card out. The search card still shows the
        // defaults and opens the list.
        TrainRoutes.gatewayData("home/nocards");
        Activity home = newerHome();
        String shown = screen(home);
        assertFalse(shown, shown.contains("在线选座"));
        assertTrue(shown, shown.contains("上海\n北京\n"));
        home.findViewById(R.id.search_card_submit).performClick();
        assertEquals("北京", opened(home).getStringExtra("arr_location"));
    }

    @Test
    public void anAnswerWithoutDataLeavesTheNewerHomeSearching() {
        // Even with the home/nodata answers, the home shows the default stations and searches to
        // 北京.
        TrainRoutes.gatewayData("home/nodata");
        Activity home = newerHome();
        assertTrue(screen(home), screen(home).contains("上海\n北京\n"));
        home.findViewById(R.id.search_card_submit).performClick();
        assertEquals("北京", opened(home).getStringExtra("arr_location"));
    }
}
