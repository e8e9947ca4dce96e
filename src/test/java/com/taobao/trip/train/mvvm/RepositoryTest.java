/*
 * Checks that Train12306LoginRepository, built on an activity's lifecycle, sends no second login
 * while one is unanswered. Two calls before idling send one gateway request, and a call after the
 * answer sends another.
 */
package com.taobao.trip.train.mvvm;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.Train12306LoginBean;
import com.taobao.trip.train.ui.login.repository.Train12306LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 12306 login page's repository (BaseRepository): one request at a time, the next once it is answered. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    @Test
    public void theLoginRepositorySendsOneRequestAtATime() {
        TrainRoutes.gatewayData("login12306/login");
        FragmentActivity page = Robolectric.buildActivity(TrainActivity.class).setup().get();
        Train12306LoginRepository repository = new Train12306LoginRepository(page.getLifecycle());
        Train12306LoginBean account = new Train12306LoginBean();
        account.userName = "zhang12306";
        account.userPwd = "secret";
        // Only the difference from this count is checked, since the gateway's request list may
        // already hold requests from setting up the activity.
        int sent = MTopGateway.requests().size();

        repository.sendLoginRequest("8321", account);
        // This second call comes before the first is answered, so it sends nothing.
        repository.sendLoginRequest("8321", account);
        TrainRoutes.idle();
        assertEquals(sent + 1, MTopGateway.requests().size());

        repository.sendLoginRequest("8321", account);
        TrainRoutes.idle();
        assertEquals(sent + 2, MTopGateway.requests().size());
    }
}
