/*
 * Runs the address pages under Robolectric against canned address data: the list page, the add and
 * edit form, and the region wheel the form starts for a result. Pages are chained by following
 * each started activity and answering the starter with the finished page's result. The tests check
 * the requests sent, the list's order and chosen row, and the result intent with the address list
 * and chosen index. One test switches to expired-session data to show the form signing in and
 * sending its edit again. Others check the form's local refusals, the wheel's start position and
 * the empty address book.
 */
package com.taobao.trip.train.order;

import static com.taobao.trip.train.TrainRoutes.answer;
import static com.taobao.trip.train.TrainRoutes.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.widget.wheel.WheelView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.netrequest.TripCreateAddressNet.CreateAddressRequest;
import com.taobao.trip.train.netrequest.TripEditAddressNet.EditAddressRequest;
import com.taobao.trip.train.ui.TripAddressListActivity;
import com.taobao.trip.train.ui.TripAddressWheelActivity;
import com.taobao.trip.train.ui.TripEditAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 13: the addresses listed from the gateway, one added with its region from the wheel, one edited. */
@RunWith(RobolectricTestRunner.class)
public class AddressPagesTest {

    @Before
    public void setUp() {
        // Every test starts from this address data; tests switch to another data set only when
        // they need an expired session or an empty book.
        TrainRoutes.gatewayData("order/address");
    }

