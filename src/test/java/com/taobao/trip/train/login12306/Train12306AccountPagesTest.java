/*
 * Exercises the 12306 account management page and the 12306 passenger pages against canned gateway
 * data, with the user signed in before each test. Taps go through the shown views and alerts.
 * After each tap TrainRoutes.idle is called, so the test reads MTopGateway's recorded requests,
 * the toasts and the lists only after the work has run. Several checks read the last or
 * second-to-last recorded request, so the order of taps decides which request is compared.
 */
package com.taobao.trip.train.login12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306AccountsChangeNet;
import com.taobao.trip.train.netrequest.Train12306AccountsDelNet;
import com.taobao.trip.train.netrequest.Train12306PassengerDelNet;
import com.taobao.trip.train.netrequest.Train12306PassengerNet;
import com.taobao.trip.train.netrequest.Train12306PassengersNet;
import com.taobao.trip.train.ui.login.ui.Train12306Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 18 and 19: the bound 12306 accounts (listed, switched, removed) and the 12306 passengers. */
@RunWith(RobolectricTestRunner.class)
public class Train12306AccountPagesTest {

    @Before
    public void signIn() {
        // Every test starts signed in.
        LoginManager.getInstance().login(false);
    }

    private static Object lastRequest() {
        // This throws IndexOutOfBoundsException if nothing has been sent yet. Callers cast the
        // result to the request type they expect, so a different request fails the cast.
        List<Object> sent = MTopGateway.requests();
        return sent.get(sent.size() - 1);
    }

    /** Taps the button of the shown alert that reads text. */
    private static void answerAlert(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Buttons are tried in the order positive, negative, neutral. A button the dialog lacks
        // comes back null and is skipped.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            // contentEquals compares text with the button's CharSequence directly, without
            // converting it to a String first.
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                // idle runs right after the tap, so the caller sees whatever the button's handler
                // started.
                TrainRoutes.idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void accountsAreListedSwitchedAndRemoved() {
        TrainRoutes.gatewayData("login12306/accounts");
        Activity screen = TrainRoutes.open("train_12306_management", null);
        LinearListView list = screen.findViewById(R.id.train_12306_account_list_view);
        // The accounts data gives two rows, and the first one is the account active at the start.
        assertEquals(2, list.getChildCount());
        String rows = TrainRoutes.texts(list);
        assertTrue(rows, rows.contains("zhangsan12306") && rows.contains("lisi12306"));
        assertEquals("zhangsan12306", Train12306Model.get12306BuyerData().getAccount12306Name());

        TrainRoutes.gatewayData("login12306/switched");
        // The row is tapped first, then its switch control.
        list.getChildAt(1).findViewById(R.id.train_12306_mgm_item_view).performClick();
        list.getChildAt(1).findViewById(R.id.train_12306_management_item_changeuser).performClick();
        TrainRoutes.idle();
        // The change request is second to last, because another request follows it once the switch
        // is answered.
        assertEquals("lisi12306", ((Train12306AccountsChangeNet.Request) MTopGateway.requests().get(MTopGateway.requests().size() - 2)).getAccount12306Name());
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("lisi12306", Train12306Model.get12306BuyerData().getAccount12306Name());

        TrainRoutes.gatewayData("login12306/deleted");
        // A long press shows the row's delete control, and the alert must be confirmed before the
        // delete request goes out.
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).findViewById(R.id.train_12306_account_delete).performClick();
        answerAlert("确定");
        assertEquals("zhangsan12306", ((Train12306AccountsDelNet.Request) MTopGateway.requests().get(MTopGateway.requests().size() - 2)).getAccount12306Name());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the removal, one row is left.
        assertEquals(1, list.getChildCount());
        assertTrue(TrainRoutes.texts(list).contains("lisi12306"));

        screen.findViewById(R.id.train_12306_mgm_add_new_account).performClick();
        // While under the account limit, adding an account starts the 12306 sign-in screen.
        assertEquals(Train12306Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountLimitAndFailedListAreShown() {
        TrainRoutes.gatewayData("login12306/passengers");
        // With the passengers data this page shows its error view and hides the list.
        Activity failed = TrainRoutes.open("train_12306_management", null);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.train_12306_net_error).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.train_12306_account_list_view).getVisibility());

