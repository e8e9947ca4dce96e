/*
 * Stand-in for the H5 container's TripWebview. Web pages aren't loaded here: the view records the URL
 * it was asked to open (getUrl()) and shows it as plain text.
 */
package com.taobao.trip.h5container.ui.records;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TripWebview extends TextView {

    private String url;

    public TripWebview(Context context) {
        super(context);
    }

    public TripWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        this.url = url;
        setText(url);
    }

    public String getUrl() {
        return url;
    }
}
