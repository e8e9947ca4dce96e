/*
 * Routes each Resource that LiveData emits to one hook per status: START, FINISH, FAILED, CANCEL
 * and PROGRESS go to onStart, onFinish, onFailed, onCancel and onProgress. Subclasses must
 * implement onFinish; the other hooks do nothing unless overridden.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public abstract class BaseResultObserver<T> implements Observer<Resource<T>> {

    @Override
    public void onChanged(@Nullable Resource<T> tResource) {
        // A null emission is ignored, so no hook runs for it.
        if (tResource != null) {
            switch (tResource.status) {
                case START:
                    onStart();
                    break;
                case FINISH:
                    onFinish(tResource);
                    break;
                case FAILED:
                    onFailed(tResource);
                    break;
                case CANCEL:
                    onCancel();
                    break;
                case PROGRESS:
                    onProgress(tResource);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onStart() {

    }

    protected abstract void onFinish(Resource<T> resource);

    protected void onFailed(Resource<T> resource) {

    }

    protected void onCancel() {

    }

    protected void onProgress(Resource<T> resource) {

    }
}
