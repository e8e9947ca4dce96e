package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class TmsRepository_LifecycleAdapter implements GenericLifecycleObserver {
    final TmsRepository mReceiver;

    TmsRepository_LifecycleAdapter(TmsRepository receiver) {
        mReceiver = receiver;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mReceiver.onDestroy();
        }
    }

    @Override
    public Object getReceiver() {
        return mReceiver;
    }
}
