/*
 * Stand-in for the host's Nav (URL navigation): Nav.from(context).withExtras(args).forResult(code).toUri(url).
 * A page URL of this module opens that page; any other URL is recorded and opens nothing (see NavHelper).
 */
package com.taobao.android.nav;

import android.content.Context;
import android.os.Bundle;

import com.taobao.trip.common.app.router.NavHelper;

public class Nav {

    private final Context mContext;
    private Bundle mExtras;
    private int mRequestCode = -1;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** Whether a page opened. */
    public boolean toUri(String url) {
        return NavHelper.openPageForResult(mContext, url, mExtras, mRequestCode);
    }
}
