/*
 * Tests the grab selection screens, each opened by route name through TrainRoutes.open and each
 * expected to finish with RESULT_OK and hand its choice back in the result intent, which result
 * checks and returns. setUp selects the grab/choices gateway data before every test. Lists go
 * through laidOut before their children are read or clicked. The screens covered are the train
 * list, the seat grid, the stop time, and the recommended trains and seats with their repeat-order
 * check. The last test changes the data's repeatGrabOrder value so that the first tap meets the
 * repeat notice.
 */
package com.taobao.trip.train.grab;

import static com.taobao.trip.train.grab.GrabPages.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/** Job 22: the grab page's choices (trains, seats, recommended seats, stop time), each handed back as a result. */
@RunWith(RobolectricTestRunner.class)
public class GrabChoicesTest {

    @Before
    public void setUp() {
        // Every test starts from this data set; the last test selects a changed copy of it.
        TrainRoutes.gatewayData("grab/choices");
    }

    /**
     * Route arguments shared by the train and seat screens: one trip on one date, given both as a
     * single date and as the multi-date list.
     */
    private static Bundle route() {
        Bundle args = new Bundle();
        args.putString("dep_location", "杭州");
        args.putString("arr_location", "北京");
        args.putString("dep_date", "2030-01-20");
        args.putString("multi_dep_date", "2030-01-20");
        return args;
    }

    private static Intent result(Activity screen) {
        // Fails unless the screen has finished with RESULT_OK, and returns the result intent for
        // the caller's checks.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void trainsChosenFromTheListComeBack() {
        Activity screen = TrainRoutes.open("train_grab_select_train_list", route());
        ListView list = laidOut((ListView) screen.findViewById(R.id.qiang_lv_search_results));
        String shown = TrainRoutes.texts(list);
        assertTrue(shown, shown.contains("G20") && shown.contains("G32") && shown.contains("Z10"));

        // none chosen yet: the page asks for one
        screen.findViewById(R.id.qiang_btn_train_finish).performClick();
        assertEquals("至少选择1个车次", ShadowToast.getTextOfLatestToast());

        // Rows 1 and 2 are tapped, but row 2's train is no longer sold, so only row 1 ends up
        // checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(2), 2, 2); // a train that is no longer sold is not chosen
        assertTrue(((CheckBox) laidOut(list).getChildAt(1).findViewById(R.id.trip_train_list_checkbox)).isChecked());
        screen.findViewById(R.id.qiang_btn_train_finish).performClick();
        TrainRoutes.idle();

        // The seat query lists only G32, showing the unsold train was not added.
        assertEquals("G32", TrainRoutes.last(TrainQiangQuerySeatNet.Request.class).getTrains());
        Intent back = result(screen);
        // The default of 0 makes a missing train type extra fail this check.
        assertEquals(1, back.getIntExtra("train_type_key", 0));
        assertEquals("2030-01-20", back.getStringExtra("dep_date"));
        ArrayList<TrainListItem.TrainsBean> trains = (ArrayList<TrainListItem.TrainsBean>) back.getSerializableExtra("current_trains");
        assertEquals(1, trains.size());
        assertEquals("G32", trains.get(0).getTrainNo());
    }

    @Test
    public void seatsChosenComeBackWithTheirStopTimes() {
        Bundle args = route();
        // Train type 8 with two high-speed trains makes the grid show high-speed seats.
        args.putString("trains", "G20,G32");
        args.putString("train_type", "8");
        Activity screen = TrainRoutes.open("train_grab_sel_seats", args);
        View seats = laidOut(screen.findViewById(R.id.ssv_gd));
        String shown = TrainRoutes.texts(seats);
        assertTrue(shown, shown.contains("高铁/动车") && shown.contains("二等座") && shown.contains("一等座"));

        // a high-speed train needs a high-speed seat
        screen.findViewById(R.id.qiang_seat_tv_yes).performClick();
        assertEquals("亲,请至少选择一种坐席", ShadowToast.getTextOfLatestToast());

        ListView grid = (ListView) seats.findViewById(R.id.train_grab_select_seat_gv);
        // Checking the second cell, first class, is enough for the finish button to accept.
        laidOut(grid).getChildAt(1).findViewById(R.id.cb_choose).performClick();
        screen.findViewById(R.id.qiang_seat_tv_yes).performClick();

        Intent back = result(screen);
        assertEquals("一等座", back.getStringExtra("showText"));
        // The choice comes back three ways: its label, its code 3, and a JSON map under the
        // highSpeed key.
        assertEquals("3", back.getStringExtra("result"));
        assertEquals("{\"highSpeed\":\"3\"}", back.getStringExtra("grabSeats"));
        // Stop times come back inside the time bundle under timelist; the second one holds the
        // three-hours label.
        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> times = back.getBundleExtra("time").getParcelableArrayList("timelist");
        assertEquals("发车前3小时", times.get(1).getTimeStr());
    }