    private static ListView list(Activity screen) {
        // A ListView creates its child rows only when laid out. Measuring it and laying it out
        // 1080 wide and 5000 tall creates the rows, so getChildAt and the text search can reach
        // them.
        ListView list = (ListView) screen.findViewById(R.id.train_lv_address_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void addressesAreListedAndOneIsAddedWithItsRegionFromTheWheel() {
        Activity listPage = TrainRoutes.open("train_address_list", new Bundle());
        assertTrue(listPage instanceof TripAddressListActivity);
        String shown = TrainRoutes.texts(list(listPage));
        assertTrue(shown, shown.contains("王小明") && shown.contains("浙江省杭州市西湖区文三路-90号"));
        assertTrue(shown, shown.contains("李红") && !shown.contains("13800000000"));

        // the adapter's first row (after the list's own header) adds an address
        ListView rows = list(listPage);
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, first);
        Activity edit = TrainRoutes.follow(listPage);
        assertTrue(edit instanceof TripEditAddressActivity);

        field(edit, R.id.et_receiving_name).setText("赵大");
        field(edit, R.id.et_mobile_phone).setText("13700001111");
        field(edit, R.id.et_post_code).setText("310000");
        field(edit, R.id.et_address).setText("西湖大道18号");
        // Tapping the district row starts the wheel page for a result.
        edit.findViewById(R.id.ll_district).performClick();
        Activity wheel = TrainRoutes.follow(edit);
        assertTrue(wheel instanceof TripAddressWheelActivity);
        assertTrue(TrainRoutes.texts(wheel.findViewById(R.id.province)).contains("浙江省"));

        WheelView provinces = (WheelView) wheel.findViewById(R.id.province);
        // Moving the province wheel to position 2 and idling refills the city wheel; the cities
        // checked below show it now holds that province's cities.
        provinces.setCurrentItem(2);
        TrainRoutes.idle();
        String cities = TrainRoutes.texts(wheel.findViewById(R.id.city));
        assertTrue(cities, cities.contains("杭州市") && cities.contains("宁波市"));
        ((WheelView) wheel.findViewById(R.id.district)).setCurrentItem(1);
        wheel.findViewById(R.id.trip_btn_finish).performClick();
        answer(edit, wheel);
        assertEquals("浙江省杭州市西湖区", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());

        // confirm sends a create-address request with the district's code and the name entered,
        // and the form finishes.
        confirm(edit);
        CreateAddressRequest sent = last(CreateAddressRequest.class);
        assertEquals("330106", sent.getDivisionCode());
        assertEquals("赵大", sent.getFullName());
        assertTrue(edit.isFinishing());

        // Once the form's result is back, the new address is listed before the existing ones.
        // Confirming the list returns index 0 and a list whose first entry has delivery id 5101.
        answer(listPage, edit);
        String after = TrainRoutes.texts(list(listPage));
        assertTrue(after, after.indexOf("赵大") < after.indexOf("王小明"));
        listPage.findViewById(R.id.sure_select_address).performClick();
        Intent chosen = shadowOf(listPage).getResultIntent();
        assertEquals(0, chosen.getIntExtra("select_index", -1));
        ArrayList<TripAddress> addresses = chosen.getParcelableArrayListExtra("address_list");
        assertEquals("5101", addresses.get(0).deliverId);
    }

    @Test
    public void anAddressIsEditedInItsPlaceWithItsFormerRegionKept() {
        Activity listPage = TrainRoutes.open("train_address_list", new Bundle());
        ListView rows = list(listPage);
        // The row after the add row is the first address, and tapping it chooses that address. The
        // edit icon on the next row then opens the second address in the form with its stored
        // region.
        rows.getChildAt(rows.getHeaderViewsCount() + 1).performClick();
        rows.getChildAt(rows.getHeaderViewsCount() + 2).findViewById(R.id.edit_address).performClick();
        Activity edit = TrainRoutes.follow(listPage);
        assertEquals("李红", field(edit, R.id.et_receiving_name).getText().toString());
        assertEquals("上海市上海市浦东新区", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());

        field(edit, R.id.et_mobile_phone).setText("13698765000");
        // the session has expired: the page signs in, then sends the edit again
        TrainRoutes.gatewayData("order/address/expired");
        assertFalse(LoginManager.getInstance().hasLogin());
        // tapConfirm doesn't idle, so the sign-in triggered by the expired answer can be stepped:
        // up to 100 main-looper tasks run until the login manager reports a login.
        tapConfirm(edit);
        for (int i = 0; i < 100 && !LoginManager.getInstance().hasLogin(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(LoginManager.getInstance().hasLogin());
        // The form is still open after the sign-in. Only after the address data is served again
        // and the looper idles does the edit go out again and the form finish.
        assertFalse(edit.isFinishing());
        TrainRoutes.gatewayData("order/address");
        TrainRoutes.idle();
        EditAddressRequest sent = last(EditAddressRequest.class);
        assertEquals("5003", sent.getDeliverId());
        assertEquals("13698765000", sent.getMobile());
        // The region was never touched, so the division code sent is the address's former one.
        assertEquals("310115", sent.getDivisionCode());
        assertTrue(edit.isFinishing());

        // the list holds the edited address once, in its place, and 王小明 stays chosen
        answer(listPage, edit);
        String after = TrainRoutes.texts(list(listPage));
        // indexOf equal to lastIndexOf means the edited address's name appears exactly once: the
        // edit replaced its row rather than adding one.
        assertEquals(after, after.indexOf("李红"), after.lastIndexOf("李红"));
        assertTrue(after, after.contains("13698765000") && !after.contains("13698765432"));
        // The first address row keeps its select mark, the choice made before the edit.
        assertTrue(list(listPage).getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.trip_iv_address_select).isShown());
        listPage.findViewById(R.id.sure_select_address).performClick();
        Intent chosen = shadowOf(listPage).getResultIntent();
        ArrayList<TripAddress> addresses = chosen.getParcelableArrayListExtra("address_list");
        // Two addresses come back, the chosen index still points at 5001, and the second address
        // holds the new phone number.
        assertEquals(2, addresses.size());
        assertEquals("5001", addresses.get(chosen.getIntExtra("select_index", -1)).deliverId);
        assertEquals("13698765000", addresses.get(1).mobile);
    }

    @Test
    public void theDefaultAddressIsChosenWhenTheListOpens() {
        Activity listPage = TrainRoutes.open("train_address_list", new Bundle());
        ListView rows = list(listPage);
        // With no tap at all, the row after the add row shows the select mark, and confirming
        // returns address 5001 as chosen.
        assertTrue(rows.getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.trip_iv_address_select).isShown());
        listPage.findViewById(R.id.sure_select_address).performClick();
        Intent chosen = shadowOf(listPage).getResultIntent();
        ArrayList<TripAddress> addresses = chosen.getParcelableArrayListExtra("address_list");
        assertEquals("5001", addresses.get(chosen.getIntExtra("select_index", -1)).deliverId);
    }

    @Test
    public void theFormRefusesWhatTheCodeChecks() {
        Bundle args = new Bundle();
        // The add flag opens an empty form for a new address.
        args.putBoolean("add", true);
        Activity edit = TrainRoutes.open("train_address_edit", args);
        int sent = MTopGateway.requests().size();
        // The checks run in order: name, then post code, then region. Each refusal is a toast,
        // with nothing sent and the form still open. A one-character name fails the first check.
        field(edit, R.id.et_receiving_name).setText("李");
        confirm(edit);
        assertEquals("亲,收货人姓名必须大于1个字小于15个字", ShadowToast.getTextOfLatestToast());
        field(edit, R.id.et_receiving_name).setText("李四");
        // Five digits fail the rule that the post code is six digits.
        field(edit, R.id.et_post_code).setText("31001");
        confirm(edit);
        assertEquals("亲,邮编必须是6位数字组成.", ShadowToast.getTextOfLatestToast());
        field(edit, R.id.et_post_code).setText("310012");
        // With name, post code and street set, the missing region is what gets refused.
        field(edit, R.id.et_address).setText("文三路1号");
        confirm(edit);
        assertEquals("亲,您需要选择行政区域.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MTopGateway.requests().size());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theWheelStartsAtTheRegionItIsGiven() {
        Bundle args = new Bundle();
        // Division code 440106 puts the province wheel at position 3. Finishing without moving the
        // wheel returns a DivisionArea for the district in the area extra.
        args.putString("division_code", "440106");
        Activity wheel = TrainRoutes.open("train_address_wheel", args);
        assertEquals(3, ((WheelView) wheel.findViewById(R.id.province)).getCurrentItem());
        wheel.findViewById(R.id.trip_btn_finish).performClick();
        Intent result = shadowOf(wheel).getResultIntent();
        assertEquals("天河区", ((com.taobao.trip.commonservice.db.bean.DivisionArea) result.getSerializableExtra("area")).getmAreaName());
    }

    @Test
    public void anEmptyAddressBookGoesStraightToAdding() {
        // With no addresses in the data, opening the list starts the add form at once.
        TrainRoutes.gatewayData("order/address/none");
        Activity listPage = TrainRoutes.open("train_address_list", new Bundle());
        assertTrue(TrainRoutes.follow(listPage) instanceof TripEditAddressActivity);
    }

    private static void confirm(Activity edit) {
        tapConfirm(edit);
        TrainRoutes.idle();
    }

    private static void tapConfirm(Activity edit) {
        // pause is called before the tap and nothing idles after it, so the caller decides how the
        // queued work runs: confirm idles at once, while the expired-session test steps tasks one
        // at a time.
        TrainRoutes.pause();
        // the title bar's right item (确定)
        com.taobao.trip.commonui.widget.NavgationbarView bar =
                (com.taobao.trip.commonui.widget.NavgationbarView) edit.findViewById(R.id.train_train_edit_address_navigationbar);
        TrainRoutes.find(bar, "确定").performClick();
    }
}
