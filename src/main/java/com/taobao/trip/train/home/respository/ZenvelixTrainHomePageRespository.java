/*
 * Repository that sends the train home-page request through BaseFusionMessageRepository, typing
 * the reply as ZenvelixTrainHomePageNet.Response.
 */
package com.taobao.trip.train.home.respository;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;

public class ZenvelixTrainHomePageRespository extends
        BaseFusionMessageRepository<ZenvelixTrainHomePageNet.Request,
                ZenvelixTrainHomePageNet.Response> {
    public ZenvelixTrainHomePageRespository(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Builds a fresh request each call and passes null as the third argument.
     */
    public void requestHomePage() {
        sendRequest(new ZenvelixTrainHomePageNet.Request(),
                ZenvelixTrainHomePageNet.Response.class, null);
    }
}
