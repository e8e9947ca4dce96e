/*
 * Stand-in for the host's FusionMessage: a request to an actor of a service (or, as an MTopNetTaskMessage,
 * to the server gateway) with its params. The handler answers through it: setResponseData finishes it
 * and calls the callback's onFinish, setError fails it and calls onFailed.
 */
package com.taobao.trip.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FusionMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum STATE {
        init, start, finish, failed, cancel
    }

    private String service;
    private String actor;
    private Map<String, Object> params = new HashMap<String, Object>();
    private transient Object responseData;
    private int errorCode;
    private String errorMsg;
    private String errorDesp;
    private String errorDesc1;
    private String errorDesc2;
    private transient FusionCallBack callBack;
    private transient Context context;
    private STATE state = STATE.init;
    private int requestCode;
    private transient FusionMessage subMessage;

    public FusionMessage() {
    }

    public FusionMessage(String service, String actor) {
        this.service = service;
        this.actor = actor;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public boolean containParam(String key) {
        return params.containsKey(key);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    /** Sets the params from a JSON object's fields. */
    public void setParams(String json) {
        setParams(json == null ? null : com.alibaba.fastjson.JSON.parseObject(json));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FusionCallBack getFusionCallBack() {
        return callBack;
    }

    public void setFusionCallBack(FusionCallBack callBack) {
        this.callBack = callBack;
    }

    public STATE getState() {
        return state;
    }

    public boolean isCancel() {
        return state == STATE.cancel;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public FusionMessage getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(FusionMessage subMessage) {
        this.subMessage = subMessage;
    }

    public Object getResponseData() {
        return responseData;
    }

    /** The response data of the message of this chain (this one and its sub messages) with that request code. */
    public Object getResponseData(int requestCode) {
        for (FusionMessage m = this; m != null; m = m.subMessage) {
            if (m.requestCode == requestCode) {
                return m.responseData;
            }
        }
        return null;
    }

    /** Finishes the message with its data and calls the callback's onFinish. */
    public void setResponseData(Object data) {
        this.responseData = data;
        if (state == STATE.cancel) {
            return;
        }
        state = STATE.finish;
        if (callBack != null && callBack.isPageAlive()) {
            callBack.onFinish(this);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorDesp() {
        return errorDesp;
    }

    /** The error's further codes (the gateway's: the ret entries after the first), set before setError. */
    public String getErrorDesc1() {
        return errorDesc1;
    }

    public void setErrorDesc1(String errorDesc1) {
        this.errorDesc1 = errorDesc1;
    }

    public String getErrorDesc2() {
        return errorDesc2;
    }

    public void setErrorDesc2(String errorDesc2) {
        this.errorDesc2 = errorDesc2;
    }

    /** Fails the message and calls the callback's onFailed. */
    public void setError(int errorCode, String errorMsg, String errorDesp) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorDesp = errorDesp;
        if (state == STATE.cancel) {
            return;
        }
        state = STATE.failed;
        if (callBack != null && callBack.isPageAlive()) {
            callBack.onFailed(this);
        }
    }

    /** Back to its first state, its answer and error cleared, to be sent again. */
    public void reset() {
        state = STATE.init;
        responseData = null;
        errorCode = 0;
        errorMsg = errorDesp = errorDesc1 = errorDesc2 = null;
    }

    /** onStart on the main thread: at once, or (when sent from a background thread) posted there. */
    void start() {
        state = STATE.start;
        final FusionCallBack starting = callBack;
        if (starting != null && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (starting.isPageAlive()) {
                        starting.onStart();
                    }
                }
            });
        } else if (starting != null && starting.isPageAlive()) {
            starting.onStart();
        }
    }

    void cancel() {
        if (state == STATE.finish || state == STATE.failed || state == STATE.cancel) {
            return;
        }
        state = STATE.cancel;
        if (callBack != null && callBack.isPageAlive()) {
            callBack.onCancel();
        }
    }
}
