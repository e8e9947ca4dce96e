package com.taobao.trip.train.ui.login.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.trip.train.ui.login.bean.OpenPageData;

public class OpenPageManager {

    private Activity mAct;

    public OpenPageManager(Activity act) {
        mAct = act;
    }

    public void openPage(final OpenPageData openData) {
        openActivity(openData);
    }

    private void openActivity(final OpenPageData openData) {
        int action = openData.action;
        if (action == 2) {
            int resultCode = openData.resultCode;
            Bundle bundle = openData.bundle;
            // 设置跳转者Activity的Result
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // -10: finish without setting a result
            if (resultCode != -10) {
                mAct.setResult(resultCode, intent);
            }
            // finish() runs after setResult, so the result set just before is the one delivered.
            mAct.finish();
        } else if (action == 3) {
            Bundle bundle = openData.bundle;
            String pageName = openData.pageName;
            // An empty page name makes action 3 a no-op.
            if (!TextUtils.isEmpty(pageName)) {// android页面
                if ("act_webview".equals(pageName)) {// h5页面
                    // A web page opens only when the bundle exists and holds a non-empty "url";
                    // otherwise nothing happens and no error is raised.
                    if (bundle != null) {
                        String url = bundle.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            final int requestCode = openData.requestCode;
                            // A non-negative requestCode opens the page for a result. The
                            // factories default to -1, which means a plain open.
                            if (requestCode >= 0) {
                                Nav.from(mAct).withExtras(bundle)
                                        .forResult(requestCode)
                                        .toUri("page://act_webview");

                            } else {
                                Nav.from(mAct).withExtras(bundle).toUri("page://act_webview");
                            }
                        }
                    }
                } else {// 其他android页面
                    final int requestCode = openData.requestCode;
                    if (requestCode >= 0) {
                        Nav.from(mAct).withExtras(bundle).forResult(requestCode)
                                .toUri("page://" + pageName);
                    } else {
                        Nav.from(mAct).withExtras(bundle).toUri("page://" + pageName);
                    }

                }
            }
        } else if (action == 4) {
            // Action 4 hands requestCode straight to startActivityForResult, and none of the
            // factories here build this kind of data.
            Intent intent = new Intent();
            intent.setAction(openData.intentAction);
            intent.setData(openData.intentUri);
            mAct.startActivityForResult(intent, openData.requestCode);
        }
    }

    /**
     * 封装打开H5页面的数据
     */
    public static OpenPageData newOpenH5Data(String url) {
        // The url is stored under the "url" key that openActivity checks, with page name
        // act_webview and requestCode -1.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        OpenPageData data = newOpenData("act_webview", bundle,
                -1);
        return data;
    }

    /**
     * 封装打开H5页面的数据
     */
    public static OpenPageData newOpenH5Data(Bundle bundle) {
        // The bundle must already carry a non-empty "url" string, or opening it does nothing.
        OpenPageData data = newOpenData("act_webview", bundle,
                -1);
        return data;
    }

    /**
     * The form the detail and home pages call: a url opens as an H5 page.
     */
    public static OpenPageData fromUrl(String url) {
        return newOpenH5Data(url);
    }

    /**
     * 封装打开新页面的数据
     *
     * @return OpenPageData
     */
    public static OpenPageData newOpenData(String pageName, Bundle bundle) {
        // A requestCode of -1 makes the page open without expecting a result.
        return newOpenData(pageName, bundle, -1);
    }

    /**
     * 封装打开新页面的数据
     *
     * @param requestCode 请求码（小于0相当于startActivity）
     * @return OpenPageData
     */
    public static OpenPageData newOpenData(String pageName, Bundle bundle, int requestCode) {
        OpenPageData data = new OpenPageData();
        data.action = 3;
        data.bundle = bundle;
        data.pageName = pageName;
        data.requestCode = requestCode;
        return data;
    }

    /**
     * 封装返回页面（setResult）的数据
     *
     * @return OpenPageData
     */
    public static OpenPageData newBackData(Bundle bundle) {
        // The default result code -1 equals Activity.RESULT_OK.
        return newBackData(bundle, -1);
    }

    /**
     * 封装返回页面（setResult）的数据
     *
     * @return OpenPageData
     */
    public static OpenPageData newBackData(Bundle bundle, int resultCode) {
        // Only action, bundle and resultCode are set, because the action 2 branch reads nothing
        // else.
        OpenPageData data = new OpenPageData();
        data.action = 2;
        data.bundle = bundle;
        data.resultCode = resultCode;
        return data;
    }
}
