package com.taobao.trip.train.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentActivity;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.Train12306LoginBean;
import com.taobao.trip.train.model.Train12306LoginByHandData;
import com.taobao.trip.train.netrequest.Train12306LoginByHandNet;
import com.taobao.trip.train.traindetail.net.TrainCrossStationNet;
import com.taobao.trip.train.traindetail.respository.TrainCrossStationRespository;
import com.taobao.trip.train.ui.login.repository.Status;
import com.taobao.trip.train.ui.login.repository.Train12306LoginRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Repositories send their request through FusionBus to the gateway and post its states to their LiveData. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    private FragmentActivity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(TrainActivity.class).setup().get();
    }

    private static <T> List<T> record(android.arch.lifecycle.LiveData<T> liveData) {
        final List<T> states = new ArrayList<>();
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T state) {
                states.add(state);
            }
        });
        return states;
    }

    @Test
    public void detailRepositoryTurnsAnswerIntoSuccessAndFailureIntoError() {
        TrainRoutes.gatewayData("mvvm/answers");
        TrainCrossStationRespository repository = new TrainCrossStationRespository(page);
        List<Resource<FusionMessage>> states = record(repository.getResultLiveData());

        repository.queryCrossStation("2030-10-01", "北京南", "上海虹桥", "G1");
        assertEquals(Resource.Status.LOADING, states.get(0).status);
        TrainRoutes.idle();
        assertEquals(Resource.Status.SUCCESS, states.get(1).status);
        TrainCrossStationNet.Response answer = (TrainCrossStationNet.Response) states.get(1).data.getResponseData();
        assertEquals("多买一站有票", answer.getData().getRecommendMsg());
        assertEquals("上海虹桥", answer.getData().getCrossStationSuggests().get(0).getThroughStation());

        TrainRoutes.gatewayData("mvvm/failures");
        repository.queryCrossStation("2030-10-01", "北京南", "上海虹桥", "G1");
        TrainRoutes.idle();
        assertEquals(4, states.size());
        assertEquals(Resource.Status.ERROR, states.get(3).status);
        assertEquals("FAIL_SYS_SERVICE_NOT_EXIST", states.get(3).data.getErrorMsg());
        assertNull(states.get(3).data.getResponseData());
    }

    @Test
    public void loginRepositorySendsOneRequestAtATimeAndPublishesFinishOrFailed() {
        TrainRoutes.gatewayData("mvvm/answers");
        Train12306LoginRepository repository = new Train12306LoginRepository(page.getLifecycle());
        List<com.taobao.trip.train.ui.login.repository.Resource<FusionMessage>> states = record(repository.getResultLiveData());
        Train12306LoginBean account = new Train12306LoginBean();
        account.userName = "zhang12306";
        account.userPwd = "secret";
        int sent = MTopGateway.requests().size();

        repository.sendLoginRequest("8321", account);
        repository.sendLoginRequest("8321", account);
        TrainRoutes.idle();
        assertEquals(sent + 1, MTopGateway.requests().size());
        Train12306LoginByHandNet.Request request = (Train12306LoginByHandNet.Request) MTopGateway.requests().get(sent);
        assertEquals("zhang12306", request.getAccount12306Name());
        assertEquals("8321", request.getImageSeccode());
        assertEquals(Status.START, states.get(0).status);
        assertEquals(Status.FINISH, states.get(1).status);
        Train12306LoginByHandNet.Response answer = (Train12306LoginByHandNet.Response) states.get(1).data.getResponseData();
        assertEquals("138****0000", ((Train12306LoginByHandData) answer.getData()).getMobile());

        TrainRoutes.gatewayData("mvvm/failures");
        repository.sendLoginRequest("8321", account);
        TrainRoutes.idle();
        assertEquals(Status.FAILED, states.get(3).status);
        assertEquals("密码输入错误", states.get(3).message);
    }
}
