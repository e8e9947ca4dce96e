/*
 * Holds one process-wide Duktape JavaScript engine behind a singleton. Callers can inject the Java
 * bridge, fetch script objects as Java interfaces and evaluate scripts. The engine is static:
 * release closes it and clears the instance, so the next getInstance builds a fresh engine.
 */
package com.taobao.trip.train.bridge;

import android.content.Context;

import com.squareup.duktape.Duktape;

public class TripDuktape {
    private Context mContext;
    private static Duktape mDuktape;

    private static TripDuktape ourInstance = null;

    /**
     * The context is used only when the instance is first created; later callers' contexts are
     * ignored.
     */
    public static synchronized TripDuktape getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new TripDuktape(context);
        }
        return ourInstance;
    }

    private TripDuktape(Context context) {
        // A leftover engine is closed and replaced, so each new instance starts with a fresh
        // engine.
        if (mDuktape == null) {
            mDuktape = Duktape.create();
        } else {
            mDuktape.close();
            mDuktape = null;
            mDuktape = Duktape.create();
        }
        this.mContext = context;
    }

    /**
     * 注入Java对象
     */
    public TripDuktape register(){
        if (mDuktape != null) {
            // Scripts see a TripJSBridgeImpl as the global TripJSBridge, limited to that
            // interface's methods.
            mDuktape.set("TripJSBridge", TripJSBridge.class, new TripJSBridgeImpl(mContext));
        }
        return getInstance(this.mContext);
    }

    /**
     * 获取已注册对象
     */
    @Deprecated
    public TripTrainSearch getJSImpl(){
        return mDuktape != null ? mDuktape.get("TripTrainSearch", TripTrainSearch.class) : null;
    }

    public <T> T getJSImpl(String bridgeName, Class<T> bridgeClass){
        return mDuktape != null ? mDuktape.get(bridgeName, bridgeClass) : null;
    }

    public Object evaluate(String script) {
        // After release this returns an empty string, not null.
        return mDuktape != null ? mDuktape.evaluate(script) : "";
    }

    public void release() {
        if (mDuktape != null) {
            mDuktape.close();
        }
        mDuktape = null;
        ourInstance = null;
    }
}
