/*
 * Stand-in for the host MVVM layer's BaseResultObserver: routes each Resource to a hook by its status.
 * The pages override the hooks under several names, so each name hands on to the next one:
 * loading: onLoadStart -> onLoading; success: handleSuccess -> onSuccess -> handleResult;
 * error: handleFailure -> onError.
 */
package com.taobao.trip.fliggyaac.repository;

import android.arch.lifecycle.Observer;

public abstract class BaseResultObserver<T> implements Observer<Resource<T>> {

    @Override
    public void onChanged(Resource<T> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case LOADING:
                onLoadStart();
                break;
            case SUCCESS:
                handleSuccess(resource);
                break;
            default:
                handleFailure(resource);
                break;
        }
    }

    protected void onLoadStart() {
        onLoading();
    }

    protected void onLoading() {
    }

    protected void handleSuccess(Resource<T> resource) {
        onSuccess(resource);
    }

    protected void onSuccess(Resource<T> resource) {
        handleResult(resource);
    }

    protected void handleResult(Resource<T> resource) {
    }

    protected void handleFailure(Resource<T> resource) {
        onError(resource);
    }

    protected void onError(Resource<T> resource) {
    }
}
