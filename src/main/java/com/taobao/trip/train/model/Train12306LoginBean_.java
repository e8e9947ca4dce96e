/*
 * Subclass of Train12306LoginBean built only through getInstance_; it keeps the given Android
 * Context and runs an empty init_ hook at construction and on every rebind.
 */
package com.taobao.trip.train.model;

import android.content.Context;

public final class Train12306LoginBean_
        extends Train12306LoginBean {


    private Context context_;

    private Train12306LoginBean_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static Train12306LoginBean_ getInstance_(Context context) {
        return new Train12306LoginBean_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
