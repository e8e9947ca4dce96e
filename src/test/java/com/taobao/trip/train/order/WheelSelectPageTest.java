/*
 * Opens the wheel selection page through the routes helper with three serialized choices and a
 * preselected value, and checks that the column lists them starting at the preselected one. It
 * then turns the column to another item, presses OK and reads the result that the page set before
 * finishing.
 */
package com.taobao.trip.train.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.trip.commonui.widget.wheel.WheelView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.ui.TrainWheelSelectFragment;
import com.taobao.trip.train.ui.TrainWheelSelectFragment.WheelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 15: the wheel shows the caller's choices, starting at its current one, and hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
public class WheelSelectPageTest {

    @Test
    public void theChosenItemComesBackToTheCaller() {
        ArrayList<WheelData> data = new ArrayList<>();
        data.add(new WheelData("成人", "1"));
        data.add(new WheelData("儿童", "2"));
        data.add(new WheelData("学生", "3"));
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        // The preselection is matched by value, not by position: "2" is the second entry's value,
        // so the wheel is expected to start at index 1.
        args.putString("select", "2");
        Activity wheel = TrainRoutes.open("train_wheel_select", args);
        WheelView column = (WheelView) wheel.findViewById(R.id.wheelview_second);
        assertTrue(TrainRoutes.texts(column).contains("学生"));
        assertEquals(1, column.getCurrentItem());

        // Index 2 is the third entry, so the result extras must carry its value "3" and its label.
        column.setCurrentItem(2);
        wheel.findViewById(R.id.passenger_btn_ok).performClick();
        // Robolectric's shadow keeps the intent and code given to setResult, so they can still be
        // read after the click has finished the page.
        Intent result = shadowOf(wheel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
        assertEquals("3", result.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_VALUE));
        assertEquals("学生", result.getStringExtra(TrainWheelSelectFragment.KEY_RESULT_DESC));
        assertTrue(wheel.isFinishing());
    }
}
