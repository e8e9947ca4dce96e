/*
 * Stand-in for the shared business module's share-entry query, which asks the share service how a
 * page's share button looks and what it shares. No share service is here: on the main thread the
 * callback hears that there is no custom entry image (null), then the share parameters made from the
 * given fields (title, content, h5_url, native_url, img_url, page_name) for the "shareV2" page.
 */
package com.taobao.trip.commonbusiness.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ShareEntryUtils {

    public interface IGetShareEntryCallback {
        void getShareEntryView(String imageUrl);

        void getShareParams(Bundle bundle);

        void getExtendParams(String params);

        void onFailed(String msg);
    }

    public static void queryShareEntry(Context context, String pageName, String title, String content, String h5Url,
                                       String nativeUrl, String imgUrl, final IGetShareEntryCallback callback) {
        final Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("h5_url", h5Url);
        bundle.putString("native_url", nativeUrl);
        bundle.putString("img_url", imgUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.getShareEntryView(null);
                callback.getShareParams(bundle);
            }
        });
    }
}
