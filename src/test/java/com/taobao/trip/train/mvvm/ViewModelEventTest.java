package com.taobao.trip.train.mvvm;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.fliggyaac.activity.AacBaseActivity;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.home.TrainTravel.TrainTravelItemViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainTravelNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** A view model's event reaches its page, which opens the route the event names. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelEventTest {

    /** A page on the MVVM base with the home's travel card item, made as the home makes its view models. */
    public static class TravelPage extends AacBaseActivity {
        TrainTravelItemViewModel item;

        @Override
        protected void initViewModel() {
            item = ViewModelProviders.of(this, viewModelFactory).get(TrainTravelItemViewModel.class);
        }
    }

    @Test
    public void travelItemOpensItsPage() {
        TravelPage page = Robolectric.buildActivity(TravelPage.class).setup().get();
        ZenvelixTrainTravelNet.TrainTravelItemBean bean = new ZenvelixTrainTravelNet.TrainTravelItemBean();
        bean.title = "南京";
        bean.url = "https://market.example/travel/nanjing";
        bean.trackArgs = new HashMap<>();
        page.item.renderWithData(bean);
        int opened = NavHelper.getOutsidePages().size();

        page.item.gotoDetail();
        TrainRoutes.idle();

        List<Intent> pages = NavHelper.getOutsidePages();
        assertEquals(opened + 1, pages.size());
        assertEquals("page://act_webview", pages.get(opened).getDataString());
        assertEquals("https://market.example/travel/nanjing", pages.get(opened).getStringExtra("url"));
    }
}
