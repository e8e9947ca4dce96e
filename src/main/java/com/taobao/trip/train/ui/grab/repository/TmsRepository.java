/*
 * Wraps one TMS request in a lifecycle-aware repository. The constructor registers the object as
 * an observer of the given Lifecycle. sendRequest builds a FusionMessage from a business name,
 * operation type and parameter map and hands it to the TmsManager singleton. The inner
 * RequestCallback relays each response event to an overridable hook, which subclasses use to fill
 * mResultResource for observers of getResultLiveData. Hooks run only while the lifecycle is at
 * least STARTED (RESUMED for progress), and ON_DESTROY drops the service and resource references.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.OnLifecycleEvent;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.train.ui.login.repository.BoundResource;
import com.taobao.trip.train.ui.login.repository.Resource;

import java.util.HashMap;
import java.util.Map;

public class TmsRepository<Result> implements LifecycleObserver {
    private static final String TAG = TmsRepository.class.getSimpleName();
    private Lifecycle mLifecycle;
    /**
     * Holds the message built by sendRequest; this class never resets it, so it also acts as a
     * guard that lets each instance send at most one request.
     */
    private FusionMessage fusionMessage;
    private TmsManager mTmsService;
    /**
     * Set to null by onDestroy, after which getResultLiveData returns null.
     */
    protected BoundResource<Result> mResultResource;

    public TmsRepository(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        mResultResource = new BoundResource<>();
        mTmsService = TmsManager.getInstance();
        // Registering here is what makes onDestroy run when the owner is destroyed.
        mLifecycle.addObserver(this);
    }

    public void sendRequest(String businessName, String operationType, HashMap<String, Object> map){
        // Requests made while the owner is below STARTED, for example stopped in the background,
        // are dropped rather than queued.
        if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if(fusionMessage != null)return;
            fusionMessage = new FusionMessage(businessName, operationType);
            // A null map sends the message with no parameters.
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    fusionMessage.setParam(entry.getKey(), entry.getValue());
                }
            }
            fusionMessage.setFusionCallBack(new RequestCallback());
            mTmsService.sendMessage(fusionMessage);
        }
    }

    public LiveData<Resource<Result>> getResultLiveData(){
        return mResultResource == null ? null : mResultResource.asLiveData();
    }

    protected void onStartCall(){
    }

    protected void onFinishCall(FusionMessage fusionMessage){

    }

    protected void onFailedCall(FusionMessage fusionMessage){

    }

    protected void onCancelCall(){

    }

    protected void onProgressCall(FusionMessage fusionMessage){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        TLog.d(TAG, "Lifecycle has been in onDestroy");
        // Callbacks arriving after this point do not reach the hooks, because a destroyed
        // lifecycle is below STARTED in every check in RequestCallback.
        mTmsService = null;
        mResultResource = null;
    }

    private class RequestCallback extends FusionCallBack {

        @Override
        public void onStart() {
            // The superclass method runs on each event whatever the lifecycle state; only the
            // subclass hook is gated.
            super.onStart();
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                onStartCall();
            }
        }

        @Override
        public void onFinish(FusionMessage fusionMessage) {
            super.onFinish(fusionMessage);
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                onFinishCall(fusionMessage);
            }
        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            super.onFailed(fusionMessage);
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                onFailedCall(fusionMessage);
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                onCancelCall();
            }
        }

        @Override
        public void onProgress(FusionMessage fusionMessage) {
            super.onProgress(fusionMessage);
            // Progress uses the stricter RESUMED state, so updates are skipped while the owner is
            // started but paused.
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onProgressCall(fusionMessage);
            }
        }
    }
}
