/*
 * Plain holder for a page-open request: target page name, intent parts, extras bundle, request and
 * result codes, an action constant, and a SingleLiveEvent for passing results back.
 */
package com.taobao.trip.train.ui.login.bean;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;

public class OpenPageData {

    public static final int ACTION_BACK = 2;
    public static final int ACTION_OPEN = 3;
    public static final int ACTION_SYS = 4;
    public String pageName;
    public int requestCode = -1;
    public int resultCode = -10;

    public Intent intent;
    public Uri intentUri;
    public String intentAction;

    public Bundle bundle;

    public SingleLiveEvent<OpenPageData> mResultData;
    public int action;

}
