package com.taobao.trip.train.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** A view model's event reaches its page, which opens the route the event names and takes back its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ViewModelEventTest {

    private static String inDays(int days) {
        return DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + days * 24L * 3600 * 1000);
    }

    /** The detail's gateway data (list/detail) answering for the given day: the page takes the answer's date. */
    private static void detailDataOn(String date) throws Exception {
        Path from = Paths.get(ViewModelEventTest.class.getClassLoader().getResource("list/detail").toURI());
        Path to = Files.createTempDirectory("detail");
        for (String name : new String[]{"mtop.trip.train.trainnosearch.json", "mtop.trip.train.trainnosearch2.json"}) {
            String json = new String(Files.readAllBytes(from.resolve(name)), StandardCharsets.UTF_8);
            Files.write(to.resolve(name), json.replace("2030-10-01", date).getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty(MTopGateway.DIR_PROPERTY, to.toString());
    }

    private static String lastAskedDate() {
        List<Object> requests = MTopGateway.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i) instanceof TrainNoDetailNet.Request) {
                return ((TrainNoDetailNet.Request) requests.get(i)).depDate;
            }
        }
        return null;
    }

    /** The calendar's row of the day. */
    private static View dayRow(View view, String day) {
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
    public void detailDateBarOpensTheCalendarAndAsksForThePickedDay() throws Exception {
        detailDataOn(inDays(2));
        Bundle args = new Bundle();
        args.putString("dep_location", "北京南");
        args.putString("arr_location", "上海虹桥");
        args.putString("train_no", "G101");
        args.putString("dep_date", inDays(2));
        Activity detail = TrainRoutes.open("train_no_detail", args);
        assertEquals(inDays(2), lastAskedDate());

        detail.findViewById(R.id.trip_common_calendarnavbar_middle).performClick();
        TrainRoutes.idle();
        ShadowActivity.IntentForResult opened = shadowOf(detail).peekNextStartedActivityForResult();
        assertEquals(403, opened.requestCode);
        Activity calendar = TrainRoutes.follow(detail);
        assertEquals("com.taobao.trip.train.ui.calendar.TrainCalendarFragment", calendar.getIntent().getStringExtra(NavHelper.EXTRA_FRAGMENT));

        // the day picked there comes back to the page, which asks for it
        detailDataOn(inDays(5));
        TrainRoutes.idle();
        dayRow(calendar.getWindow().getDecorView(), inDays(5)).performClick();
        assertTrue(calendar.isFinishing());
        shadowOf(detail).receiveResult(opened.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        TrainRoutes.idle();

        assertEquals(inDays(5), lastAskedDate());
        String shown = TrainRoutes.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(Utils.formatDateWithWeekday(inDays(5))));
    }
}
