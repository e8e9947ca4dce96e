package com.taobao.trip.train.grab;

import static com.taobao.trip.train.grab.GrabPages.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.ui.TrainGrabCreateOrderFragment_;
import com.taobao.trip.train.ui.TrainGrabMainActivity;
import com.taobao.trip.train.ui.TrainGrabMainFragmentActivity;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerCellModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Job 21: trains, seats, stop time and passengers chosen on the grab page; the watch order checked through the gateway and handed to the grab order page. */
@RunWith(RobolectricTestRunner.class)
public class GrabMainTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("grab/main");
    }

    private static Activity main() {
        Bundle args = new Bundle();
        args.putString("depStation", "杭州");
        args.putString("arrStation", "北京");
        args.putString("depDate", "2030-01-20");
        Activity main = TrainRoutes.open("train_grab_main", args);
        assertTrue(main instanceof TrainGrabMainActivity);
        return main;
    }

    /** On the train page the grab main opens by itself, the second train is chosen and handed back. */
    private static void chooseSecondTrain(Activity main) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Activity trains = TrainRoutes.follow(main);
        ListView list = laidOut((ListView) trains.findViewById(R.id.qiang_lv_search_results));
        list.performItemClick(list.getChildAt(1), 1, 1);
        trains.findViewById(R.id.qiang_btn_train_finish).performClick();
        TrainRoutes.idle();
        TrainRoutes.answer(main, trains);
    }

    /** On the seat page the grab main opens by itself, the first seat is chosen and handed back. */
    private static void chooseFirstSeat(Activity main) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Activity seats = TrainRoutes.follow(main);
        View grid = laidOut((View) seats.findViewById(R.id.ssv_gd)).findViewById(R.id.train_grab_select_seat_gv);
        laidOut((ListView) grid).getChildAt(0).findViewById(R.id.cb_choose).performClick();
        seats.findViewById(R.id.qiang_seat_tv_yes).performClick();
        TrainRoutes.answer(main, seats);
    }

    @Test
    public void aWatchOrderIsChosenAndCheckedBeforeThePayPage() {
        Activity main = main();
        String shown = TrainRoutes.texts(main);
        assertTrue(shown, shown.contains("预约购票") && shown.contains("杭州") && shown.contains("王芳"));

        // nothing chosen yet: the page asks for a train
        main.findViewById(R.id.bt_next_step).performClick();
        assertEquals("请选择车次", ShadowToast.getTextOfLatestToast());

        // the train page opens by itself
        chooseSecondTrain(main);
        shown = TrainRoutes.texts(main);
        assertTrue(shown, shown.contains("G32"));

        // the seat page opens by itself
        chooseFirstSeat(main);
        shown = TrainRoutes.texts(main);
        assertTrue(shown, shown.contains("二等座"));

        assertTrue(shown, shown.contains("发车前1小时") && shown.contains("139 0000 1111"));

        // the watch order is checked against repeated orders, then handed to the grab order page
        main.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();
        TrainGrabRepeatOrderNet.Request check = TrainRoutes.last(TrainGrabRepeatOrderNet.Request.class);
        assertEquals("G32", check.getTrainNos());
        assertEquals("4", check.getSeats());
        assertTrue(check.getPassengers(), check.getPassengers().contains("王芳"));
        Activity order = TrainRoutes.follow(main);
        assertTrue(TrainRoutes.page(order) instanceof TrainGrabCreateOrderFragment_);
        shown = TrainRoutes.texts(order);
        assertTrue(shown, shown.contains("杭州东") && shown.contains("北京南") && shown.contains("G32") && shown.contains("二等座"));
        assertTrue(shown, shown.contains("王芳") && shown.contains("139 0000 1111") && shown.contains("553.5") && shown.contains("(共1人)"));
    }

    /** A passenger row as the grab page builds it (a sized card number, a ticket-type label) goes through a parcel. */
    @Test
    public void aPassengerRowOfThePageGoesThroughAParcel() {
        Activity main = main();
        TrainPassengerCellModel row = ViewModelProviders.of((FragmentActivity) main).get(TrainPassengerViewModel.class)
                .mTrainPassengerModel.mTrainPassengerCellModelList.get(0);
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TrainPassengerCellModel copy = TrainPassengerCellModel.CREATOR.createFromParcel(parcel);
        assertEquals(row.mCardNumString.get().toString(), copy.mCardNumString.get().toString());
        assertEquals(row.mTypeNameAttr.get().text, copy.mTypeNameAttr.get().text);
    }

    /** A suggestion answer without data does not stop the watch order: it is still checked and handed on. */
    @Test
    public void aSuggestionAnswerWithoutDataStillLeadsToTheOrderPage() {
        TrainRoutes.gatewayDataOn("grab/main", "\"data\":{\"trains\":[]}", "\"data\":null");
        Activity main = main();
        main.findViewById(R.id.bt_next_step).performClick();
        chooseSecondTrain(main);
        chooseFirstSeat(main);

        int sent = MTopGateway.requests().size();
        main.findViewById(R.id.bt_next_step).performClick();
        TrainRoutes.idle();
        assertTrue(MTopGateway.requests().size() > sent);
        assertTrue(MTopGateway.requests().get(MTopGateway.requests().size() - 1) instanceof TrainGrabRepeatOrderNet.Request);
        assertTrue(TrainRoutes.page(TrainRoutes.follow(main)) instanceof TrainGrabCreateOrderFragment_);
    }

    /** The older grab page (no route opens it): in its host, it asks for a train and opens the train choice with its stations and date. */
    @Test
    public void theGrabMainFragmentOpensTheTrainChoiceWithItsStationsAndDate() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TrainGrabMainFragmentActivity.class)
                .putExtra("depStation", "杭州").putExtra("arrStation", "北京").putExtra("depDate", "2030-01-20");
        Activity main = Robolectric.buildActivity(TrainGrabMainFragmentActivity.class, start).setup().get();
        TrainRoutes.idle();
        String shown = TrainRoutes.texts(main);
        assertTrue(shown, shown.contains("预约购票") && shown.contains("杭州") && shown.contains("北京") && shown.contains("预约车次") && shown.contains("指定坐席"));

        main.findViewById(R.id.bt_next_step).performClick();
        assertEquals("请选择车次", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent trains = shadowOf(main).getNextStartedActivity();
        assertEquals("杭州", trains.getStringExtra("dep_location"));
        assertEquals("北京", trains.getStringExtra("arr_location"));
        assertEquals("2030-01-20", trains.getStringExtra("dep_date"));
    }
}
