/*
 * Tests the passenger list, the add and edit page and the adult picker for a child, and supplies
 * choose and settle to CreateOrderPageTest. setUp puts every test on the "order/passengers" data.
 * Each test opens a page through TrainRoutes, finds rows by passenger name, taps views inside them
 * and reads the result intent the page leaves. rows lays the ListView out before any row is read,
 * because a ListView creates its child views only during layout; row and choose both depend on
 * this. Additions and edits are checked through the last MostPassengerOpRequest the gateway
 * captured.
 */
package com.taobao.trip.train.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.app.AlertDialog;

import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.netrequest.MostPassengerOpWithUpcNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Job 12: passengers listed from the gateway, chosen, added with a checked certificate number, a child with an adult. */
@RunWith(RobolectricTestRunner.class)
public class PassengerPagesTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("order/passengers");
    }

    /**
     * The list opens with an empty preselected list, the train type and student time off, so no
     * passenger starts ticked.
     */
    static Bundle listArgs() {
        Bundle args = new Bundle();
        args.putParcelableArrayList("passenger_select_list", new ArrayList<MostUserBean>());
        args.putString("type", "train");
        args.putString("is_student_time", "false");
        return args;
    }

    /**
     * Measures and lays out the list at 1080 by 5000 pixels so its adapter's rows exist as
     * children to search; row calls it again each time, so rows reflect the latest data.
     */
    static ListView rows(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.passenger_select_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The row of a passenger's name. */
    static View row(Activity page, String name) {
        ListView list = rows(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TrainRoutes.texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed: " + TrainRoutes.texts(list));
    }

    /**
     * Runs the main-looper tasks due within one second, which the posted answers and page changes
     * in these tests need before asserting.
     */
    static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** On an order page: its add button, the passenger chosen on the passenger page, handed back. */
    public static void choose(Activity page, String name) {
        // Starts from the add-adult button, ticks the named row in the passenger list that opens,
        // finishes it and feeds its result back with answer; each settle lets the next step's
        // views appear.
        page.findViewById(R.id.trip_train_fill_in_order_add_adult_btn).performClick();
        Activity list = TrainRoutes.follow(page);
        settle();
        row(list, name).findViewById(R.id.trip_iv_check).performClick();
        list.findViewById(R.id.btn_finish).performClick();
        settle();
        TrainRoutes.answer(page, list);
        settle();
    }

    @Test
    public void passengersAreListedAndChosen() {
        Activity page = TrainRoutes.open("train_passenger_list", listArgs());
        settle();
        String shown = TrainRoutes.texts(rows(page));
        // The list shows the certificate number without spaces and marks 张小宝 as a child.
        assertTrue(shown, shown.contains("张伟\n身份证 330106199003071236") && shown.contains("张小宝\n儿童"));

        row(page, "张伟").findViewById(R.id.trip_iv_check).performClick();
        row(page, "李娜").findViewById(R.id.trip_iv_check).performClick();
        page.findViewById(R.id.btn_finish).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Results come back in the order ticked: 张伟 first, then 李娜 with an ID card as the card
        // used.
        ArrayList<MostUserBean> chosen = (ArrayList<MostUserBean>) shadowOf(page).getResultIntent().getSerializableExtra("passenger_select_list");
        assertEquals(2, chosen.size());
        assertEquals("张伟", chosen.get(0).selectedCert.getName());
        assertEquals(MostUserBean.CardType.IDCARD, chosen.get(1).usedCard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aChildAloneIsRefusedAndGoesAsAChildTicketWithAnAdult() {
        Activity page = TrainRoutes.open("train_passenger_list", listArgs());
        settle();
        row(page, "张小宝").findViewById(R.id.trip_iv_check).performClick();
        // Ticking a child immediately shows a dialog whose positive button, 儿童票, takes a child
        // ticket.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("儿童票", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        page.findViewById(R.id.btn_finish).performClick();
        // A child ticket with no adult is refused at finish with a toast and the page stays open;
        // ticking 李娜 afterwards lets both through.
        assertEquals("儿童不能单独乘车, 请选择同行成人", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        row(page, "李娜").findViewById(R.id.trip_iv_check).performClick();
        page.findViewById(R.id.btn_finish).performClick();
        settle();
        ArrayList<MostUserBean> chosen = (ArrayList<MostUserBean>) shadowOf(page).getResultIntent().getSerializableExtra("passenger_select_list");
        assertEquals(2, chosen.size());
    }

    /** The passenger list, with the add button of its first row tapped. */
    private Activity openListAndAddPassenger() {
        Activity page = TrainRoutes.open("train_passenger_list", listArgs());
        settle();
        ListView list = rows(page);
        // The first row after the list headers is used; its trip_tv_del view opens the add page.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.trip_tv_del).performClick();
        return page;
    }

    @Test
    public void aPassengerIsAddedOnceTheCertificateNumberPasses() {
        Activity page = openListAndAddPassenger();
        Activity edit = TrainRoutes.follow(page);
        assertTrue(TrainRoutes.texts(edit).contains("新增乘车人"));
        input(edit, R.id.trip_et_clear_name).setText("王芳");
        input(edit, R.id.trip_et_clear_card).setText("440106199511200053");
        // The two numbers differ only in the final digit, the ID check digit: the first fails the
        // page's check, so a toast shows and no request is sent.
        int sent = MTopGateway.requests().size();
        save(edit);
        assertEquals("亲，请检查身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MTopGateway.requests().size());

        input(edit, R.id.trip_et_clear_card).setText("440106199511200052");
        save(edit);
        // The accepted number goes out through the add API; the new id p9 comes back in the
        // result, and once it is answered the list shows the toast 同步成功.
        MostPassengerOpWithUpcNet.MostPassengerOpRequest added = TrainRoutes.last(MostPassengerOpWithUpcNet.MostPassengerOpRequest.class);
        assertEquals("mtop.trip.train.addPassangerWithUpc", added.getAPI_NAME());
        assertEquals("王芳", added.getPassengerName());
        assertEquals("440106199511200052", added.getCertificateNum());
        assertTrue(edit.isFinishing());
        assertEquals("p9", shadowOf(edit).getResultIntent().getStringExtra("passengerid"));

        TrainRoutes.answer(page, edit);
        settle();
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlashTypedAfterTheNameIsTakenOut() {
        Activity edit = TrainRoutes.follow(openListAndAddPassenger());
        EditText name = input(edit, R.id.trip_et_clear_name);
        name.setText("王芳");
        // Appending after setText shows that the field drops a typed slash, not only one present
        // when the text is set.
        name.getText().append("/");
        assertEquals("王芳", name.getText().toString());
    }

    @Test
    public void aPassengerIsEditedFromTheList() {
        Activity page = TrainRoutes.open("train_passenger_list", listArgs());
        settle();
        row(page, "张伟").findViewById(R.id.passenger_edit).performClick();
        Activity edit = TrainRoutes.follow(page);
        assertTrue(TrainRoutes.texts(edit).contains("编辑乘车人"));
        assertEquals("张伟", input(edit, R.id.trip_et_clear_name).getText().toString());
        // The card field may show the number with spaces, so they are removed before comparing.
        assertEquals("330106199003071236", input(edit, R.id.trip_et_clear_card).getText().toString().replace(" ", ""));

        input(edit, R.id.trip_et_clear_name).setText("张伟明");
        save(edit);
        MostPassengerOpWithUpcNet.MostPassengerOpRequest edited = TrainRoutes.last(MostPassengerOpWithUpcNet.MostPassengerOpRequest.class);
        // An edit goes through the edit API, keeps the passenger id p1 and returns it in the
        // result.
        assertEquals("mtop.trip.train.editPassangerWithUpc", edited.getAPI_NAME());
        assertEquals("张伟明", edited.getPassengerName());
        assertEquals("p1", edited.getUpcPassengerId());
        assertEquals("p1", shadowOf(edit).getResultIntent().getStringExtra("passengerid"));
    }

    /**
     * Each form field is a wrapper whose EditText has the id trip_et_input inside the field's own
     * view.
     */
    static EditText input(Activity page, int field) {
        return (EditText) page.findViewById(field).findViewById(R.id.trip_et_input);
    }

    /**
     * Saves the form and lets the request and the page's result settle.
     */
    static void save(Activity edit) {
        TrainRoutes.pause();
        edit.findViewById(R.id.bt_train_confirm_edit).performClick();
        settle();
    }

    @Test
    public void aChildGetsTheAdultChosenForIt() {
        // The child has type 1 and the adults type 0; the picker lists only the two adults from
        // the chosen passengers, in their order.
        MostUserBean child = bean("张小宝", "310115201506010040", 1);
        ArrayList<MostUserBean> chosen = new ArrayList<>();
        chosen.add(bean("张伟", "330106199003071236", 0));
        chosen.add(child);
        chosen.add(bean("李娜", "110105198805120034", 0));
        Bundle args = new Bundle();
        args.putSerializable("passenger", child);
        args.putSerializable("selected_passengers", chosen);
        Activity page = TrainRoutes.open("train_passenger_children", args);
        settle();
        LinearListView adults = (LinearListView) page.findViewById(R.id.parent_select_listview);
        assertEquals("张伟\n李娜\n", TrainRoutes.texts(adults));
        adults.getChildAt(1).performClick();
        settle();
        // Tapping an adult ends the page with result code 4 and puts the adult under
        // selected_parent.
        assertEquals(4, shadowOf(page).getResultCode());
        MostUserBean parent = (MostUserBean) shadowOf(page).getResultIntent().getSerializableExtra("selected_parent");
        assertEquals("李娜", parent.selectedCert.getName());
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a passenger with an ID card cert of cert type "0", a passenger id of id- plus the
     * number, and the given type.
     */
    static MostUserBean bean(String name, String number, int type) {
        Passenger4MTOP.Cert cert = new Passenger4MTOP.Cert();
        cert.setName(name);
        cert.setCertType("0");
        cert.setCertNumber(number);
        MostUserBean bean = new MostUserBean();
        bean.getPassenger().setPassengerId("id-" + number);
        bean.selectedCert = cert;
        bean.usedCard = MostUserBean.CardType.IDCARD;
        bean.type = type;
        return bean;
    }
}
