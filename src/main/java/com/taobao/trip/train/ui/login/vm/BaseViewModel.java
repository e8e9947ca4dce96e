/*
 * Base class for view models tied to a LifecycleOwner. The constructor registers the instance as
 * an observer of the owner's lifecycle, takes the shared BaseUiHelper and keeps the given event
 * center. On ON_DESTROY it calls unregister, an empty hook that subclasses override to drop their
 * own registrations.
 */
package com.taobao.trip.train.ui.login.vm;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;

public class BaseViewModel extends ViewModel implements LifecycleObserver {

    private static final String TAG = BaseViewModel.class.getSimpleName();
    private LifecycleOwner mLifecycle;
    private ZenvelixEventCenter mEventCenter;
    protected BaseUiHelper mBaseUiHelper;

    public BaseViewModel(LifecycleOwner lifecycle, ZenvelixEventCenter eventCenter) {
        this.mLifecycle = lifecycle;
        // The owner must be non-null here. The ON_STOP and ON_DESTROY handlers below are delivered
        // only because of this registration.
        mLifecycle.getLifecycle().addObserver(this);
        mBaseUiHelper = BaseUiHelper.getInstance();
        this.mEventCenter = eventCenter;
    }

    public ZenvelixEventCenter getEventCenter() {
        return mEventCenter;
    }

    public LifecycleOwner getLifecycle() {
        return mLifecycle;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
        TLog.d(TAG, "BaseViewModel has been in Lifecycle onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        TLog.d(TAG, "BaseViewModel has been in Lifecycle onDestroy");
        unregister();
    }

    /**
     * Runs on ON_DESTROY, after the owner's lifecycle has ended.
     */
    protected void unregister() {

    }
}
