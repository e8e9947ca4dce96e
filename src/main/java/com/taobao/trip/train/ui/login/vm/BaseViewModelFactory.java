/*
 * Creates BaseViewModel subclasses for ViewModelProvider by reflection, passing in the lifecycle
 * owner and the optional event center given to this factory. create first looks for a public
 * constructor taking (LifecycleOwner, ZenvelixEventCenter), then one taking only a LifecycleOwner.
 * A non-BaseViewModel class, a class with neither constructor, or a constructor that throws all
 * end in IllegalArgumentException.
 */
package com.taobao.trip.train.ui.login.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseViewModelFactory implements ViewModelProvider.Factory {

    private static final String TAG = BaseViewModelFactory.class.getSimpleName();
    private LifecycleOwner mLifecycle;
    private ZenvelixEventCenter mZenvelixEventCenter;

    /**
     * With this constructor the event center stays null, so a two-argument view model constructor
     * is handed null for it.
     */
    public BaseViewModelFactory(LifecycleOwner lifecycle) {
        this.mLifecycle = lifecycle;
    }

    public BaseViewModelFactory(LifecycleOwner lifecycle, ZenvelixEventCenter zenvelixEventCenter) {
        this.mLifecycle = lifecycle;
        this.mZenvelixEventCenter = zenvelixEventCenter;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (BaseViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // Class.getConstructor matches only public constructors, so a non-public
                // constructor with these parameters counts as absent.
                Constructor<?> constructor = getConstructor(modelClass, LifecycleOwner.class, ZenvelixEventCenter.class);
                if (constructor != null) {
                    return (T) constructor.newInstance(mLifecycle, mZenvelixEventCenter);
                }
                constructor = getConstructor(modelClass, LifecycleOwner.class);
                if (constructor != null) {
                    return (T) constructor.newInstance(mLifecycle);
                }
            } catch (IllegalAccessException e) {
                TLog.d(TAG, e.getMessage());
            } catch (InstantiationException e) {
                TLog.d(TAG, e.getMessage());
            } catch (InvocationTargetException e) {
                TLog.d(TAG, e.getMessage());
            }
        }
        throw new IllegalArgumentException("Unknown ViewModel class, ViewModel must have Lifecycle");
    }

    @SuppressWarnings("unchecked")
    private Constructor getConstructor(@NonNull Class clazz, Class<?>... parameterTypes) {
        Constructor constructor = null;
        try {
            constructor = clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            TLog.d(TAG, e.getMessage());
        }
        return constructor;
    }
}
