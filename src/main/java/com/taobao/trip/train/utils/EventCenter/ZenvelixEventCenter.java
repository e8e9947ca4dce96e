/*
 * Gives screens named UI commands on top of the keyed events of BaseEventCenter: toast, go back,
 * open page, alert dialog and loading. Each command sets a value on the event for its fixed key,
 * and the matching get method returns that event for a screen to observe. These commands call
 * setValue directly and never touch the bundle, so getInt or getSerializable will not see their
 * values. openPageForResult adds a second, per-call event through which the opened page can send
 * back a result.
 */
package com.taobao.trip.train.utils.EventCenter;

import android.content.DialogInterface;

import com.taobao.trip.eventcenter.AlertDialogData;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;

public class ZenvelixEventCenter extends BaseEventCenter{

    /**
     * Event keys share the map with any key used by the put methods, so a put under one of these
     * strings would post onto the same event.
     */
    public static final String SHOW_TOAST_KEY = "SHOW_TOAST_KEY";

    public static final String GO_BACK = "GO_BACK";

    public static final String OPEN_PAGE = "OPEN_PAGE";

    public static final String SHOW_ALERT_DIALOG = "SHOW_ALERT_DIALOG";

    public static final String SHOW_LOADING = "SHOW_LOADING";

    /**
     * 显示Toast消息
     * @param content
     */
    public void showToast(String content){
        getEvent(SHOW_TOAST_KEY).setValue(content);
    }

    public SingleLiveEvent getShowToast(){
        return  getEvent(SHOW_TOAST_KEY);
    }

    public void openPage(OpenPageData data){
        getOpenPage().setValue(data);
    }

    public SingleLiveEvent<OpenPageData> getOpenPage(){
        return getEvent(OPEN_PAGE);
    }

    public void goBack(){
        // GO_BACK carries no payload; a null value is posted, so the signal is the event firing
        // itself.
        getEvent(GO_BACK).setValue(null);
    }

    public SingleLiveEvent getGoBackEvent(){
        return  getEvent(GO_BACK);
    }

    /**
     * A fresh event is made on every call and attached to the data before the page is opened. This
     * ensures whatever handles OPEN_PAGE can find it in mResultData. The caller observes the
     * returned event for the result.
     */
    public SingleLiveEvent<OpenPageData> openPageForResult(OpenPageData data){
       SingleLiveEvent<OpenPageData> resultData = new SingleLiveEvent<>();
       data.mResultData = resultData;
       openPage(data);
       return  resultData;
    }

    /**
     * All six arguments are packed into one AlertDialogData, so observers of SHOW_ALERT_DIALOG
     * receive the full dialog setup, listeners included, as a single value.
     */
    public void showAlert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                          String negative, DialogInterface.OnClickListener negativeListener){
        AlertDialogData data = new AlertDialogData();
        data.setTitle(title);
        data.setMsg(msg);
        data.setPositive(positive);
        data.setPositiveListener(positiveListener);
        data.setNegative(negative);
        data.setNegativeListener(negativeListener);
        getShowAlertDialog().setValue(data);
    }

    public SingleLiveEvent<AlertDialogData> getShowAlertDialog(){
        return getEvent(SHOW_ALERT_DIALOG);
    }

    public void showLoading(boolean show){
        getShowLoading().setValue(show);
    }

    public SingleLiveEvent<Boolean> getShowLoading(){
        return getEvent(SHOW_LOADING);
    }

    /**
     * The forms some pages call: getEventData, getLiveData and a are getEvent, getEventValue its
     * current value and goback is goBack.
     */
    public SingleLiveEvent getEventData(String key){
        return getEvent(key);
    }

    public SingleLiveEvent getLiveData(String key){
        return getEvent(key);
    }

    /**
     * The cast is unchecked: the caller picks T. A wrong choice surfaces as a ClassCastException
     * where the result is assigned, not here.
     */
    public <T> T getEventValue(String key){
        return (T) getEvent(key).getValue();
    }

    public void goback(){
        goBack();
    }
}
