/*
 * Stand-in for the host MVVM layer's BaseFusionMessageRepository: sends a request to the server gateway
 * as an MTopNetTaskMessage through FusionBus and posts its states to a LiveData: loading when sent,
 * success with the answered message, error with the failed one. States are dropped once the owner is
 * destroyed.
 */
package com.taobao.trip.fliggyaac.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;

import java.util.Map;

public class BaseFusionMessageRepository<Request, Response> {

    private final LifecycleOwner owner;
    private final MutableLiveData<Resource<FusionMessage>> result = new MutableLiveData<>();

    public BaseFusionMessageRepository(LifecycleOwner owner) {
        this.owner = owner;
    }

    public LiveData<Resource<FusionMessage>> getResultLiveData() {
        return result;
    }

    protected void sendRequest(Request request, Class<Response> responseClass, Map<String, Object> params) {
        MTopNetTaskMessage<Request> message = new MTopNetTaskMessage<>(request, responseClass);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                message.setParam(param.getKey(), param.getValue());
            }
        }
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                post(Resource.<FusionMessage>loading());
            }

            @Override
            public void onFinish(FusionMessage msg) {
                post(Resource.success(msg));
            }

            @Override
            public void onFailed(FusionMessage msg) {
                post(Resource.error(msg));
            }
        });
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }

    private void post(Resource<FusionMessage> resource) {
        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            result.setValue(resource);
        }
    }
}
