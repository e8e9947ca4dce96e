/*
 * Builds the failed seat occupation alert directly, giving it a tip text, a failure type, a title
 * flag and a callback that records each call into the shared actions list. Each test checks the
 * shown texts and title visibility, clicks the buttons, and compares the recorded calls as one
 * string, which also fixes their order.
 */
package com.taobao.trip.train.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The alert of a failed seat occupation: the failure decides what its left button offers. */
@RunWith(RobolectricTestRunner.class)
public class TrainZhanZuoFailedViewTest {

    /**
     * Both callbacks append here in call order; JUnit makes a new test instance for each test, so
     * each test starts with this list empty.
     */
    private final List<String> actions = new ArrayList<String>();

    /**
     * The type picks the left button's label and the number it passes to leftBtnAction; showTitle
     * decides whether the title view is shown.
     */
    private TrainZhanZuoFailedView alert(int type, boolean showTitle) {
        return new TrainZhanZuoFailedView(RuntimeEnvironment.getApplication(), "12306账号需要核验", type, showTitle,
                new TrainZhanzuoFailedCallback() {
                    @Override
                    public void leftBtnAction(int leftBtnType) {
                        actions.add("left " + leftBtnType);
                    }

                    @Override
                    public void toDaiGou() {
                        actions.add("daigou");
                    }
                });
    }

    /**
     * The id must name a TextView inside the alert, otherwise the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void accountFailureOffersAnotherAccountOrBuyingForTheUser() {
        TrainZhanZuoFailedView view = alert(TrainZhanZuoFailedView.TO_LOGIN_12306, false);

        assertEquals("12306账号需要核验", text(view, R.id.train_passenger_zhanzuo_tip));
        assertEquals("换12306账号", text(view, R.id.to_login_12306));
        assertEquals(View.GONE, view.findViewById(R.id.zhanzuo_failed_title).getVisibility());

        view.findViewById(R.id.to_login_12306).performClick();
        view.findViewById(R.id.to_daigou).performClick();
        // The left button reports 2 for the account failure type, and the to_daigou button reaches
        // toDaiGou, so the two clicks record "left 2" and then "daigou".
        assertEquals("[left 2, daigou]", actions.toString());
    }

    @Test
    public void passengerFailureOffersDeletingThePassenger() {
        TrainZhanZuoFailedView view = alert(TrainZhanZuoFailedView.TO_DEL_CONTACT, true);

        // The same left button id carries another label for the passenger failure type, and its
        // click reports 3 instead of 2.
        assertEquals("删除常旅客", text(view, R.id.to_login_12306));
        assertEquals(View.VISIBLE, view.findViewById(R.id.zhanzuo_failed_title).getVisibility());
        view.findViewById(R.id.to_login_12306).performClick();
        assertEquals("[left 3]", actions.toString());
    }
}
