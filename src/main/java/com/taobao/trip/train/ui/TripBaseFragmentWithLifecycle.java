/*
 * Abstract fragment base that declares itself a LifecycleOwner; getLifecycle returns the lifecycle
 * provided by the parent class.
 */
package com.taobao.trip.train.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.taobao.trip.common.app.TripBaseFragment;

public abstract class TripBaseFragmentWithLifecycle extends TripBaseFragment implements LifecycleOwner {
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }
}
