/*
 * Tests the post-ticket home page on the "order/post" data: its tabs and notices, the search
 * history and the search that opens the train list. setUp clears the stored history and adds two
 * routes in order, so 杭州---南京 is the newest and fills the stations when the page opens. Routes are
 * stored as departure and arrival joined by three dashes.
 */
package com.taobao.trip.train.order;

import static com.taobao.trip.train.TrainRoutes.find;
import static com.taobao.trip.train.TrainRoutes.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.trip.commonui.widget.CommonTabLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the post-ticket home: its tabs and their terms, the notice, the search history, a search. */
@RunWith(RobolectricTestRunner.class)
public class PostMainPageTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("order/post");
        // Any Activity serves as the context for the history controller; the page reads the
        // history written here when it opens.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        TrainHomeSearchDataController history = new TrainHomeSearchDataController(any);
        history.clearSearchHistory();
        history.addSearchCity("北京---上海");
        history.addSearchCity("杭州---南京");
    }

    @Test
    public void theTabsNoticeAndHistoryLoadAndASearchOpensTheList() {
        Activity page = TrainRoutes.open("train_post_main", new Bundle());
        String shown = texts(page);
        assertTrue(shown, shown.contains("下铺票") && shown.contains("团体票"));
        assertTrue(shown, shown.contains("在线选座服务由合作代售点提供"));
        assertTrue(shown, shown.contains("• 优先出下铺\n• 出票失败全额退款"));
        // the newest search fills the stations; the history lists both
        assertTrue(shown, shown.contains("杭州\n南京\n北京\n上海\n清除历史"));

        CommonTabLayout tabs = (CommonTabLayout) page.findViewById(R.id.train_post_tab_view);
        // Tab index 3 is the group tab; selecting it swaps in the group terms.
        tabs.getTabAt(3).select();
        assertTrue(texts(page), texts(page).contains("• 10人以上团体出行"));

        View search = find(page.getWindow().getDecorView(), "开始搜索");
        search.performClick();
        TrainRoutes.idle();
        Intent list = shadowOf(page).getNextStartedActivity();
        // The started list intent is flagged as coming from post and carries the newest route's
        // stations.
        assertTrue(list.getBooleanExtra("is_from_post", false));
        assertEquals("杭州", list.getStringExtra("dep_location"));
        assertEquals("南京", list.getStringExtra("arr_location"));
        // the home reloads its history on its next show
        assertTrue(Preferences.getInstance(RuntimeEnvironment.getApplication()).isTrainPostChanged());
    }

    @Test
    public void historyIsClearedAndTheDefaultTabsShowWithoutTheServer() {
        // On the address data the page still shows its default tabs but not the partner notice.
        TrainRoutes.gatewayData("order/address");
        Activity page = TrainRoutes.open("train_post_main", new Bundle());
        assertTrue(texts(page), texts(page).contains("下铺票") && !texts(page).contains("合作代售点"));
        find(page.getWindow().getDecorView(), "清除历史").performClick();
        TrainRoutes.idle();
        assertFalse(texts(page), texts(page).contains("清除历史"));
        assertTrue(new TrainHomeSearchDataController(page).getSearchHistory().isEmpty());
    }

    @Test
    public void aHistoryRouteFillsTheStationsAndTheSearchInItsOrder() {
        Activity page = TrainRoutes.open("train_post_main", new Bundle());
        ((View) find(page.getWindow().getDecorView(), "北京").getParent()).performClick();
        TrainRoutes.idle();
        assertTrue(texts(page), texts(page).contains("团体票\n北京\n上海\n"));
        find(page.getWindow().getDecorView(), "开始搜索").performClick();
        TrainRoutes.idle();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals("北京", list.getStringExtra("dep_location"));
        assertEquals("上海", list.getStringExtra("arr_location"));
    }
}
