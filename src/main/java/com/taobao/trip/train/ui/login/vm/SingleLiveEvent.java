/*
 * LiveData that delivers each setValue to observers at most once, optionally gated by a Func
 * filter. setValue raises a shared pending flag. The wrapper observer clears that flag atomically
 * before forwarding, so a value replayed to an observer that re-subscribes or becomes active again
 * is dropped.
 */
package com.taobao.trip.train.ui.login.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.utils.EventCenter.Func;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = SingleLiveEvent.class.getSimpleName();
    private final AtomicBoolean mPending = new AtomicBoolean(false);
    /**
     * Filter applied to each pending value. Null lets every value through, and each call to filter
     * replaces the previous one.
     */
    private Func mFuc;

    /**
     * Returns this so the filter can be chained onto construction.
     */
    public SingleLiveEvent<T> filter(Func fuc) {
        this.mFuc = fuc;
        return this;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
        // The pending flag is shared. The first wrapped observer whose onChanged runs clears it,
        // and any others then see false and skip the value.
        if (hasActiveObservers()) {
            TLog.d(TAG, "Multiple observers registerd but only one will be notified of changed");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // The flag is cleared whether or not the filter accepts the value, so a rejected
                // value is not offered again to later observers.
                if (mPending.compareAndSet(true, false)) {
                    //没有设置过过滤器或者设置了过滤器但是过滤器校验通过
                    if (mFuc == null || (mFuc != null && mFuc.apply(t))) {
                        observer.onChanged(t);
                    }
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        // The flag must be raised before super.setValue, because that call dispatches to active
        // observers, which check the flag.
        mPending.set(true);
        super.setValue(t);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    public void call() {
        setValue(null);
    }

    @Override
    protected void onActive() {
        super.onActive();
        TLog.d(TAG, "onActive");
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        TLog.d(TAG, "onInactive");
    }
}
