/*
 * Holds a MutableLiveData of Resource and offers one method per Status that wraps a payload in the
 * matching Resource and publishes it; observers read the result through asLiveData.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

public class BoundResource<ResultType> {
    private MutableLiveData<Resource<ResultType>> mResult = new MutableLiveData<>();

    public BoundResource() {
    }

    public void onStart() {
        setValue(Resource.start(null));
    }

    public void onFinish(ResultType response) {
        setValue(Resource.finish(response));
    }

    public void onFailed(ResultType response, String errorMsg) {
        setValue(Resource.fail(response, errorMsg));
    }

    public void onCancel(ResultType response) {
        setValue(Resource.cancel(response));
    }


    public void onProgress(ResultType response) {
        setValue(Resource.progress(response));
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return mResult;
    }

    /**
     * Publishes when nothing has been published yet or when the new Resource differs from the
     * current one by equals, so two onStart calls in a row emit once. MutableLiveData.setValue
     * must run on the main thread, so every public method here must too.
     */
    private void setValue(Resource<ResultType> newResource) {
        //repeat data processing
        if (mResult.getValue() == null || (mResult.getValue() != null && newResource != null && !mResult.getValue().equals(newResource))) {
            mResult.setValue(newResource);
        }
    }
}
