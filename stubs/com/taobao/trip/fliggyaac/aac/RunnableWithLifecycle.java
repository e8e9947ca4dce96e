/*
 * Stand-in for the host MVVM layer's RunnableWithLifecycle: a Runnable (posted with a delay) that runs
 * runWithLifecycle() only while its owner is still alive, i.e. not yet destroyed.
 */
package com.taobao.trip.fliggyaac.aac;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public abstract class RunnableWithLifecycle implements Runnable {

    private final LifecycleOwner owner;

    public RunnableWithLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            runWithLifecycle();
        }
    }

    protected abstract void runWithLifecycle();
}
