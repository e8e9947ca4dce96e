package com.taobao.trip.train.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.traindetail.TrainDetailPageActivity;
import com.taobao.trip.train.ui.list.TrainListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainListTest {

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String texts(Activity screen) {
        return TrainRoutes.texts(screen.getWindow().getDecorView());
    }

    private static Activity openList(String data) {
        TrainRoutes.gatewayData(data);
        Bundle args = new Bundle();
        args.putString("dep_location", "北京");
        args.putString("arr_location", "上海");
        args.putString("dep_date", "2030-10-01");
        Activity screen = TrainRoutes.open("train_list", args);
        wait(500);
        return screen;
    }

    private static TrainStationToStationQueryNet.TrainListRequest lastListRequest() {
        List<Object> requests = MTopGateway.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i) instanceof TrainStationToStationQueryNet.TrainListRequest) {
                return (TrainStationToStationQueryNet.TrainListRequest) requests.get(i);
            }
        }
        return null;
    }

    private static void clickRow(ListView list, String text) {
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
        String shown = texts(screen);
        assertTrue(shown, shown.contains("G101  06:43 北京南 → 12:40 上海虹桥"));
        assertTrue(shown, shown.contains("T109"));
        assertTrue(shown, shown.contains("3趟列车"));
        TrainStationToStationQueryNet.TrainListRequest asked = lastListRequest();
        assertEquals("北京", asked.getDepLocation());
        assertEquals("2030-10-01", asked.getDepDate());

        // sort: the latest departures first, asked of the server
        screen.findViewById(R.id.trip_ll_sort_time).performClick();
        wait(300);
        clickRow((ListView) screen.findViewById(R.id.trip_train_list_lv_sort), "最晚出发");
        wait(300);
        assertEquals(2, lastListRequest().getSortType());
        assertTrue(texts(screen).contains("最晚出发"));

        // filter: high-speed trains only, on the loaded list
        screen.findViewById(R.id.trip_ll_filter_train_type).performClick();
        wait(300);
        clickRow((ListView) screen.findViewById(R.id.trip_train_list_lv_sort), "高铁动车");
        wait(300);
        shown = texts(screen);
        assertTrue(shown, shown.contains("G101") && shown.contains("D311"));
        assertFalse(shown, shown.contains("T109"));
        assertTrue(shown, shown.contains("2趟列车"));

        // the flight and bus tabs
        ((TrainListActivity) screen).switchTab(1);
        wait(300);
        assertTrue(texts(screen).contains("机票 北京 → 上海 2030-10-01"));
        ((TrainListActivity) screen).switchTab(2);
        wait(300);
        assertTrue(texts(screen).contains("汽车票 北京 → 上海 2030-10-01"));

        // a train opens its detail
        ((TrainListActivity) screen).switchTab(0);
        wait(300);
        clickRow((ListView) ((RefreshViewLayout) screen.findViewById(R.id.train_list_listview)).getContentView(), "G101");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainDetailPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("G101", opened.getStringExtra("train_no"));
        assertEquals("2030-10-01", opened.getStringExtra("dep_date"));
    }
}
