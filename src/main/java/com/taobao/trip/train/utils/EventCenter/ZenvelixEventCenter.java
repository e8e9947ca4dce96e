package com.taobao.trip.train.utils.EventCenter;

import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;

public class ZenvelixEventCenter extends BaseEventCenter{

    public static final String SHOW_TOAST_KEY = "SHOW_TOAST_KEY";

    public static final String GO_BACK = "GO_BACK";

    /**
     * 显示Toast消息
     * @param content
     */
    public void showToast(String content){
        // Toast text goes only to the event, never to the bundle, so it cannot be read back
        // through the getters.
        getEvent(SHOW_TOAST_KEY).setValue(content);
    }

    public SingleLiveEvent getToastEvent(){
        return  getEvent(SHOW_TOAST_KEY);
    }

    public void openPage2(OpenPageData data){
        BaseUiHelper.getInstance().openPage(data);
    }

    public void goBack(){
        // Null is published only as a signal; observers should not read the value.
        getEvent(GO_BACK).setValue(null);
    }

    public SingleLiveEvent getGoBackEvent(){
        return  getEvent(GO_BACK);
    }

    /**
     * Each call returns a new event that is not in the events map. The result comes back through
     * data.mResultData, so data must not be null.
     */
    public SingleLiveEvent<OpenPageData> openPageWithResult(OpenPageData data){
       SingleLiveEvent<OpenPageData> resultData = new SingleLiveEvent<>();
       data.mResultData = resultData;
       BaseUiHelper.getInstance().openPage(data);
       return  resultData;
    }
}