    @Test
    public void aStopTimeChosenComesBack() {
        // Two stop times are built with the first selected, so a tap on the second shows whether
        // the selection moves.
        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> times = new ArrayList<>();
        for (String text : new String[]{"发车前1小时", "发车前3小时"}) {
            TrainQiangGetSeatBean.GrabStopTimeBean time = new TrainQiangGetSeatBean.GrabStopTimeBean();
            time.setTimeStr(text);
            times.add(time);
        }
        times.get(0).setSelected(true);
        Bundle args = new Bundle();
        args.putParcelableArrayList("timelist", times);
        Activity screen = TrainRoutes.open("train_grab_sel_time", args);
        ViewGroup list = laidOut((ViewGroup) screen.findViewById(R.id.list_grab_stop_time));
        assertTrue(TrainRoutes.texts(list).contains("发车前3小时"));
        // The result shows a single choice: the first entry is cleared when the second is picked.
        list.getChildAt(1).performClick();

        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> back = result(screen).getParcelableArrayListExtra("time");
        assertFalse(back.get(0).isSelected());
        assertTrue(back.get(1).isSelected());
    }

    /** The recommendation page for a grab of G20 in business class, with the recommendations of grab/choices. */
    private Activity openRecommendSeats() throws Exception {
        TrainGrabRecommendListBean recommend;
        // The recommendations come from a resource file; the \A delimiter makes Scanner return the
        // whole stream as one token, and try-with-resources closes the stream.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("grab/choices/recommend.json")) {
            recommend = JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next(), TrainGrabRecommendListBean.class);
        }
        // The repeat request already holds the original grab, train G20 and seat 4, matching the
        // seat_type argument.
        TrainGrabRepeatOrderNet.Request repeat = new TrainGrabRepeatOrderNet.Request();
        repeat.setTrainNos("G20");
        repeat.setSeats("4");
        Bundle args = new Bundle();
        args.putString("train_type", "8");
        args.putString("seat_type", "{\"highSpeed\":\"4\"}");
        args.putSerializable("repeat_request", repeat);
        args.putSerializable("recommend_data", recommend);
        Activity screen = TrainRoutes.open("train_grab_recommend_seats", args);
        return screen;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendedTrainsChosenComeBackAfterTheRepeatCheck() throws Exception {
        Activity screen = openRecommendSeats();
        ViewGroup trains = laidOut((ViewGroup) screen.findViewById(R.id.train_grab_recommend_train_list));
        String shown = TrainRoutes.texts(trains);
        assertTrue(shown, shown.contains("G36") && shown.contains("成功率高"));
        ((CheckBox) trains.getChildAt(0).findViewById(R.id.cb_choose)).setChecked(true);
        ViewGroup seats = laidOut((ViewGroup) screen.findViewById(R.id.train_grab_recommend_seat_list));
        assertTrue(TrainRoutes.texts(seats).contains("商务座"));
        ((CheckBox) seats.getChildAt(0).findViewById(R.id.cb_choose)).setChecked(true);
        screen.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();

        TrainGrabRepeatOrderNet.Request sent = TrainRoutes.last(TrainGrabRepeatOrderNet.Request.class);
        // The request sent joins the original grab with the chosen recommendation: G20 plus G36,
        // and seat 4 plus seat 9.
        assertEquals("G20,G36", sent.getTrainNos());
        assertEquals("4,9", sent.getSeats());
        Intent back = result(screen);
        // doNext tells the caller to go on after the repeat check passed.
        assertTrue(back.getBooleanExtra("doNext", false));
        ArrayList<TrainGrabRecommendListBean.TrainsBean> chosen = back.getParcelableArrayListExtra("recommend_train");
        assertEquals("G36", chosen.get(0).getTrainNo());
    }

    /** After the repeat notice, the next tap sends the choice as it is then: nothing appended twice, an unchecked seat dropped. */
    @Test
    public void aSecondTapAfterTheRepeatNoticeSendsTheChoiceAsItIsThen() throws Exception {
        // The repeatGrabOrder value in the data is switched from 0 to 1, so the first tap gets the
        // repeat notice.
        TrainRoutes.gatewayDataOn("grab/choices", "\"repeatGrabOrder\":\"0\"", "\"repeatGrabOrder\":\"1\"");
        Activity screen = openRecommendSeats();
        ViewGroup trains = laidOut((ViewGroup) screen.findViewById(R.id.train_grab_recommend_train_list));
        ((CheckBox) trains.getChildAt(0).findViewById(R.id.cb_choose)).setChecked(true);
        CheckBox seat = (CheckBox) laidOut((ViewGroup) screen.findViewById(R.id.train_grab_recommend_seat_list)).getChildAt(0).findViewById(R.id.cb_choose);
        seat.setChecked(true);
        screen.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();
        assertFalse(screen.isFinishing()); // the repeat notice keeps the page

        // The seat is unchecked before the second tap, so the request should no longer carry it.
        seat.setChecked(false);
        screen.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();
        TrainGrabRepeatOrderNet.Request sent = TrainRoutes.last(TrainGrabRepeatOrderNet.Request.class);
        // The trains are listed once, not appended again on the second tap, and only the original
        // seat 4 remains.
        assertEquals("G20,G36", sent.getTrainNos());
        assertEquals("4", sent.getSeats());
        assertEquals("{\"highSpeed\":\"4\"}", sent.getGrabSeats());
    }
}
