/*
 * Drives the train list screen under Robolectric with canned gateway data. Each test opens the
 * screen for a departure, an arrival and a date, then lets pending work settle. It then reads the
 * shown text, the adapter's rows and the last request of each type the screen sent. The first test
 * walks one screen through sorting, both filters, the flight and bus tabs and a tap on a train, so
 * each step depends on the state the steps before it left. clickRow is also used by the transit
 * tests in this package.
 */
package com.taobao.trip.train.list;

import static com.taobao.trip.train.TrainRoutes.inDays;
import static com.taobao.trip.train.TrainRoutes.last;
import static com.taobao.trip.train.TrainRoutes.settle;
import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainFlightTabNet;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.traindetail.TrainDetailPageActivity;
import com.taobao.trip.train.ui.list.TrainListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainListTest {

    /**
     * The gateway data is set before the screen opens, so the screen's first requests are answered
     * from it. The fixed Beijing–Shanghai route and the 2030-10-01 date are what the assertions
     * below compare against.
     */
    private static Activity openList(String data) {
        TrainRoutes.gatewayData(data);
        Bundle args = new Bundle();
        args.putString("dep_location", "北京");
        args.putString("arr_location", "上海");
        args.putString("dep_date", "2030-10-01");
        Activity screen = TrainRoutes.open("train_list", args);
        settle(500);
        return screen;
    }

    /**
     * Only rows the ListView has laid out are searched, so a row scrolled off screen is reported
     * as missing. The adapter position is the child index plus the first visible position: child 2
     * with first visible position 5 clicks position 7.
     */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TrainRoutes.texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(text + " not on the list");
    }

    @Test
    public void listsSortsFiltersSwitchesTabsAndOpensATrain() {
        Activity screen = openList("list/search");
        assertTrue(screen instanceof TrainListActivity);
        // trains lists the adapter's train numbers in order, each followed by a space, so three
        // trains leave a trailing space.
        assertEquals("G101 D311 T109 ", trains(screen));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("3趟列车"));
        // last gives the most recent request of that class, here the search the screen sent on
        // opening.
        TrainStationToStationQueryNet.TrainListRequest asked = last(TrainStationToStationQueryNet.TrainListRequest.class);
        assertEquals("北京", asked.getDepLocation());
        assertEquals("2030-10-01", asked.getDepDate());

        // sort: the latest departures first, asked of the server
        screen.findViewById(R.id.trip_ll_sort_time).performClick();
        settle(300);
        clickRow((ListView) screen.findViewById(R.id.trip_train_list_lv_sort), "最晚出发");
        settle(300);
        // Choosing 最晚出发 sends a new list request whose sort type is 2.
        assertEquals(2, last(TrainStationToStationQueryNet.TrainListRequest.class).getSortType());
        assertTrue(texts(screen).contains("最晚出发"));

        // filter: high-speed trains only, on the loaded list
        screen.findViewById(R.id.trip_ll_filter_train_type).performClick();
        settle(300);
        clickRow((ListView) screen.findViewById(R.id.trip_train_list_lv_sort), "高铁动车");
        settle(300);
        shown = texts(screen);
        // After the high-speed filter only the G and D trains remain. The count line follows them,
        // going from 3 to 2.
        assertTrue(shown, shown.contains("G101") && shown.contains("D311"));
        assertFalse(shown, shown.contains("T109"));
        assertTrue(shown, shown.contains("2趟列车"));

        // the combined filter lists the stations; a seat keeps the trains that have it, 不限 brings the others back
        View panel = screen.findViewById(R.id.filter_view_list);
        screen.findViewById(R.id.trip_ll_filter_train_seat).performClick();
        assertTrue(TrainRoutes.texts(panel), TrainRoutes.texts(panel).contains("北京南"));
        TrainRoutes.find(panel, "坐席类型").performClick();
        TrainRoutes.find(panel, "二等座").performClick();
        TrainRoutes.find(panel, "确定").performClick();
        settle(300);
        // With 二等座 chosen, G101 stays and D311 drops out in this data. Choosing 不限 afterwards
        // brings both back.
        assertTrue(texts(screen), texts(screen).contains("G101") && !texts(screen).contains("D311"));
        screen.findViewById(R.id.trip_ll_filter_train_seat).performClick();
        TrainRoutes.find(panel, "坐席类型").performClick();
        TrainRoutes.find(panel, "不限").performClick();
        TrainRoutes.find(panel, "确定").performClick();
        settle(300);
        assertTrue(texts(screen), texts(screen).contains("G101") && texts(screen).contains("D311"));

        // the flight and bus tabs
        ((TrainListActivity) screen).switchTab(1);
        settle(300);
        Bundle flights = tab(screen, "flight");
        assertEquals("北京 上海 2030-10-01", flights.getString("depName") + " " + flights.getString("arrName") + " " + flights.getString("leaveDate"));
        // on the flight tab the calendar is the cheapest-flight calendar; its date comes back to the list
        screen.findViewById(R.id.trip_common_calendarnavbar_middle).performClick();
        // The calendar is opened outside this module, so its intent is read from NavHelper's
        // outside pages, taking the last entry.
        Intent calendar = NavHelper.getOutsidePages().get(NavHelper.getOutsidePages().size() - 1);
        assertEquals("page://flight_lowprice_calendar", calendar.getDataString());
        assertEquals("BJS", calendar.getStringExtra("dep_iata_code"));
        assertEquals("SHA", calendar.getStringExtra("arr_iata_code"));
        String picked = inDays(5);
        // The picked date is handed back as a RESULT_OK result under the request code the screen
        // handles. The flight tab's next request carries it, and the bus tab opened afterwards
        // shows it too, so the date is shared across tabs.
        deliverResult(screen, 10002, new Intent().putExtra("date", picked));
        settle(300);
        assertEquals(picked, last(TrainFlightTabNet.TrainFlightTabRequest.class).getDepDate());
        ((TrainListActivity) screen).switchTab(2);
        settle(300);
        Bundle buses = tab(screen, "bus");
        assertEquals("北京 上海 " + picked, buses.getString("fromName") + " " + buses.getString("toName") + " " + buses.getString("depDate"));

        // a train opens its detail
        ((TrainListActivity) screen).switchTab(0);
        settle(300);
        // Back on tab 0, the train list sits inside a RefreshViewLayout, and its content view is
        // the ListView that clickRow searches.
        clickRow((ListView) ((RefreshViewLayout) screen.findViewById(R.id.train_list_listview)).getContentView(), "G101");
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainDetailPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("G101", opened.getStringExtra("train_no"));
        assertEquals("2030-10-01", opened.getStringExtra("dep_date"));
    }

    @Test
    public void aPastDateIsAskedAsToday() {
        // The screen opens with yesterday's date, and both the flight tab request and the train
        // list request must carry today's date.
        TrainRoutes.gatewayData("list/search");
        String today = inDays(0);
        Bundle args = new Bundle();
        args.putString("dep_location", "北京");
        args.putString("arr_location", "上海");
        args.putString("dep_date", inDays(-1));
        TrainRoutes.open("train_list", args);
        settle(500);
        assertEquals(today, last(TrainFlightTabNet.TrainFlightTabRequest.class).getDepDate());
        assertEquals(today, last(TrainStationToStationQueryNet.TrainListRequest.class).getDepDate());
    }

    @Test
    public void withoutTabsOnlyTheTrainListShowsAndALateOrFailedAnswerIsHandled() {
        // With the notabs data, the tab container is hidden and no flight text shows.
        Activity screen = openList("list/notabs");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("G101") && !shown.contains("飞机"));
        assertFalse(screen.findViewById(R.id.train_list_act_tab_container).isShown());

        // a result for another date (a late answer) leaves the list as it is
        TrainRoutes.gatewayData("list/late");
        ((com.taobao.trip.train.ui.TrainListFragment) ((TrainListActivity) screen).getSupportFragmentManager()
                .getFragments().get(0)).requestListData(dates("2030-10-02"));
        settle(500);
        // The request went out for 2030-10-02, but the answer leaves the shown trains as they
        // were, and K99 never appears.
        assertEquals("2030-10-02", last(TrainStationToStationQueryNet.TrainListRequest.class).getDepDate());
        assertTrue(texts(screen).contains("G101") && !texts(screen).contains("K99"));

        // no trains: the server's reason shows
        Activity failed = openList("list/noresult");
        assertTrue(texts(failed), texts(failed).contains("该日期的车次已停售"));

        // no direct trains: the transit row shows and opens the transit plans
        Activity transfer = openList("list/transfer");
        shown = texts(transfer);
        assertTrue(shown, shown.contains("中转方案") && shown.contains("可经南京南中转"));
        // The transit row is a list row and is tapped like a train. Its intent carries the arrival
        // city and the date.
        clickRow((ListView) ((RefreshViewLayout) transfer.findViewById(R.id.train_list_listview)).getContentView(), "中转方案");
        Intent plans = shadowOf(transfer).getNextStartedActivity();
        assertEquals("上海", plans.getStringExtra("to"));
        assertEquals("2030-10-01", plans.getStringExtra("date"));
    }

    @Test
    public void theDateBarMovesWithinTheSaleDays() {
        TrainRoutes.gatewayData("list/search");
        Bundle args = new Bundle();
        args.putString("dep_location", "北京");
        args.putString("arr_location", "上海");
        args.putString("dep_date", inDays(0));
        Activity screen = TrainRoutes.open("train_list", args);
        settle(500);
        // On today's date the previous-day button is hidden. One step forward shows it and asks
        // for tomorrow; one step back asks for today again.
        assertFalse(screen.findViewById(R.id.trip_common_calendarnavbar_pre).isShown());
        screen.findViewById(R.id.trip_common_calendarnavbar_next).performClick();
        settle(300);
        assertEquals(inDays(1), last(TrainFlightTabNet.TrainFlightTabRequest.class).getDepDate());
        assertTrue(screen.findViewById(R.id.trip_common_calendarnavbar_pre).isShown());
        screen.findViewById(R.id.trip_common_calendarnavbar_pre).performClick();
        settle(300);
        assertEquals(inDays(0), last(TrainFlightTabNet.TrainFlightTabRequest.class).getDepDate());
    }

    /** The trains the list's adapter holds, by number, in its order. */
    private static String trains(Activity screen) {
        android.widget.ListAdapter rows = ((ListView) ((RefreshViewLayout) screen.findViewById(R.id.train_list_listview)).getContentView()).getAdapter();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Adapter items that are not TrainsBean are skipped, so only train numbers are
            // collected.
            if (rows.getItem(i) instanceof com.taobao.trip.crossbusiness.train.model.TrainListItem.TrainsBean) {
                numbers.append(((com.taobao.trip.crossbusiness.train.model.TrainListItem.TrainsBean) rows.getItem(i)).getTrainNo()).append(' ');
            }
        }
        return numbers.toString();
    }

    /** The list the train list asked of another module's tab (its flight or bus list page). */
    private static Bundle tab(Activity screen, String tag) {
        // The fragment is found by its tag, "flight" or "bus". An unknown tag gives null from
        // findFragmentByTag, and getRequest then throws a NullPointerException.
        return ((com.taobao.trip.crossbusiness.main.ui.CrossListFragment) ((TrainListActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)).getRequest();
    }

    /**
     * The Bundle holds only the dep_date key, which is all the late-answer step passes to
     * requestListData.
     */
    private static Bundle dates(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("dep_date", date);
        return bundle;
    }

    private static void deliverResult(Activity screen, int requestCode, Intent data) {
        try {
            // onActivityResult is protected, so it is reached by reflection. Looking it up on
            // Activity and invoking it on the screen still runs TrainListActivity's override,
            // because invoke dispatches virtually.
            java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            // The result code is always RESULT_OK, so only the success path is exercised.
            result.invoke(screen, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown as an AssertionError, so the test fails with the
            // cause attached.
            throw new AssertionError(e);
        }
    }
}
