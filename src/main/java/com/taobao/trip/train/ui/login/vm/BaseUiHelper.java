/*
 * Keeps one shared set of event channels for UI commands: toast text, loading on or off, keyboard
 * hiding and page opening. Callers post through the four setter methods, and observers subscribe
 * through the matching getters, so anything posted reaches observers of that channel.
 */
package com.taobao.trip.train.ui.login.vm;

import android.arch.lifecycle.LiveData;

import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;

/**
 * Define LiveData UI status for each pages
 * 定义UI状态LiveData
 */
public class BaseUiHelper {

    private SingleLiveEvent<String> mToastData = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mShowLoadingData = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mHideKeyboardData = new SingleLiveEvent<>();
    private SingleLiveEvent<OpenPageData> mOpenPageData = new SingleLiveEvent<>();

    private static BaseUiHelper sInstance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static BaseUiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BaseUiHelper();
        }
        return sInstance;
    }

    private BaseUiHelper() {

    }

    /**
     * Each getter returns its event typed as plain LiveData, so observers cannot set values
     * themselves.
     */
    public LiveData<String> getToastData() {
        return mToastData;
    }

    public LiveData<Boolean> getLoadingData() {
        return mShowLoadingData;
    }

    public LiveData<Boolean> getHideKeyboardData() {
        return mHideKeyboardData;
    }

    public LiveData<OpenPageData> getOpenPageData() {
        return mOpenPageData;
    }

    public void toast(String msg) {
        mToastData.setValue(msg);
    }

    public void showLoading(boolean isLoading) {
        mShowLoadingData.setValue(isLoading);
    }

    public void hideKeyboard(boolean needHide) {
        mHideKeyboardData.setValue(needHide);
    }

    public void openPage(OpenPageData data) {
        mOpenPageData.setValue(data);
    }
}