        TrainRoutes.gatewayData("login12306/switched");
        // Refreshing with the switched data hides the error. Adding an account then hits the
        // two-account limit: it only shows a toast and starts nothing.
        failed.findViewById(R.id.trip_btn_refresh).performClick();
        TrainRoutes.idle();
        assertEquals(View.GONE, failed.findViewById(R.id.train_12306_net_error).getVisibility());
        failed.findViewById(R.id.train_12306_mgm_add_new_account).performClick();
        assertEquals("最多支持2个12306账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void passengersAreListedAndRemoved() {
        TrainRoutes.gatewayData("login12306/passengers");
        Activity screen = TrainRoutes.open("train_12306_get_passenger_list", null);
        ListView list = screen.findViewById(R.id.train_12306_passenger_list_view);
        String rows = TrainRoutes.texts(list);
        // The rows do not show the ID number in full.
        assertTrue(rows, rows.contains("张三") && rows.contains("学生") && rows.contains("已通过"));
        assertFalse(rows, rows.contains("110101199001011234"));
        // The first load asks with delay 0; reloads after a change ask with delay 1.
        assertEquals(0, ((Train12306PassengersNet.Request) lastRequest()).getDelay());

        // Row 2 is the student passenger, who cannot be edited, so the tap only shows a toast.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("暂不支持学生信息编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        TrainRoutes.gatewayData("login12306/passenger-deleted");
        // The long-click listener is called directly to show row 2's delete control.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        TrainRoutes.idle();
        list.getChildAt(2).findViewById(R.id.train_12306_passenger_delete).performClick();
        // Two alerts come one after the other: first the delete confirmation, then a notice once
        // the delete is answered.
        answerAlert("确认删除");
        assertEquals("李小明", ((Train12306PassengerDelNet.Request) lastRequest()).getPassengerName());
        answerAlert("我知道了");
        // Dismissing the notice reloads the passengers with delay 1, and the removed passenger is
        // gone from the list.
        assertEquals(1, ((Train12306PassengersNet.Request) lastRequest()).getDelay());
        assertFalse(TrainRoutes.texts(list).contains("李小明"));
    }

