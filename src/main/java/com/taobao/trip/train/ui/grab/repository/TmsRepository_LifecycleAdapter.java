/*
 * Lifecycle adapter that forwards the ON_DESTROY event of the observed lifecycle to
 * TmsRepository.onDestroy and ignores every other event.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class TmsRepository_LifecycleAdapter implements GeneratedAdapter {
    final TmsRepository mReceiver;

    TmsRepository_LifecycleAdapter(TmsRepository receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Only the event-specific pass for ON_DESTROY calls the receiver. The onAny pass and all
        // other events do nothing.
        if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            mReceiver.onDestroy();
        }
    }

    public Object getReceiver() {
        return mReceiver;
    }
}
