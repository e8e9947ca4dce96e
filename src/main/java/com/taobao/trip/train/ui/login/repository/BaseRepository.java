/*
 * Wraps one MTOP network request at a time for a lifecycle owner and forwards that request's
 * callback events to overridable hooks. sendRequest builds an MTopNetTaskMessage, copies the extra
 * params into it, attaches a RequestCallback and posts it on the FusionBus. The stored message
 * doubles as a busy flag, which finish, failure and cancel clear. Both sendRequest overloads and
 * every callback do nothing while the lifecycle is below CREATED. Subclasses override the
 * on...Call hooks and publish results through mResultResource, which callers observe through
 * getResultLiveData.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LiveData;
import android.content.ContentResolver;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRepository<Request extends IMTOPDataObject ,Response extends IMTOPDataObject, Result> {

    private static final String TAG = BaseRepository.class.getSimpleName();
    protected LoginManager mLoginService;
    /**
     * Holds the Result state that subclasses post to; observers reach it through
     * getResultLiveData.
     */
    protected BoundResource<Result> mResultResource;
    /**
     * Holds the message of the request in flight, or null when idle; while it is non-null, both
     * sendRequest overloads return without sending.
     */
    private MTopNetTaskMessage<Request> mMTopNetTaskMessage;
    private FusionBus mMTopService;
    /**
     * Gates both sending and callback forwarding: nothing happens unless its current state is at
     * least CREATED.
     */
    private Lifecycle mLifecycle;
    private ContentResolver contentResolver;

    public BaseRepository(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        mMTopService = FusionBus.getInstance(StaticContext.context());
        contentResolver = StaticContext.context().getContentResolver();
        mResultResource = new BoundResource<>();
        mLoginService = LoginManager.getInstance();
    }

    public void sendRequest(Request request, Class<Response> responseClass, HashMap<String, Object> params) {

        // Below CREATED (for example INITIALIZED or DESTROYED) the call is dropped silently and no
        // callback follows.
        if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }
        // only one request at a time
        if (mMTopNetTaskMessage != null) {
            return;
        }

        // Assigned before sending, so a second call made before the callback clears the field is
        // refused.
        mMTopNetTaskMessage = new MTopNetTaskMessage<Request>(request, responseClass);
        // A null map sends the request with no extra parameters; otherwise each entry is set on
        // the message in the map's iteration order.
        if (params != null) {
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String ,Object> param : entrySet) {
                mMTopNetTaskMessage.setParam(param.getKey(), param.getValue());
            }
        }
        mMTopNetTaskMessage.setFusionCallBack(new RequestCallback());
        mMTopService.sendMessage(mMTopNetTaskMessage);

    }

    /**
     * Behaves like the three-argument overload, except that the HTTP type is set on the message
     * before the callback is attached and the message is sent.
     */
    public void sendRequest(Request request, Class<Response> responseClass, HashMap<String, Object> params, NetTaskMessage.HTTP_TYPE httpType) {

        if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }
        if (mMTopNetTaskMessage != null) {
            return;
        }

        mMTopNetTaskMessage = new MTopNetTaskMessage<Request>(request, responseClass);
        if (params != null) {
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String ,Object> param : entrySet) {
                mMTopNetTaskMessage.setParam(param.getKey(), param.getValue());
            }
        }
        mMTopNetTaskMessage.setHttpType(httpType);
        mMTopNetTaskMessage.setFusionCallBack(new RequestCallback());
        mMTopService.sendMessage(mMTopNetTaskMessage);

    }

    public ContentResolver getContentResolver() {
        return contentResolver;
    }

    /**
     * Bridges FusionBus events to the repository hooks and applies the same lifecycle gate to each
     * event.
     */
    private class RequestCallback extends FusionCallBack {

        @Override
        public void onStart() {
            super.onStart();
            // onStart and onProgress leave mMTopNetTaskMessage set, because the request is still
            // running.
            if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            onStartCall();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFinish(FusionMessage fusionMessage) {
            super.onFinish(fusionMessage);
            // Cleared before the lifecycle check, so a response that arrives after the owner falls
            // below CREATED still frees the slot for a later request.
            mMTopNetTaskMessage = null;
            if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            onFinishCall(fusionMessage);

        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            super.onFailed(fusionMessage);
            mMTopNetTaskMessage = null;
            if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            onFailedCall(fusionMessage);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            mMTopNetTaskMessage = null;
            if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            onCancelCall();
        }

        @Override
        public void onProgress(FusionMessage fusionMessage) {
            super.onProgress(fusionMessage);
            if (!mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            onProgressCall(fusionMessage);
        }
    }


    /**
     * These hooks are no-ops by default and run only while the lifecycle is at least CREATED.
     */
    protected void onStartCall() {
    }

    protected void onFinishCall(FusionMessage fusionMessage) {
    }

    protected void onFailedCall(FusionMessage fusionMessage) {
    }

    protected void onCancelCall() {
    }

    protected void onProgressCall(FusionMessage fusionMessage) {
    }

    /**
     * Exposes the state that subclasses post through mResultResource to lifecycle-aware observers.
     */
    public LiveData<Resource<Result>> getResultLiveData() {
        return mResultResource.asLiveData();
    }
}