    /**
     * field is the id of a container view, and the EditText inside it has the id trip_et_input.
     */
    private static void enter(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field).findViewById(R.id.trip_et_input)).setText(text);
    }

    /** Taps the title bar's confirm (a single-click control: taps within 500 ms of the last one are dropped). */
    private static void confirm(Activity screen) {
        TrainRoutes.pause();
        TrainRoutes.find(screen.getWindow().getDecorView(), "确定").performClick();
        TrainRoutes.idle();
    }

    @Test
    public void passengersAreAddedAndEdited() throws Exception {
        TrainRoutes.gatewayData("login12306/passengers");
        Activity list = TrainRoutes.open("train_12306_get_passenger_list", null);
        ListView rows = list.findViewById(R.id.train_12306_passenger_list_view);
        // Tapping row 0 opens the add page.
        rows.getChildAt(0).performClick();
        // peek leaves the intent queued, so it is still there for follow and for receiveResult
        // below.
        Intent addOpened = shadowOf(list).peekNextStartedActivity();
        Activity add = TrainRoutes.follow(list);
        assertTrue(TrainRoutes.texts(add).contains("添加乘车人"));
        enter(add, R.id.train_12306_passenger_clear_name, "赵六");
        enter(add, R.id.train_12306_passenger_clear_card, "110101198503151235");
        confirm(add);
        Train12306PassengerNet.AddRequest added = (Train12306PassengerNet.AddRequest) lastRequest();
        assertEquals("赵六", added.getPassengerName());
        assertEquals("110101198503151235", added.getCertificateNum());
        assertEquals("1", added.getCertificateType());
        answerAlert("我知道了");
        assertTrue(add.isFinishing());
        // The add page's RESULT_OK is handed back to the list, which then reloads with delay 1.
        shadowOf(list).receiveResult(addOpened, Activity.RESULT_OK, new Intent());
        TrainRoutes.idle();
        assertEquals(1, ((Train12306PassengersNet.Request) lastRequest()).getDelay());

        // Tapping row 1 opens the edit page for 张三.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity edit = TrainRoutes.follow(list);
        assertTrue(TrainRoutes.texts(edit).contains("编辑乘车人"));
        enter(edit, R.id.train_12306_passenger_clear_name, "张三丰");
        confirm(edit);
        Train12306PassengerNet.EditRequest edited = (Train12306PassengerNet.EditRequest) lastRequest();
        assertEquals("张三丰", edited.getPassengerName());
        // The edit sends both the new and the old name, plus the stored ID number that the list
        // never shows in full.
        assertEquals("张三", edited.getOldpassengerName());
        assertEquals("110101199001011237", edited.getCertificateNum());
        answerAlert("我知道了");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSlashTypedAfterThePassengerNameIsTakenOut() {
        TrainRoutes.gatewayData("login12306/passengers");
        Activity add = TrainRoutes.open("train_12306_passenger_edit", null);
        EditText name = (EditText) add.findViewById(R.id.train_12306_passenger_clear_name).findViewById(R.id.trip_et_input);
        name.setText("ZHAO");
        name.getText().append("/");
        // The slash appended after the name is removed, so the text reads as before.
        assertEquals("ZHAO", name.getText().toString());
    }

    @Test
    public void passengerEntriesAreCheckedBeforeSending() throws Exception {
        TrainRoutes.gatewayData("login12306/passenger-ambiguous");
        Activity add = TrainRoutes.open("train_12306_passenger_edit", null);
        int sent = MTopGateway.requests().size();
        // A name containing ^ is refused with a toast.
        enter(add, R.id.train_12306_passenger_clear_name, "赵^六");
        confirm(add);
        assertEquals("姓名中不能含有“^”", ShadowToast.getTextOfLatestToast());
        enter(add, R.id.train_12306_passenger_clear_name, "赵六");
        // This ID number differs from the accepted one only in its last digit and is refused.
        // Nothing is sent for either bad entry.
        enter(add, R.id.train_12306_passenger_clear_card, "110101198503151234");
        confirm(add);
        assertEquals("亲，请检查身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MTopGateway.requests().size());

        enter(add, R.id.train_12306_passenger_clear_card, "110101198503151235");
        confirm(add);
        // The valid entry sends exactly one request, which is answered with a merge question, and
        // the page stays open.
        assertEquals(sent + 1, MTopGateway.requests().size());
        AlertDialog merge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue((shadowOf(merge).getTitle() + " " + shadowOf(merge).getMessage()).contains("12306中已有同名乘车人，是否合并？"));
        assertFalse(add.isFinishing());
    }

    /** Cancelling the merge of an ambiguous passenger sends the save no more. */
    @Test
    public void cancellingTheMergeOfAnAmbiguousPassengerSendsItNoMore() throws Exception {
        TrainRoutes.gatewayData("login12306/passenger-ambiguous");
        Activity add = TrainRoutes.open("train_12306_passenger_edit", null);
        enter(add, R.id.train_12306_passenger_clear_name, "赵六");
        enter(add, R.id.train_12306_passenger_clear_card, "110101198503151235");
        confirm(add);
        // The count is taken after the merge dialog appears, so it measures only what cancelling
        // sends.
        int sent = MTopGateway.requests().size();
        // the cancel text is the dialog's first (positive) button
        assertEquals("取消", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        answerAlert("取消");
        assertEquals(sent, MTopGateway.requests().size());
    }
}
